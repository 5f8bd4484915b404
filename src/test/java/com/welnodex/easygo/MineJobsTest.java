/*
 * Drives the 我的 tab, the 个人信息 screen and the 邀请好友 QR screen under Robolectric against the local
 * shop server, checking both the views and what the server keeps. Before each test, setUp runs
 * TestShop.server() and logs out; each test then signs in through TestShop.login. The private
 * helpers chain as the screens do: mineTab opens MainActivity and switches to the tab, menu taps
 * an entry and returns the Intent it started, info opens the profile screen, and wheel and head
 * replay the picker and photo flows. settle follows most taps so posted work runs before the next
 * assertion.
 */
package com.welnodex.easygo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.welnodex.easygo.category.ProductDetailActivity;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.mine.OrderListActivity;
import com.welnodex.easygo.mine.PersonalInfoActivity;
import com.welnodex.easygo.mine.PersonalSettingActivity;
import com.welnodex.easygo.mine.QrcodeActivity;
import com.welnodex.easygo.utils.info.UserInfoManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import static com.welnodex.easygo.SocialJobsTest.png;
import static com.welnodex.easygo.SocialJobsTest.text;
import static com.welnodex.easygo.TestShop.login;
import static com.welnodex.easygo.TestShop.server;
import static com.welnodex.easygo.TestShop.settle;
import static com.welnodex.easygo.TestShop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs 5-7: the 我的 tab, 个人信息 and 邀请好友 against the shop server (native graphics: the QR save decodes a real image). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {
    /**
     * Application context used for the cache directory, for permission grants and, through next(),
     * for the queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server();
        UserInfoManger.logout();
    }

    private Intent next() {
        // Consumes the next started Intent recorded on the application, or null if there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the 我的 tab's menu entry and returns what it started. */
    private static Intent menu(PersonalSettingActivity mine, int position) {
        ListView lv = mine.findViewById(R.id.menu_lv);
        // Child index equals adapter position only while the list shows its first row at the top,
        // which holds for the three-entry menu.
        lv.performItemClick(lv.getChildAt(position), position, position);
        return shadowOf(mine).getNextStartedActivity();
    }

    private static PersonalSettingActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        settle();
        // The tab content runs as a child activity under MainActivity's LocalActivityManager, so
        // after settle its current activity is the screen that clicking mine_rb switched to.
        return (PersonalSettingActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void menuOpensScreensAndLogOutAsksForLogin() {
        login("test");
        PersonalSettingActivity mine = mineTab();
        ListView lv = mine.findViewById(R.id.menu_lv);
        // Builds one string from the first three rows, so a mismatch shows the whole menu order at
        // once.
        assertEquals("[个人信息, 我的订单, 邀请好友]", Arrays.toString(new Object[]{lv.getItemAtPosition(0), lv.getItemAtPosition(1), lv.getItemAtPosition(2)}));
        assertEquals(PersonalInfoActivity.class.getName(), menu(mine, 0).getComponent().getClassName());
        Intent orders = menu(mine, 1);
        assertEquals("all", orders.getStringExtra("ORDER_TYPE"));
        // The order screen must accept the ORDER_TYPE extra the menu sent and stay open after
        // setup.
        assertFalse(Robolectric.buildActivity(OrderListActivity.class, orders).setup().get().isFinishing());
        Intent invite = menu(mine, 2);
        assertEquals(QrcodeActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("测试用户", invite.getStringExtra("nickName"));
        // The avatar extra is a full URL under the local server's img/ path.
        assertTrue(invite.getStringExtra("avator").startsWith(server().url() + "img/"));

        // The toast is checked before settle and the logout after it, matching when each becomes
        // visible.
        mine.findViewById(R.id.log_off_bt).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(UserInfoManger.isLogin());
        // Once logged out, both the invite entry and the product screen's add-to-cart button lead
        // to LoginActivity.
        assertEquals(LoginActivity.class.getName(), menu(mine, 2).getComponent().getClassName());
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("GOOD_ID", "1")).setup().get();
        product.findViewById(R.id.add_cart_bt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
    }

    private PersonalInfoActivity info() {
        PersonalInfoActivity pi = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Settles after setup, so work the screen posted while opening has run before callers read
        // its fields.
        settle();
        return pi;
    }

    /** Opens a wheel, turns it to the value and confirms or cancels. */
    private static void wheel(PersonalInfoActivity pi, int row, int wheel, int button, String value) {
        pi.findViewById(row).performClick();
        settle();
        NumberPicker wp = pi.findViewById(wheel);
        // indexOf gives the picker index of the displayed label. For example, with labels [男, 女]
        // and value 女 it sets 1.
        wp.setValue(Arrays.asList(wp.getDisplayedValues()).indexOf(value));
        // The button is the wheel's confirm or cancel control; only confirm is expected to change
        // the shown value.
        pi.findViewById(button).performClick();
        settle();
    }

    private static String avatar() {
        return UserInfoManger.getUser().getAvator();
    }

    /** Taps the head, then 相册 or 拍照, and answers the started request with this data. */
    private static void head(PersonalInfoActivity pi, int button, Intent data) {
        pi.findViewById(R.id.head_rl).performClick();
        settle();
        pi.findViewById(button).performClick();
        // The photo button must start an activity for result. The picker or camera never runs;
        // RESULT_OK and the given data go straight back to the screen's onActivityResult.
        shadowOf(pi).receiveResult(shadowOf(pi).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void personalInfoChangesAreKeptAfterReopening() throws Exception {
        login("user6");
        PersonalInfoActivity pi = info();
        // Picks the opposite sex and whichever of 30 and 31 differs from the shown age, so each
        // save is a visible change. For example, shown 男/30 gives 女/31 and the name 小周31.
        String sex = text(pi, R.id.sex_tv), other = "男".equals(sex) ? "女" : "男";
        String age = "30".equals(text(pi, R.id.age_tv)) ? "31" : "30", name = "小周" + age;
        // Cancel first: the label must keep its old value.
        wheel(pi, R.id.sex_rl, R.id.sex_wp, R.id.sex_cancel_rl, other);
        assertEquals(sex, text(pi, R.id.sex_tv));
        wheel(pi, R.id.sex_rl, R.id.sex_wp, R.id.sex_confirm_rl, other);
        // Confirm goes through the server, so the label is polled until it updates rather than
        // checked at once.
        waitUntil("sex", () -> other.equals(text(pi, R.id.sex_tv)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        wheel(pi, R.id.age_rl, R.id.age_wp, R.id.age_confirm_rl, age);
        waitUntil("age", () -> age.equals(text(pi, R.id.age_tv)));

        pi.findViewById(R.id.name_rl).performClick();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) editor.findViewById(R.id.custom)).getChildAt(0)).setText(name);
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("name", () -> name.equals(text(pi, R.id.name_tv)));
        settle();

        String before = avatar();
        // Album path: the result carries a file Uri to a PNG made by SocialJobsTest.png. The
        // stored avatar URL is expected to change once the screen has handled it.
        head(pi, R.id.photo_album_bt, new Intent().setData(Uri.fromFile(png(new File(app.getCacheDir(), "head.png")))));
        waitUntil("album head", () -> !before.equals(avatar()));
        String album = avatar();
        settle();
        // Camera path: the result has no Uri, only an 8×8 bitmap under the data extra.
        head(pi, R.id.select_photo_bt, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitUntil("camera head", () -> !album.equals(avatar()));
        // Changing the head must not have dropped the login.
        assertTrue(UserInfoManger.isLogin());

        String head = avatar();
        // Finishing, logging out and logging in again means the reopened screen and avatar()
        // reflect the user data loaded by the new login.
        pi.finish();
        UserInfoManger.logout();
        login("user6");
        PersonalInfoActivity again = info();
        assertEquals(name + "/" + other + "/" + age, text(again, R.id.name_tv) + "/" + text(again, R.id.sex_tv) + "/" + text(again, R.id.age_tv));
        assertEquals(head, avatar());
    }

    @Test
    public void personalInfoRefusesEmptyNameAndUnreadablePicture() throws Exception {
        login("user6");
        PersonalInfoActivity pi = info();
        String name = text(pi, R.id.name_tv);
        pi.findViewById(R.id.name_rl).performClick();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) editor.findViewById(R.id.custom)).getChildAt(0)).setText("  ");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(name, text(pi, R.id.name_tv));

        // A text file given as the picked image: decoding fails, which the screen reports by toast
        // without changing the avatar.
        File notImage = new File(app.getCacheDir(), "note.txt");
        try (FileWriter w = new FileWriter(notImage)) {
            w.write("not a picture");
        }
        String before = avatar();
        head(pi, R.id.photo_album_bt, new Intent().setData(Uri.fromFile(notImage)));
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(before, avatar());
    }

    @Test
    public void inviteShowsQrSavesItOnceAndSharesLink() {
        login("user9");
        Intent invite = menu(mineTab(), 2);
        // Only create() has run, so the QR code is not drawn yet. Saving now is expected to fail,
        // and this account's label reads 未设置昵称.
        ActivityController<QrcodeActivity> controller = Robolectric.buildActivity(QrcodeActivity.class, invite).create();
        QrcodeActivity qr = controller.get();
        qr.findViewById(R.id.btn_save).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals("未设置昵称", text(qr, R.id.textview_name));
        controller.start().resume().visible();
        // Waits for the loading dialog to close before using the drawn code.
        waitUntil("qr code", () -> !ShadowDialog.getLatestDialog().isShowing());

        // Cleared, so the next check can tell that the refused save showed no toast at all.
        ShadowToast.reset();
        qr.findViewById(R.id.btn_save).performClick();
        // Without the storage grant, tapping save only asks for WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(qr).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.findViewById(R.id.btn_save).performClick();
        waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saved files go under 216shop on external storage. Exactly one non-empty file means one
        // image was written.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "216shop").listFiles();
        assertEquals(1, saved.length);
        assertNotEquals(0, saved[0].length());
        // A second save of the same image is detected and not written again.
        qr.findViewById(R.id.btn_save).performClick();
        waitUntil("saved again", () -> "该图片已保存".equals(ShadowToast.getTextOfLatestToast()));

        qr.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser whose wrapped EXTRA_INTENT is the plain-text send
        // carrying the invite link.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(server().url() + "share/"));
        // Passing the link itself as an image source fails, and the file count stays at 1.
        qr.saveImageToGallery(send.getStringExtra(Intent.EXTRA_TEXT));
        waitUntil("not an image", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "216shop").listFiles().length);
    }
}
