/*
 * Shows the signed-in user's invite card: the avatar and nickname come from the launching intent,
 * while the share link and QR image URL come from a POST to the share-create endpoint. The Save
 * button runs a permission check that, once granted, downloads the QR image on a background
 * thread, writes it as a JPEG into a folder under external storage, registers it with MediaStore
 * and asks the media scanner to index it. The worker thread reports its outcome to handler as an
 * arg1 code, so toasts are shown on the main thread. The Share button sends the link as plain text
 * through the system chooser.
 */
package com.welnodex.easygo.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.mine.bean.PicBean;
import com.welnodex.easygo.utils.PermissionUtils;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.welnodex.easygo.utils.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class QrcodeActivity extends BaseActivity {
    private static final String TAG="QrcodeActivity";
    @BindView(R.id.imageview_touxiang)
    CircleImageView imageviewTouxiang;
    @BindView(R.id.textview_name)
    TextView textviewName;
    @BindView(R.id.textview_tel)
    TextView textviewTel;
    @BindView(R.id.imageview_qrcode)
    ImageView imageviewQrcode;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.btn_save)
    Button btnSave;



    /**
     * Both storage permissions are checked together before saving, because the save writes under
     * external storage.
     */
    private static String[] PERMISSIONS_PHOTO ={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final int REQUEST_CODE_PERMISSIONS = 55;
    /**
     * Share link and QR image URL; both stay empty until getInfo succeeds, so Share before then
     * sends empty text and Save shows the failure toast.
     */
    private String url="";
    private String qrcode="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        initView();
    }
    /**
     * Wires both buttons first, then fills the header from the intent extras "avator" and
     * "nickName" and starts the network fetch; a missing or empty nickname shows a fixed not-set
     * label.
     */
    public void initView(){
        setBarTitle("邀请好友");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(qrcode)){
                    showToast("保存失败");
                }else {
                    getPermions(PERMISSIONS_PHOTO,qrcode);
                }

            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "易购");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                shareIntent.setType("text/plain");
                //设置分享列表的标题，并且每次都显示分享列表
                startActivity(Intent.createChooser(shareIntent, "选择要分享的方式"));
            }
        });
        String avator=getIntent().getStringExtra("avator");
        String nickName=getIntent().getStringExtra("nickName");
        textviewName.setText(TextUtils.isEmpty(nickName)?"未设置昵称":nickName);
        LoadImageUrl(imageviewTouxiang,avator);
        getInfo();
    }
    /**
     * The loading dialog opens inside submitNetParams, when the request body is built, and
     * onComplete closes it for every status; on success the two URLs are stored and the QR image
     * is loaded, otherwise the status note is shown.
     */
    public void getInfo(){
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<PicBean>() {
            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                showLoadingDialog();
                // The body is the shared signed parameter list from UserInfoManger, with no fields
                // added here.
                return UserInfoManger.getSignList1();
            }

            @Override
            public String createUrl() {
                return "http://api.shop.example/api/share/create";
            }

            @Override
            public void onComplete(PicBean picBean, NetUtils.NetRequestStatus netRequestStatus) {
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == netRequestStatus){
                    qrcode=picBean.getData().getQrcode();
                    url=picBean.getData().getUrl();
                    LoadImageUrl(imageviewQrcode,qrcode);
                }else {
                    tip(netRequestStatus.getNote());
                }
            }
        });
    }
    /**
     * Written by the download thread; as a field it keeps the last decoded image referenced after
     * the thread ends.
     */
    Bitmap bitmap;
    /**
     * Runs the whole download and save off the main thread; results reach the UI only through
     * handler codes 1 (failed), 2 (saved) and 3 (file already exists).
     */
    public void saveImageToGallery(final String url) {
        //保存图片的时候需要从url拿到bitmap，根据bitmap转换成文件，文件再刷新相册就可以了
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileURL = null;
                try {
                    myFileURL = new URL(url);
                    Log.i("点击图片的url-------------*",url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    // Files go into one fixed folder directly under the external storage root,
                    // created on first use by mkdir, which makes a single level.
                    File appDir = new File(Environment.getExternalStorageDirectory(), "216shop");
                    Log.i(TAG, "appDir-->" + appDir.getPath());
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    File file = new File(appDir, fileName);
                    Log.i(TAG, "fileName-->" + fileName);
                    // A name collision is treated as already saved, so the existing file is never
                    // overwritten and code 3 is sent.
                    if (file.exists()) {
                        Message msg=new Message();
                        msg.arg1=3;
                        handler.sendMessage(msg);
                    }else if (bitmap == null) {
                        // The answer was not an image, so nothing is written.
                        Message msg=new Message();
                        msg.arg1=1;
                        handler.sendMessage(msg);
                    }else {
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // Quality 100 is the maximum JPEG quality; the bytes are written as
                            // JPEG whatever format the server sent, while the name keeps the URL's
                            // extension.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            Log.i(TAG, "FileNotFoundException");
                            Message msg=new Message();
                            msg.arg1=1;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                        } catch (IOException e) {
                            Log.i(TAG, "IOException");
                            Message msg=new Message();
                            msg.arg1=1;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                        }
                        try {
                            // insertImage adds the saved file to the MediaStore images collection,
                            // using the file name as its title, which makes it visible to gallery
                            // apps.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);

                            Message msg=new Message();
                            msg.arg1=2;
                            handler.sendMessage(msg);
                        } catch (FileNotFoundException e) {
                            Log.i(TAG, "FileNotFoundException2");
                            Message msg=new Message();
                            msg.arg1=1;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                        }
                        //保存图片后发送广播通知更新数据库
                        Uri uri = Uri.fromFile(new File(file.getPath()));
                        // The media scanner broadcast also asks the system to index the file at
                        // its own path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    }
                    // The input stream is closed only on this path; an IOException thrown earlier
                    // skips it and reports code 1 instead.
                    is.close();
                } catch (IOException e) {
                    Log.i(TAG, "IOException2");
                    Message msg=new Message();
                    msg.arg1=1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage runs there, where toasts are allowed; codes other than 1 to 3 are
     * ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i=msg.arg1;
            if (i==1){
                showToast("保存失败");
            }else if (i==2){
                showToast("保存成功");
            }else if (i==3){
                showToast("该图片已保存");
            }
        }
    };
    /**
     * PermissionUtils reports one of three outcomes: if already granted, the image is saved right
     * away; if denied before, an explain dialog appears whose confirm button requests both
     * permissions again; if denied with "don't ask again", they are requested directly. Both
     * requests carry REQUEST_CODE_PERMISSIONS.
     */
    public void getPermions(final String[] permissions, final String qrcodeUrl){
        PermissionUtils.checkMorePermissions(this, permissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                Log.i(TAG,"有权限");
                saveImageToGallery(qrcodeUrl);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                Log.i(TAG,"onUserHasAlreadyTurnedDown");
                showExplainDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestMorePermissions(QrcodeActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                Log.i(TAG,"onUserHasAlreadyTurnedDownAndDontAsk");
                PermissionUtils.requestMorePermissions(QrcodeActivity.this,permissions, REQUEST_CODE_PERMISSIONS);
            }
        });
    }


    /**
     * The permission names passed in are not used; the dialog text is fixed, and only the positive
     * button carries the listener that triggers the request.
     */
    private void showExplainDialog(String[] permission, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("申请权限")
                .setMessage("我们需要摄像头的权限")
                .setPositiveButton("确定", onClickListener)
                .show();
    }
}
