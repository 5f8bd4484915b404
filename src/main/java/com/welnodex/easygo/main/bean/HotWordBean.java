/*
 * Parsed response whose data is a plain list of strings, with code and msg inherited from
 * BaseBean.
 */
package com.welnodex.easygo.main.bean;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class HotWordBean extends BaseBean {
    private List<String> data;

    public List<String> getData() { return data; }
    public void setData(List<String> data) { this.data = data; }
}
