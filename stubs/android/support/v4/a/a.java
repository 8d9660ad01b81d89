// Stand-in for the support library's ActivityCompat (obfuscated android.support.v4.a.a).
package android.support.v4.a;

import android.app.Activity;

public class a extends android.support.v4.b.a {
    /** requestPermissions(activity, permissions, requestCode) */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
