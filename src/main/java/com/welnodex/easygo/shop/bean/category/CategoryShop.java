/*
 * Category response with its own status string besides the inherited code and msg.
 * ShopListActivity checks status, not code.
 */
package com.welnodex.easygo.shop.bean.category;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class CategoryShop extends BaseBean {
    private String status;
    private List<CategoryDatum> data;

    public String getStatus() { return status; }
    public List<CategoryDatum> getData() { return data; }
}
