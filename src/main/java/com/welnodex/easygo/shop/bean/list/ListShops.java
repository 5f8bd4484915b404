/*
 * One shop in a category listing, with its goods as ShopGood entries. Every value, saleTotal
 * included, is a String read only through getters.
 */
package com.welnodex.easygo.shop.bean.list;

import java.util.List;

public class ListShops {
    private String shopId;
    private String shopName;
    private String logo;
    private String saleTotal;
    private String classLevel;
    private List<ShopGood> goods;

    public String getShopId() { return shopId; }
    public String getShopName() { return shopName; }
    public String getLogo() { return logo; }
    public String getSaleTotal() { return saleTotal; }
    public String getClassLevel() { return classLevel; }
    public List<ShopGood> getGoods() { return goods; }
}
