// Stand-in for FlycoTabLayout's OnTabSelectListener (the interface alone).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
