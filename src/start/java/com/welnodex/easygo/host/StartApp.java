/*
 * Launches the app under Robolectric as a single run with no assertions. It starts a ShopServer,
 * publishes its URL in the easygo.server system property, resolves the package's launcher activity
 * and creates it through setup. It then alternates simulated main-looper time with short real
 * sleeps until the on-screen text stops changing, prints that text, draws every window root into
 * one bitmap and writes it as a PNG. roots() reads WindowManagerGlobal's private view list by
 * reflection, so dialogs and popups are captured along with the activity window.
 */
package com.welnodex.easygo.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -Pstart test): starts the shop server from stubs/, opens the manifest's
 * launcher activity pointed at it, lets it load, prints the texts on screen and writes
 * target/start/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        System.setProperty("easygo.server", server.url());
        System.out.println("shop server: " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher match is used; if nothing matches, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        String texts = "";
        // Stops once the collected text has been identical for 10 consecutive rounds, or after 100
        // rounds. Any change resets same to 0, so text that keeps changing runs all 100 rounds of
        // 200 ms simulated time each.
        for (int i = 0, same = 0; i < 100 && same < 10; i++) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Idling only moves the simulated clock; the real sleep gives work on other threads
            // wall-clock time to finish and post back before the next idle.
            Thread.sleep(50);
            String now = texts(roots());
            same = now.equals(texts) ? same + 1 : 0;
            texts = now;
        }
        System.out.println("== " + activity.getClass().getName() + " on screen:\n" + texts);
        View decor = activity.getWindow().getDecorView();
        // Sized to the decor view, so the activity window must already be laid out; a zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ARGB_8888 bitmaps start transparent, so the background is painted white first.
        canvas.drawColor(Color.WHITE);
        for (View root : roots()) {
            int x = 0, y = 0;
            // Roots other than the decor whose window gravity has either centre bit are centred on
            // both axes; all other roots are drawn at the origin. For example, a 600×400 px root
            // on the 720×1280 px screen of this xhdpi 360×640 dp config lands at x 60, y 440.
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.CENTER) != 0) {
                x = (decor.getWidth() - root.getWidth()) / 2;
                y = (decor.getHeight() - root.getHeight()) / 2;
            }
            // save and restore keep one root's translation from carrying over to the next root.
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start/screenshot.png");
        // Creates target/start when it is missing; the path is relative to the working directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copied, so the caller iterates a snapshot that later window additions or removals cannot
        // change.
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static String texts(List<View> roots) {
        StringBuilder out = new StringBuilder();
        for (View root : roots) collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false for a view that is not visible or has a hidden ancestor, so hidden
        // subtrees contribute nothing.
        if (!view.isShown()) return;
        // Empty texts are skipped; the rest come out one per line, depth-first within each root
        // and roots in window order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
