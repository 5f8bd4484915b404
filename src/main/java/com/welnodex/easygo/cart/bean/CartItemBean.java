/*
 * Response type for adding to the cart; it adds no fields to BaseBean.
 */
package com.welnodex.easygo.cart.bean;

import com.welnodex.easygo.utils.BaseBean;

public class CartItemBean extends BaseBean {
}
