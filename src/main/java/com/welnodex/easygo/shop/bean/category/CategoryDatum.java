/*
 * One category entry, an id and a name, read only through getters.
 */
package com.welnodex.easygo.shop.bean.category;

public class CategoryDatum {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
}
