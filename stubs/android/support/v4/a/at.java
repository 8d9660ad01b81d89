// Stand-in for the support library's FragmentTransaction (obfuscated android.support.v4.a.at), wrapping the framework one.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class at {
    private final FragmentTransaction ft;

    public at(FragmentTransaction ft) {
        this.ft = ft;
    }

    /** add(containerViewId, fragment) */
    public at a(int containerViewId, s fragment) {
        ft.add(containerViewId, fragment);
        return this;
    }

    /** remove(fragment) */
    public at a(s fragment) {
        ft.remove(fragment);
        return this;
    }

    /** commit() */
    public int a() {
        return ft.commit();
    }
}
