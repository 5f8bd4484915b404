package com.welnodex.easygo.shop.bean.category_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListSon {

    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categoryCover")
    @Expose
    private String categoryCover;
    @SerializedName("sons")
    @Expose
    private List<CategoryListSon> sons;

    public CategoryListSon() {
    }

    public CategoryListSon(String categoryId, String categoryName, String categoryCover, List<CategoryListSon> sons) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryCover = categoryCover;
        this.sons = sons;
    }

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public String getCategoryCover() { return categoryCover; }
    public List<CategoryListSon> getSons() { return sons; }
}
