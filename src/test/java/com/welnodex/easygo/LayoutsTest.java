/*
 * Inflates each XML file listed under src/main/res/layout with an activity set to the app theme,
 * mapping each file name to its generated R.layout id by reflection. A RuntimeException from
 * inflation is rethrown with the layout's name.
 */
package com.welnodex.easygo;

import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNotNull;

/** Every layout in src/main/res inflates inside the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(activity);
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // Passing false for attachToRoot uses the FrameLayout only for layout params. A
                // file with no matching R.layout field throws the checked NoSuchFieldException,
                // which skips the wrapping below.
                assertNotNull(activity.getLayoutInflater().inflate(R.layout.class.getField(name).getInt(null), parent, false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
