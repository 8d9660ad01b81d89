// Stand-in for the support library's FragmentManager (obfuscated android.support.v4.a.ae), wrapping the framework one.
package android.support.v4.a;

import android.app.FragmentManager;

public class ae {
    private final FragmentManager fm;

    public ae(FragmentManager fm) {
        this.fm = fm;
    }

    /** beginTransaction() */
    public at a() {
        return new at(fm.beginTransaction());
    }

    public FragmentManager unwrap() {
        return fm;
    }
}
