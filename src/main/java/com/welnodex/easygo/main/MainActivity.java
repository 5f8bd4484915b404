/*
 * Hosts the five main screens as embedded activities in a TabHost, with a row of radio buttons
 * acting as the tab selectors. The tags, classes and buttonIds arrays are parallel: index i names
 * the tab, the activity it launches and the button that selects it. A static badge on the cart
 * button lets other screens set or hide the cart count through setCount and toggle.
 */
package com.welnodex.easygo.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.new_cart.NewCartShopActivity;
import com.welnodex.easygo.mine.PersonalSettingActivity;
import com.welnodex.easygo.shop.view.ShopListActivity;
import com.welnodex.easygo.social.view.SocialActivity;
import com.welnodex.easygo.utils.view.BadgeView;

public class MainActivity extends ActivityGroup {

    //购物车数量红色圈圈
    public static BadgeView badge1;

    private TabHost tabHost;
    private final String[] tags = {"首页", "商家", "圈子", "购物车", "我的"};
    private final Class<?>[] classes = {
            MainPageNewActivity.class, ShopListActivity.class, SocialActivity.class,
            NewCartShopActivity.class, PersonalSettingActivity.class};
    private final int[] buttonIds = {R.id.main_page_rb, R.id.shop_rb, R.id.social_rb, R.id.cart_rb, R.id.mine_rb};
    /**
     * Filled in onCreate in buttonIds order, so buttons[i] selects tab i.
     */
    private final RadioButton[] buttons = new RadioButton[buttonIds.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHost = (TabHost) findViewById(R.id.main_tab_host);
        // Tabs whose content is an Intent need the TabHost set up with this group's
        // LocalActivityManager before any tab is added.
        tabHost.setup(getLocalActivityManager());
        for (int i = 0; i < tags.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tags[i]).setIndicator(tags[i]).setContent(new Intent(this, classes[i])));
            // Copied to a final local so each listener selects its own tab index rather than the
            // loop's last value.
            final int index = i;
            buttons[i] = (RadioButton) findViewById(buttonIds[i]);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(index);
                }
            });
        }
        // Created after the loop because it attaches to buttons[3], the cart button, which must
        // already be looked up.
        badge1 = new BadgeView(this, buttons[3]);
        badge1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge1.setTextColor(Color.WHITE);
        badge1.setBadgeBackgroundColor(Color.RED);
        badge1.setTextSize(12);
        // Opens on the first tab with its button checked and highlighted.
        selectItem(0);
    }

    public static void setCount(int count) {
        // badge1 is null until a MainActivity has been created, so calls made before that do
        // nothing.
        if (badge1 != null) {
            badge1.setText(String.valueOf(count));
            badge1.show();
        }
    }

    /**
     * 隐藏购物车数量
     */
    public static void toggle() {
        if (badge1 != null) {
            badge1.hide();
        }
    }

    /**
     * The radio state is kept by hand: exactly the chosen button is checked and coloured
     * tab_select, the rest are set to gray, then the tab switches. index must be 0 to 4.
     */
    private void selectItem(int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setChecked(i == index);
            buttons[i].setTextColor(i == index ? getResources().getColor(R.color.tab_select) : Color.GRAY);
        }
        tabHost.setCurrentTab(index);
    }
}
