/*
 * Callback through which category adapters report the category id a user selected.
 */
package com.welnodex.easygo.shop.adapter.shop;

public interface IShopCategoryAdapter {
    public void updateUi(String categoryId);
}
