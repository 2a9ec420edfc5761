/*
 * Passes a permission check to ContextCompat and returns its granted or denied code.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
