/*
 * Gson model for one page of a shop listing: the paging counters plus the shops on that page.
 */
package com.welnodex.easygo.shop.bean.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopData {
    /**
     * The three counters are primitives, so a key missing from the JSON leaves the counter at 0,
     * not null.
     */
    @SerializedName("totalPages")
    @Expose
    private long totalPages;
    @SerializedName("pageLimit")
    @Expose
    private long pageLimit;
    @SerializedName("page")
    @Expose
    private long page;
    /**
     * Null when the response has no list key; the setter and constructor keep the caller's list
     * reference rather than a copy.
     */
    @SerializedName("list")
    @Expose
    private List<ListShops> list = null;

    /**
     * No args constructor for use in serialization
     */
    public ShopData() {
    }

    public ShopData(long totalPages, long pageLimit, long page, List<ListShops> list) {
        super();
        this.totalPages = totalPages;
        this.pageLimit = pageLimit;
        this.page = page;
        this.list = list;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public long getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(long pageLimit) {
        this.pageLimit = pageLimit;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public List<ListShops> getList() {
        return list;
    }

    public void setList(List<ListShops> list) {
        this.list = list;
    }

}
