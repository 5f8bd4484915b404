/*
 * One good listed under a shop, with its price kept as a String.
 */
package com.welnodex.easygo.shop.bean.list;

public class ShopGood {
    private String spuName;
    private String cover;
    private String price;

    public String getSpuName() { return spuName; }
    public String getCover() { return cover; }
    public String getPrice() { return price; }
}
