/*
 * Per-tab cache: it holds the category a tab stands for, a loaded flag, and sub-category and
 * hot-single lists that change only through the two update methods. Both update methods share one
 * helper, so clearing and appending behave the same for both lists.
 */
package com.welnodex.easygo.main.bean;

import com.welnodex.easygo.shop.bean.SortListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What one home tab has already loaded, kept while the activity lives.
 */
public class MainPageBean {
    private SortListBean.DataBean sortBean;
    private boolean getData;
    private List<SortListBean.DataBean> subCategoryList = new ArrayList<>();
    private List<ProductBean.DataBean.ListBean> hotSingleList = new ArrayList<>();
    /**
     * Starts at 1, and nothing in this class changes it.
     */
    private int currentSeasonNextPage = 1;

    public SortListBean.DataBean getSortBean() { return sortBean; }
    public void setSortBean(SortListBean.DataBean sortBean) { this.sortBean = sortBean; }
    public boolean isGetData() { return getData; }
    public void setGetData(boolean getData) { this.getData = getData; }
    public List<SortListBean.DataBean> getSubCategoryList() { return subCategoryList; }
    /**
     * Both list getters return the live lists, which are created once and never null, so callers
     * can iterate them before any load.
     */
    public List<ProductBean.DataBean.ListBean> getHotSingleList() { return hotSingleList; }
    public int getCurrentSeasonNextPage() { return currentSeasonNextPage; }

    public void updateSubCategoryList(List<SortListBean.DataBean> list, boolean clear) {
        update(subCategoryList, list, clear);
    }

    public void updateHotSingleList(List<ProductBean.DataBean.ListBean> list, boolean clear) {
        update(hotSingleList, list, clear);
    }

    /**
     * With clear true and list null, the target ends up empty; with clear false, items are
     * appended and duplicates are kept. For example, a target of 3 items updated with 2 items and
     * clear false ends up holding 5.
     */
    private static <T> void update(List<T> target, List<T> list, boolean clear) {
        if (clear) {
            target.clear();
        }
        if (list != null) {
            target.addAll(list);
        }
    }
}
