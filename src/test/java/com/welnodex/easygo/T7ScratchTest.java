package com.welnodex.easygo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.shop.ShopDetailActivity;
import com.welnodex.easygo.shop.view.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class T7ScratchTest {
    @Before
    public void setUp() {
        TestShop.server();
        TestShop.login("user3");
    }

    static void dump(View v, String ind) {
        String s = v.getClass().getSimpleName();
        if (v.getId() > 0) try { s += " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'" + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "");
        s += v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(ind + s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void job1() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shop_rb).performClick();
        TestShop.settle();
        ShopListActivity shops = (ShopListActivity) main.getLocalActivityManager().getCurrentActivity();
        RecyclerView rv = shops.findViewById(R.id.shop_rv);
        TestShop.waitUntil("shops", () -> rv.getChildCount() > 0);
        TestShop.settle();
        dump(shops.getWindow().getDecorView(), "");
        rv.getChildAt(0).findViewById(R.id.enter_shop_tv).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("started " + i + " " + i.getExtras());
        AdapterView<?> lv = rv.getChildAt(1).findViewById(R.id.shops_lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("started " + i + " " + i.getExtras());
        ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class, i).setup().get();
        TestShop.settle();
        System.out.println("current " + d.getLocalActivityManager().getCurrentActivity());
        TestShop.waitUntil("cats", () -> ((RecyclerView) d.getLocalActivityManager().getCurrentActivity().findViewById(R.id.recycler_right_shop)).getChildCount() > 0);
        dump(d.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "");
        dump(d.getWindow().getDecorView(), "");
        d.findViewById(R.id.main_page_rb).performClick();
        TestShop.settle();
        dump(d.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "");
    }
}
