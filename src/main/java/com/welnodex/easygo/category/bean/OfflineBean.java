/*
 * Response type with only BaseBean's fields and none of its own.
 */
package com.welnodex.easygo.category.bean;

import com.welnodex.easygo.utils.BaseBean;

public class OfflineBean extends BaseBean {
}
