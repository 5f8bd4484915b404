/*
 * Top level of the cart list response: a status string, plus a Data holder whose list groups cart
 * entries by shop.
 */
package com.welnodex.easygo.cart.bean.cartShop;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class CartShop extends BaseBean {
    private String status;
    private Data data;

    public String getStatus() { return status; }
    public Data getData() { return data; }

    /**
     * Nested holder so the list is reached as getData().getList().
     */
    public static class Data {
        private List<ListCartShop> list;

        public List<ListCartShop> getList() { return list; }
    }
}
