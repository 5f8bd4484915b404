/*
 * Builds the 我的 tab: three Menu entries go into a list whose rows show their names. A tap runs the
 * entry's perform, which opens its screen when logged in and the login screen otherwise. The
 * log-off handler only clears the login and shows a tip.
 */
package com.welnodex.easygo.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.ButterKnife;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.mine.bean.MenuOperation;
import com.welnodex.easygo.mine.bean.OrderStatus;
import com.welnodex.easygo.mine.bean.UserBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.view.ListViewInScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * The 我的 tab: a menu of MenuOperations (each needs a login) and the log-off button.
 */
public class PersonalSettingActivity extends BaseActivity {
    ListViewInScroll menuLv;
    Button logOffBt;

    /**
     * The list order is the row order, and onItemClick maps a position straight to an entry here.
     */
    private final List<MenuOperation> menus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        ButterKnife.bind(this);
        setBarTitle("我的");
        // This is a top-level tab, so the back control is hidden.
        setBackVisible(View.GONE);
        menus.add(new Menu("个人信息") {
            @Override
            Intent intent() {
                return new Intent(PersonalSettingActivity.this, PersonalInfoActivity.class);
            }
        });
        menus.add(new Menu("我的订单") {
            @Override
            Intent intent() {
                return new Intent(PersonalSettingActivity.this, OrderListActivity.class)
                        .putExtra("ORDER_TYPE", OrderStatus.ALL_ORDER);
            }
        });
        menus.add(new Menu("邀请好友") {
            @Override
            Intent intent() {
                // intent() runs only after perform has seen isLogin() true, so a stored user is
                // expected here.
                UserBean user = UserInfoManger.getUser();
                return new Intent(PersonalSettingActivity.this, QrcodeActivity.class)
                        .putExtra("avator", user.getAvator())
                        .putExtra("nickName", user.getNickName());
            }
        });
        // ArrayAdapter shows each item's toString, which Menu returns as its name.
        menuLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menus));
        menuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menus.get(position).perform();
            }
        });
    }

    /**
     * Only clears the login and shows a tip; the rows stay as they are, and each later tap checks
     * the login again.
     */
    public void onViewClicked() {
        UserInfoManger.logout();
        tip("已退出登录");
    }

    /**
     * Login is checked at tap time rather than when the menu is built, so logging in or out
     * between taps changes where the next tap goes.
     */
    private abstract class Menu implements MenuOperation {
        private final String name;

        Menu(String name) {
            this.name = name;
        }

        abstract Intent intent();

        @Override
        public void perform() {
            // Without a login, every entry leads to LoginActivity, and intent() is not called.
            startActivity(UserInfoManger.isLogin() ? intent() : new Intent(PersonalSettingActivity.this, LoginActivity.class));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
