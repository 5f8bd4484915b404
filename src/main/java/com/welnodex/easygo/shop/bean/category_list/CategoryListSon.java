/*
 * Category node set once through the constructor and read through getters only. Its sons list
 * holds nodes of the same type, so categories nest to any depth.
 */
package com.welnodex.easygo.shop.bean.category_list;

import java.util.List;

public class CategoryListSon {
    private String categoryId;
    private String categoryName;
    private String categoryCover;
    private List<CategoryListSon> sons;

    public CategoryListSon(String categoryId, String categoryName, String categoryCover, List<CategoryListSon> sons) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryCover = categoryCover;
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through getSons.
        this.sons = sons;
    }

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public String getCategoryCover() { return categoryCover; }
    public List<CategoryListSon> getSons() { return sons; }
}
