// Stand-in for the support library's ContextCompat (obfuscated android.support.v4.b.a).
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a {
    /** checkSelfPermission(context, permission) */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
