/*
 * Gson model for one category in the category-list response: its id, its name, a cover of any JSON
 * shape, and its child categories under sons.
 */
package com.welnodex.easygo.shop.bean.category_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListDatum {

    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    /**
     * Declared as Object so the JSON value is taken as it is; the list screen turns it into a path
     * with toString and treats null as an empty path.
     */
    @SerializedName("categoryCover")
    @Expose
    private Object categoryCover;
    /**
     * Stays null when the response omits sons, so readers must check for null before iterating.
     */
    @SerializedName("sons")
    @Expose
    private List<CategoryListSon> sons = null;

    /**
     * No args constructor for use in serialization
     */
    public CategoryListDatum() {
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through getSons.
     */
    public CategoryListDatum(String categoryId, String categoryName, Object categoryCover, List<CategoryListSon> sons) {
        super();
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryCover = categoryCover;
        this.sons = sons;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Object getCategoryCover() {
        return categoryCover;
    }

    public void setCategoryCover(Object categoryCover) {
        this.categoryCover = categoryCover;
    }

    public List<CategoryListSon> getSons() {
        return sons;
    }

    public void setSons(List<CategoryListSon> sons) {
        this.sons = sons;
    }

}
