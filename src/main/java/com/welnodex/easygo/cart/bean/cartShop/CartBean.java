/*
 * Small cart entry whose fields use snake_case names: cart_id, num and sku_id, each with a plain
 * getter and setter.
 */
package com.welnodex.easygo.cart.bean.cartShop;

public class CartBean {
    private String cart_id;
    private String num;
    private String sku_id;

    public CartBean() {
    }

    /**
     * The third argument, named spuId, is stored in sku_id.
     */
    public CartBean(String cartId, String num, String spuId) {
        this.cart_id = cartId;
        this.num = num;
        this.sku_id = spuId;
    }

    public String getCart_id() { return cart_id; }
    public void setCart_id(String cart_id) { this.cart_id = cart_id; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getSku_id() { return sku_id; }
    public void setSku_id(String sku_id) { this.sku_id = sku_id; }
}
