/*
 * Fills SecondCategoryActivityAll's getIntentData hook. It reads the category list, picks the
 * starting category and shows the tab bar with one tab per category. Selecting a tab swaps cateId
 * and asks refreshLayout to reload.
 */
package com.welnodex.easygo.category;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.welnodex.easygo.shop.bean.SortListBean;

import java.util.List;

/**
 * SecondCategoryActivityAll with one tab per category of CATEGORY_LIST; the selected tab's goods
 * fill the grid.
 */
public class SecondCategoryActivity extends SecondCategoryActivityAll {
    TabLayout categoryTl;

    @Override
    void getIntentData() {
        // Needs CATEGORY_LIST present and CATEGORY_INDEX in range: a missing list throws
        // NullPointerException, and a bad index throws IndexOutOfBoundsException.
        final List<SortListBean.DataBean> list = getIntent().getParcelableArrayListExtra(CATEGORY_LIST);
        int index = getIntent().getIntExtra("CATEGORY_INDEX", 0);
        cateId = list.get(index).getSortId();
        setBarTitle(getIntent().getStringExtra("CATEGORY_NAME"));
        categoryTl.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            // The second argument selects the starting tab as it is added; the listener is
            // attached after the loop, so this selection does not trigger a refresh.
            categoryTl.addTab(categoryTl.newTab().setText(list.get(i).getSortName()), i == index);
        }
        categoryTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // cateId must change before autoRefresh so the reload uses the new category.
                cateId = list.get(tab.getPosition()).getSortId();
                refreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
