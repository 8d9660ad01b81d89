// Stand-in for the support library's ViewPager.SimpleOnPageChangeListener (obfuscated android.support.v4.view.cc).
package android.support.v4.view;

public class cc {
    /** onPageSelected(position) */
    public void a(int position) {
    }
}
