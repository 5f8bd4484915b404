/*
 * One cart entry from the cart list response, with every value kept as text. Callers such as
 * ConfirmOrderActivity parse price and num themselves, so those fields must hold numeric text.
 */
package com.welnodex.easygo.cart.bean.cartShop;

public class Cart {
    private String cartId;
    private String spuId;
    private String spuName;
    private String cover;
    /**
     * Decimal text; ConfirmOrderActivity reads it with Double.parseDouble.
     */
    private String price;
    /**
     * Integer text; ConfirmOrderActivity reads it with Integer.parseInt, which throws
     * NumberFormatException on blank or decimal text.
     */
    private String num;
    private String stock;
    /**
     * No setter and not set by any constructor, so it stays null unless the response parser fills
     * it.
     */
    private String minToBuy;
    private String unit;

    public Cart() {
    }

    /**
     * Leaves minToBuy and unit null.
     */
    public Cart(String cartId, String spuId, String spuName, String cover, String price, String num, String stock) {
        this.cartId = cartId;
        this.spuId = spuId;
        this.spuName = spuName;
        this.cover = cover;
        this.price = price;
        this.num = num;
        this.stock = stock;
    }

    public String getCartId() { return cartId; }
    public void setCartId(String cartId) { this.cartId = cartId; }
    public String getSpuId() { return spuId; }
    public void setSpuId(String spuId) { this.spuId = spuId; }
    public String getSpuName() { return spuName; }
    public void setSpuName(String spuName) { this.spuName = spuName; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getStock() { return stock; }
    public void setStock(String stock) { this.stock = stock; }
    public String getMinToBuy() { return minToBuy; }
    public String getUnit() { return unit; }
}
