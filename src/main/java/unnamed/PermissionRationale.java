/*
 * Wraps two ActivityCompat calls: whether to explain a permission before asking again, and the
 * request itself, whose answer comes back tagged with requestCode.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionRationale {

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
