/*
 * Response pairing a status string with a list of CategoryListDatum entries, plus the inherited
 * code and msg, readable only through getters.
 */
package com.welnodex.easygo.shop.bean.category_list;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class CategoryList extends BaseBean {
    private String status;
    private List<CategoryListDatum> data;

    public String getStatus() { return status; }
    public List<CategoryListDatum> getData() { return data; }
}
