/*
 * Profile screen: onCreate fills the wheels, shows the cached user and then fetches fresh data.
 * onViewClicked opens and closes the photo, sex and age panels. Every confirmed edit, including a
 * new head image from onActivityResult, goes through update, which saves and redraws the returned
 * user. getInfo runs on start and on pull-to-refresh.
 */
package com.welnodex.easygo.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.itheima.wheelpicker.WheelPicker;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.mine.bean.UserBean;
import com.welnodex.easygo.mine.bean.UserInfoBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Head, name, sex and age of the logged-in user; each edit is saved through /api/user/update.
 */
public class PersonalInfoActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell an album pick from a camera shot.
     */
    private static final int ALBUM = 1;
    private static final int CAMERA = 2;

    /**
     * Views for the profile rows and for the three overlay panels (photo source, sex wheel, age
     * wheel) that onViewClicked toggles.
     */
    ImageView headIv;
    TextView nameTv;
    TextView sexTv;
    RelativeLayout sexRl;
    TextView ageTv;
    RelativeLayout ageRl;
    Button photoAlbumBt;
    Button selectPhotoBt;
    Button photoCancelBt;
    RelativeLayout selectPhotoRl;
    RelativeLayout sexCancelRl;
    RelativeLayout sexConfirmRl;
    WheelPicker sexWp;
    RelativeLayout sexSelectRl;
    RelativeLayout ageCancelRl;
    RelativeLayout ageConfirmRl;
    WheelPicker ageWp;
    RelativeLayout ageSelectRl;
    RelativeLayout topRl;
    RelativeLayout editRl;
    RelativeLayout headRl;
    RelativeLayout nameRl;
    ScrollView rootSv;
    PtrClassicFrameLayout refreshFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        setBarTitle("个人信息");
        // The wheel items must match the sex text the server returns, because the sex_rl case
        // finds the current position by exact string match.
        sexWp.setData(Arrays.asList("男", "女"));
        List<String> ages = new ArrayList<>();
        // Ages 1 to 100 as strings, so age N sits at index N-1; for example "25" is at index 24.
        for (int i = 1; i <= 100; i++) {
            ages.add(String.valueOf(i));
        }
        ageWp.setData(ages);
        // A pull re-runs getInfo, and its onComplete calls refreshComplete to end the spinner.
        refreshFl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getInfo();
            }
        });
        // The cached user is drawn first so the rows are not blank while getInfo is in flight.
        if (UserInfoManger.getUser() != null) {
            show(UserInfoManger.getUser());
        }
        getInfo();
    }

    /**
     * Values go straight into the views; a null avatar or text is left to LoadImageUrl and setText
     * to handle.
     */
    private void show(UserBean user) {
        LoadImageUrl(headIv, user.getAvator());
        nameTv.setText(user.getNickName());
        sexTv.setText(user.getSex());
        ageTv.setText(user.getAge());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opening a panel only changes visibility; nothing is sent until a confirm or a chosen
            // photo.
            case R.id.head_rl:
                selectPhotoRl.setVisibility(View.VISIBLE);
                break;
            case R.id.top_rl:
            case R.id.photo_cancel_bt:
                selectPhotoRl.setVisibility(View.GONE);
                break;
            case R.id.photo_album_bt:
                selectPhotoRl.setVisibility(View.GONE);
                // Opens a content picker for images; the picked item's URI comes back through
                // data.getData() under request code ALBUM.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ALBUM);
                break;
            case R.id.select_photo_bt:
                selectPhotoRl.setVisibility(View.GONE);
                // No output URI is given, so the camera app returns a small bitmap in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                break;
            case R.id.name_rl:
                editName();
                break;
            case R.id.sex_rl:
                // The wheel is preset to the shown value; if the text is not in the list (indexOf
                // returns -1), Math.max makes it 0, so the wheel starts on the first item.
                sexWp.setSelectedItemPosition(Math.max(0, sexWp.getData().indexOf(sexTv.getText().toString())));
                sexSelectRl.setVisibility(View.VISIBLE);
                break;
            case R.id.sex_confirm_rl:
                sexSelectRl.setVisibility(View.GONE);
                // The panel is hidden before the request starts, and the selected item's text is
                // sent as the new sex.
                update("sex", String.valueOf(sexWp.getData().get(sexWp.getCurrentItemPosition())));
                break;
            case R.id.sex_cancel_rl:
                sexSelectRl.setVisibility(View.GONE);
                break;
            case R.id.age_rl:
                // Same preset rule as sex: an age text of "25" selects index 24, and an unknown or
                // empty text selects "1".
                ageWp.setSelectedItemPosition(Math.max(0, ageWp.getData().indexOf(ageTv.getText().toString())));
                ageSelectRl.setVisibility(View.VISIBLE);
                break;
            case R.id.age_confirm_rl:
                ageSelectRl.setVisibility(View.GONE);
                // The age is sent as its string, for example "25", under the key "age".
                update("age", String.valueOf(ageWp.getData().get(ageWp.getCurrentItemPosition())));
                break;
            case R.id.age_cancel_rl:
                ageSelectRl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Prefills a dialog with the current name; the entry is trimmed, an empty result only shows a
     * tip, and any other value is sent as nickName.
     */
    private void editName() {
        final EditText nameEt = new EditText(this);
        nameEt.setText(nameTv.getText());
        new AlertDialog.Builder(this)
                .setTitle("修改昵称")
                .setView(nameEt)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameEt.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            tip("请输入昵称");
                        } else {
                            update("nickName", name);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without an intent ends here without a tip.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == CAMERA) {
            bitmap = data.getParcelableExtra("data");
        } else if (requestCode == ALBUM && data.getData() != null) {
            // try-with-resources closes the stream; an IOException is only logged and leaves
            // bitmap null, which leads to the failure tip below.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.i(TAG, "album-->" + e);
            }
        }
        // Covers every failure path: an unknown request code, a missing album URI, a missing
        // camera extra, or a stream BitmapFactory could not decode.
        if (bitmap == null) {
            tip("图片读取失败");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is re-encoded as JPEG at quality 80, whatever its source format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on one line with no line breaks before it is sent as
        // avatorData.
        update("avatorData", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    /**
     * Fetches the current profile; unlike update, a success here only redraws the rows and does
     * not replace the stored user.
     */
    private void getInfo() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<UserInfoBean>() {
            @Override
            public void onComplete(UserInfoBean bean, NetUtils.NetRequestStatus netStatus) {
                // Called on every outcome, so the pull-to-refresh spinner stops even when the
                // request fails.
                refreshFl.refreshComplete();
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus) {
                    tip(netStatus.getNote());
                } else if ("0".equals(bean.getCode())) {
                    show(bean.getData());
                } else {
                    tip(bean.getMsg());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                return UserInfoManger.getSignList1();
            }

            @Override
            public String createUrl() {
                return "http://api.shop.example/api/user/info";
            }
        });
    }

    /**
     * Sends exactly one changed field per request. On success, the returned user is stored and
     * shown, so the cached copy and the screen match the server.
     */
    private void update(final String key, final String value) {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<UserInfoBean>() {
            @Override
            public void onComplete(UserInfoBean bean, NetUtils.NetRequestStatus netStatus) {
                // Runs on every outcome, which balances the showLoadingDialog call made while the
                // params are built.
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus) {
                    tip(netStatus.getNote());
                } else if ("0".equals(bean.getCode())) {
                    // Storing the reply updates the user that onCreate draws first and that
                    // PersonalSettingActivity reads for the invite menu.
                    UserInfoManger.saveLogin(bean.getData());
                    show(bean.getData());
                    tip("修改成功");
                } else {
                    tip(bean.getMsg());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                // The loading dialog appears when NetExcutor asks for params, which is when the
                // request is being built.
                showLoadingDialog();
                List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair(key, value));
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "http://api.shop.example/api/user/update";
            }
        });
    }
}
