/*
 * Login screen: the button reads the account and password and shows a tip if either is empty.
 * Otherwise it posts both as key-value pairs to the login endpoint through NetExcutor. The
 * callback closes the loading dialog. A SUCCESS status with response code "0" stores the returned
 * user data with UserInfoManger.saveLogin and finishes this screen, returning to the caller. Any
 * other outcome shows the server message or the status note.
 */
package com.welnodex.easygo.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.mine.bean.UserInfoBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    private EditText accountEt;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setBarTitle("登录");
        accountEt = (EditText) findViewById(R.id.account_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.login_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed, leading and trailing
        // spaces included.
        final String account = accountEt.getText().toString().trim();
        final String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            tip("请输入账号和密码");
            return;
        }
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<UserInfoBean>() {
            @Override
            public void onComplete(UserInfoBean bean, NetUtils.NetRequestStatus status) {
                // Closed before any branch, so the dialog opened in submitNetParams is dismissed
                // on success, on a server error code and on a network failure alike.
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    // The response code "0" is the only one treated as a successful login; any
                    // other code shows the server's message and keeps the screen open.
                    if ("0".equals(bean.getCode())) {
                        UserInfoManger.saveLogin(bean.getData());
                        finish();
                    } else {
                        tip(bean.getMsg());
                    }
                } else {
                    tip(status.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                // The loading dialog opens when the request builds its parameters, which happens
                // only after the empty-input check has passed.
                showLoadingDialog();
                List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("account", account));
                params.add(new BasicKeyValuePair("password", password));
                return params;
            }

            @Override
            public String createUrl() {
                return "http://api.example/api/user/login";
            }
        });
    }
}
