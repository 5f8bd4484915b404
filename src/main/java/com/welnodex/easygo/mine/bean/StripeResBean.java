/*
 * Response that holds only the code and msg fields it inherits from BaseBean.
 */
package com.welnodex.easygo.mine.bean;

import com.welnodex.easygo.utils.BaseBean;

public class StripeResBean extends BaseBean {
}
