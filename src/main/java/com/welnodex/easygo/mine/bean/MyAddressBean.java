/*
 * Empty subclass of BaseBean that adds no fields or behavior.
 */
package com.welnodex.easygo.mine.bean;

import com.welnodex.easygo.utils.BaseBean;

public class MyAddressBean extends BaseBean {
}
