/*
 * Checks a set of runtime permissions and reports one of three outcomes through a callback, and
 * separately starts the system request. The results of that request arrive in the activity's own
 * callback, not through this class.
 */
package com.welnodex.easygo.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Android tells "refused before" apart only by the rationale flag, which is also false before
     * the first request, so a never-asked permission is reported as turned down and don't ask.
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When all are granted, or the array is empty, the call goes straight to onHasPermission.
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] deniedArray = denied.toArray(new String[0]);
        for (String permission : deniedArray) {
            // One denied permission with the rationale flag is enough: with A and B denied and
            // only B flagged, both are still reported as turned down.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callBack.onUserHasAlreadyTurnedDown(deniedArray);
                return;
            }
        }
        // Reached only when no denied permission has the flag.
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
