// Stand-in for the support library's FragmentPagerAdapter (obfuscated android.support.v4.a.aq): pages are fragments from a(int).
package android.support.v4.a;

import java.util.ArrayList;
import java.util.List;

public abstract class aq {
    private final ae fm;
    private final List<s> pages = new ArrayList<s>();

    public aq(ae fm) {
        this.fm = fm;
    }

    /** getItem(position): a new fragment for the page. */
    public abstract s a(int position);

    /** getCount() */
    public abstract int b();

    /** getPageTitle(position) */
    public CharSequence c(int position) {
        return null;
    }

    public int getPageCount() {
        return b();
    }

    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    /** The page's fragment: the one the manager already holds under tag, else a(position); kept once made. */
    public s page(int position, String tag) {
        while (pages.size() <= position) {
            pages.add(null);
        }
        if (pages.get(position) == null) {
            android.app.Fragment held = fm.unwrap().findFragmentByTag(tag);
            pages.set(position, held instanceof s ? (s) held : a(position));
        }
        return pages.get(position);
    }

    public s page(int position) {
        return position < pages.size() ? pages.get(position) : null;
    }

    public ae manager() {
        return fm;
    }
}
