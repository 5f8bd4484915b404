/*
 * Response for a category's shops: a status string and a ShopData under data, which
 * ShopListActivity unwraps with getList.
 */
package com.welnodex.easygo.shop.bean.list;

import com.welnodex.easygo.utils.BaseBean;

public class ShopList extends BaseBean {
    private String status;
    private ShopData data;

    public String getStatus() { return status; }
    public ShopData getData() { return data; }
}
