// Stand-in for the support library's FragmentActivity (obfuscated android.support.v4.a.x).
package android.support.v4.a;

public class x extends android.support.v4.app.FragmentActivity {
    /** getSupportFragmentManager() */
    public ae f() {
        return getSupportFragmentManager();
    }
}
