/*
 * Drives the social tab of the launcher under Robolectric against the test shop server, covering
 * the feed, likes, comments and new posts. Each test starts the server and logs out in setUp,
 * opens the feed through MainActivity, then finds post cards by their text and clicks views inside
 * them, checking counts, toasts and the intents the app starts. The helpers find, text and rows
 * read views of either an activity or a card, and card scrolls the feed row by row so that holders
 * exist to search. TestShop's waitUntil and settle run the main looper while the server's answers
 * arrive on other threads. Started activities are taken from the application's shadow by next()
 * and built by hand, so the assertions consume started intents in the order they were started.
 */
package com.welnodex.easygo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.shop.ShopDetailActivity;
import com.welnodex.easygo.social.view.NewCommentActivity;
import com.welnodex.easygo.social.view.NewSocialActivity;
import com.welnodex.easygo.social.view.PopImageActivity;
import com.welnodex.easygo.social.view.SocialActivity;
import com.welnodex.easygo.utils.info.UserInfoManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import static com.welnodex.easygo.TestShop.login;
import static com.welnodex.easygo.TestShop.offline;
import static com.welnodex.easygo.TestShop.server;
import static com.welnodex.easygo.TestShop.settle;
import static com.welnodex.easygo.TestShop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs 1-4: the 圈子 tab's feed, likes, comments and new posts against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Text of the seed post from the certified shop account; card() compares it exactly with each
     * card's title.
     */
    private static final String SHOP_POST = "鲜丰超市本周水果特价，欢迎选购！";
    /**
     * The Robolectric application; its shadow records started activities and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logging out first lets the like and comment tests see the logged-out path before they call
     * login.
     */
    @Before
    public void setUp() {
        // server() starts one server per sandbox, reuses it in later tests and points
        // easygo.server at its url.
        server();
        UserInfoManger.logout();
    }

    /**
     * Returns the same file so a caller can chain getAbsolutePath; mkdirs may fail silently, and
     * FileOutputStream then throws.
     */
    static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            png(o);
        }
        return f;
    }

    /** A noise photo, over 50 KB as PNG, so that a post takes the compress branch. */
    static void png(OutputStream o) {
        int[] noise = new int[160 * 160];
        // Seeded with 25600 (the pixel count), so every call writes the same pixels; OR-ing
        // 0xff000000 keeps each pixel opaque while the low 24 random bits stay noise that PNG can
        // hardly shrink.
        Random r = new Random(noise.length);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | r.nextInt();
        Bitmap.createBitmap(noise, 160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
    }

    /**
     * Takes an Activity or a View so that screens and cards share one lookup; any other object
     * throws ClassCastException.
     */
    static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out children, so rows off screen are included; a list without
     * an adapter throws NullPointerException.
     */
    static int rows(Object in, int id) {
        return ((RecyclerView) find(in, id)).getAdapter().getItemCount();
    }

    /** A gallery answer of several picked pictures. */
    private static Intent picked(int count) {
        // The first URI is the clip's own item and the loop adds 2..count, so picked(9) gives
        // images/1 to images/9; a count below 1 still gives one item.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://gallery/images/1"));
        for (int i = 2; i <= count; i++) clip.addItem(new ClipData.Item(Uri.parse("content://gallery/images/" + i)));
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    /** The 圈子 tab of the launcher, its first page loaded. */
    private SocialActivity feed() {
        // setup() runs create, start and resume; clicking social_rb switches the tab, and the
        // tab's activity is then read from the LocalActivityManager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.social_rb).performClick();
        SocialActivity s = (SocialActivity) main.getLocalActivityManager().getCurrentActivity();
        RecyclerView rv = s.findViewById(R.id.socialRecycler);
        // Waiting for three rows makes sure the seed posts the tests look for are loaded before
        // any card is searched.
        waitUntil("feed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 3);
        return s;
    }

    /** The card of the post with this text, scrolled into view (null if none). */
    static View card(Activity s, String content) {
        RecyclerView rv = s.findViewById(R.id.socialRecycler);
        // A holder exists only for a laid-out position, so each position is scrolled to and the
        // looper settled before the lookup; with no matching title the result is null and callers
        // then throw.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && content.equals(text(h.itemView, R.id.tv_title_card_social))) return h.itemView;
        }
        return null;
    }

    /**
     * Pops the oldest started intent, or null when none is left, which the tests use to prove that
     * a click started nothing.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void feedShowsPostsPagesAndOpensShopAndPhoto() {
        SocialActivity s = feed();
        View user = card(s, "周末做了红烧肉，五花肉很新鲜");
        // The user post's position is kept so the shop card can later be rebound to it.
        int userPosition = ((RecyclerView) s.findViewById(R.id.socialRecycler)).getChildAdapterPosition(user);
        assertEquals("测试用户", text(user, R.id.tv_username_card_social));
        assertEquals(View.GONE, user.findViewById(R.id.tv_cer).getVisibility());
        assertEquals(2, rows(user, R.id.photos_card_social));
        View shop = card(s, SHOP_POST);
        assertEquals("鲜丰超市", text(shop, R.id.tv_username_card_social));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_cer).getVisibility());
        assertEquals("2024-03-18 10:00:00", text(shop, R.id.tv_title_card_time));
        // The like and comment counts shown as text must equal the rows in the matching lists.
        assertEquals(text(shop, R.id.tv_num_likes), String.valueOf(rows(shop, R.id.likesRecycler)));
        assertEquals(text(shop, R.id.tv_num_comments), String.valueOf(rows(shop, R.id.commentRecycler)));
        assertEquals("小王: 价格实惠", ((TextView) ((RecyclerView) shop.findViewById(R.id.commentRecycler)).getChildAt(0)).getText());
        shop.findViewById(R.id.tv_username_card_social).performClick();
        // Clicking the shop's name starts an activity carrying SHOP_ID "1".
        assertEquals("1", next().getStringExtra("SHOP_ID"));
        shop.findViewById(R.id.imageView).performClick();
        Intent detail = next();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("鲜丰超市", detail.getStringExtra("name"));
        // Building the detail screen from that intent checks that its extras are enough for it to
        // stay open.
        assertFalse(Robolectric.buildActivity(ShopDetailActivity.class, detail).setup().get().isFinishing());
        ((RecyclerView) shop.findViewById(R.id.photos_card_social)).getChildAt(0).performClick();
        Intent photo = next();
        assertTrue(photo.getStringExtra("popImage").endsWith("/img/post2.png"));
        PopImageActivity pop = Robolectric.buildActivity(PopImageActivity.class, photo).setup().get();
        pop.findViewById(R.id.popImage).performClick();
        assertTrue(pop.isFinishing());
        RecyclerView rv = s.findViewById(R.id.socialRecycler);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(shop), userPosition);
        shop.findViewById(R.id.tv_username_card_social).performClick();
        shop.findViewById(R.id.imageView).performClick();
        assertNull(next());

        SmartRefreshLayout refresh = s.findViewById(R.id.refreshLayout);
        // With the server stopped, a refresh and a load-more fail; autoLoadMore still returning
        // true shows the failed refresh did not leave loading blocked.
        offline(() -> {
            refresh.autoRefresh();
            settle();
            HomeJobsTest.idle(refresh);
            assertTrue(refresh.autoLoadMore());
            settle();
            HomeJobsTest.idle(refresh);
        });
        // Once the server is back, load-more is retried each round until the no-more-data toast
        // shows, paging through every seed post.
        waitUntil("last page", () -> {
            refresh.autoLoadMore();
            return "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast());
        });
        settle();
        // After the last page, a further load-more is refused.
        assertFalse(refresh.autoLoadMore());
        // Clearing the toast and refreshing must reopen paging, which then runs to the last page
        // again.
        ShadowToast.reset();
        refresh.autoRefresh();
        waitUntil("paging again", refresh::autoLoadMore);
        waitUntil("last page again", () -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void heartLikesThenUnlikesAndNeedsLogin() {
        String post = "周末做了红烧肉，五花肉很新鲜";
        SocialActivity s = feed();
        // The count is read before the logged-out click, which only gives a toast and leaves the
        // count unchanged.
        int likes = Integer.parseInt(text(card(s, post), R.id.tv_num_likes));
        card(s, post).findViewById(R.id.imageBtn_like).performClick();
        assertEquals("Tienes que loguearte", ShadowToast.getTextOfLatestToast());
        login("user6");
        card(s, post).findViewById(R.id.imageBtn_like).performClick();
        // The card is found again on every poll rather than kept from before the click.
        waitUntil("liked", () -> text(card(s, post), R.id.tv_num_likes).equals(String.valueOf(likes + 1)));
        View liked = card(s, post);
        assertEquals(likes + 1, rows(liked, R.id.likesRecycler));
        // A liked post's heart is drawn from likes_icon.
        assertEquals(R.drawable.likes_icon, shadowOf(((android.widget.ImageView) liked.findViewById(R.id.imageBtn_like)).getDrawable()).getCreatedFromResId());
        liked.findViewById(R.id.imageBtn_like).performClick();
        waitUntil("unliked", () -> text(card(s, post), R.id.tv_num_likes).equals(String.valueOf(likes)));
        // No log line may contain the login token.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(UserInfoManger.getToken())));
    }

    @Test
    public void commentAppearsOnPostAndInFeed() {
        String post = "今天买的苹果很甜";
        SocialActivity s = feed();
        // The comment button opens NewCommentActivity; its intent is kept so the screen can be
        // rebuilt after login.
        card(s, post).findViewById(R.id.imageBtn_comments).performClick();
        Intent open = next();
        NewCommentActivity c = Robolectric.buildActivity(NewCommentActivity.class, open).setup().get();
        assertEquals(post, text(c, R.id.content_tv));
        assertEquals("小王", text(c, R.id.author_tv));
        RecyclerView list = c.findViewById(R.id.comment_rv);
        int before = list.getAdapter().getItemCount();
        // An empty box is refused with a toast; a filled box while logged out starts LoginActivity
        // instead of sending.
        c.findViewById(R.id.send_bt).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        TextView box = c.findViewById(R.id.comment_et);
        box.setText("好吃");
        c.findViewById(R.id.send_bt).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login("user6");
        // Built again from the same intent so the screen reads the new login state.
        c = Robolectric.buildActivity(NewCommentActivity.class, open).setup().get();
        RecyclerView rv = c.findViewById(R.id.comment_rv);
        TextView et = c.findViewById(R.id.comment_et);
        et.setText("好吃");
        c.findViewById(R.id.send_bt).performClick();
        // The list grows by exactly one row, so the new comment sits at index before.
        waitUntil("comment", () -> rv.getAdapter().getItemCount() == before + 1);
        settle();
        assertEquals(UserInfoManger.getUser().getNickName() + ": 好吃", ((TextView) rv.getChildAt(before)).getText());
        assertEquals("", et.getText().toString());
        c.finish();
        ((SmartRefreshLayout) s.findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil("feed comment", () -> rows(card(s, post), R.id.commentRecycler) == before + 1);
        assertEquals(String.valueOf(before + 1), text(card(s, post), R.id.tv_num_comments));
    }

    private NewSocialActivity compose(SocialActivity s) {
        // tv_post starts the composer, and next() pops that intent to build it.
        s.findViewById(R.id.tv_post).performClick();
        return Robolectric.buildActivity(NewSocialActivity.class, next()).setup().get();
    }

    /** Taps the add-photo tile and picks 相机 (0) or 相册 (1); returns the started request. */
    private Intent pick(NewSocialActivity n, int option) {
        ((RecyclerView) n.findViewById(R.id.horizontaRecyclerView)).getChildAt(0).performClick();
        // Taps option 0 or 1 of the latest dialog; the request-for-result is returned so
        // receiveResult can answer with its request code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return shadowOf(n).getNextStartedActivityForResult().intent;
    }

    /** Posts and returns the feed the compose screen opens afterwards. */
    private SocialActivity send(NewSocialActivity n, String content) {
        ((TextView) n.findViewById(R.id.edt_post)).setText(content);
        // Waits for the composer to finish itself, then builds the SocialActivity it started and
        // waits only for an adapter, not for a row count.
        n.findViewById(R.id.btn_save_post).performClick();
        waitUntil("posted", n::isFinishing);
        SocialActivity s = Robolectric.buildActivity(SocialActivity.class, next()).setup().get();
        RecyclerView rv = s.findViewById(R.id.socialRecycler);
        waitUntil("feed", () -> rv.getAdapter() != null);
        return s;
    }

    @Test
    public void newPostWithGalleryAndCameraPhotosShowsInFeed() throws Exception {
        // With both permissions granted, tapping the add tile opens the chooser instead of asking
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        NewSocialActivity n = compose(feed());
        Uri gallery = Uri.parse("content://gallery/images/7");
        // A cursor whose DATA column holds a real PNG path lets the app turn the picked gallery
        // Uri into a file.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{png(new File(app.getCacheDir(), "g.png")).getAbsolutePath()}});
        shadowOf(app.getContentResolver()).setCursor(gallery, row);
        shadowOf(n).receiveResult(pick(n, 1), Activity.RESULT_OK, new Intent().setData(gallery));

        // Registers an activity for ACTION_IMAGE_CAPTURE so the app finds a camera to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent shot = pick(n, 0);
        // The app names in EXTRA_OUTPUT where it expects the photo; the test writes a noise PNG
        // there.
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) { // as a camera app writes it
            png(o);
        }
        shadowOf(n).receiveResult(shot, Activity.RESULT_OK, new Intent());
        // Three tiles: the add tile plus the gallery photo and the camera photo.
        assertEquals(3, rows(n, R.id.horizontaRecyclerView));

        // nanoTime makes the text unique, so card() finds this post and no earlier one.
        String content = "两张照片 " + System.nanoTime();
        View posted = card(send(n, content), content);
        assertEquals(2, rows(posted, R.id.photos_card_social));
    }

    @Test
    public void textAlonePostsDefaultPictureAndNothingIsRefused() {
        NewSocialActivity n = compose(feed());
        // Saving with neither text nor photo is refused with a toast and the composer stays open.
        n.findViewById(R.id.btn_save_post).performClick();
        assertEquals("图片或者内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(n.isFinishing());
        String content = "只有文字 " + System.nanoTime();
        View posted = card(send(n, content), content);
        // A post with text alone still shows one picture on its card.
        assertEquals(1, rows(posted, R.id.photos_card_social));
    }

    @Test
    public void photosNeedPermissionsAndStopAtNine() {
        // Without permissions, tapping the add tile requests them, CAMERA among them.
        NewSocialActivity n = compose(feed());
        ((RecyclerView) n.findViewById(R.id.horizontaRecyclerView)).getChildAt(0).performClick();
        assertTrue(Arrays.asList(shadowOf(n).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // One photo is picked; adding nine more would pass nine, so the whole batch is refused and
        // the tiles stay at two.
        shadowOf(n).receiveResult(pick(n, 1), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/0")));
        shadowOf(n).receiveResult(pick(n, 1), Activity.RESULT_OK, picked(9));
        assertEquals("最多9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(n, R.id.horizontaRecyclerView));

        // Eight more make nine photos, which with the add tile gives ten rows.
        shadowOf(n).receiveResult(pick(n, 1), Activity.RESULT_OK, picked(8));
        assertEquals(10, rows(n, R.id.horizontaRecyclerView));
        ShadowToast.reset();
        // At nine photos, tapping the add tile only toasts; assertSame proves no new chooser
        // dialog opened.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        ((RecyclerView) n.findViewById(R.id.horizontaRecyclerView)).getChildAt(0).performClick();
        assertEquals("最多9张图片", ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }
}
