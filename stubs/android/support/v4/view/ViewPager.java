// Stand-in for the support library's ViewPager: a frame holding every page's fragment, showing the current one.
package android.support.v4.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.a.aq;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private aq adapter;
    private cc listener;
    private int current;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Creates and adds every page's fragment at once, then shows page 0. */
    public void setAdapter(aq adapter) {
        this.adapter = adapter;
        current = 0;
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        FragmentManager fm = adapter.manager().unwrap();
        FragmentTransaction ft = fm.beginTransaction();
        // Every page's fragment is made and added at once, while the library creates only the
        // current page and its neighbours within the offscreen limit.
        for (int i = 0; i < adapter.b(); i++) {
            String tag = "android:switcher:" + getId() + ":" + i;
            if (!adapter.page(i, tag).isAdded()) {
                ft.add(getId(), adapter.page(i), tag);
            }
            if (i == current) {
                ft.show(adapter.page(i));
            } else {
                ft.hide(adapter.page(i));
            }
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    public aq getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(cc listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows page item, hides the others and tells the listener when the page changes. */
    public void setCurrentItem(int item) {
        // Out-of-range items are ignored here; the library clamps them to the first or last page.
        if (adapter == null || item == current || item < 0 || item >= adapter.b()) {
            return;
        }
        current = item;
        FragmentTransaction ft = adapter.manager().unwrap().beginTransaction();
        for (int i = 0; i < adapter.b(); i++) {
            if (i == item) {
                ft.show(adapter.page(i));
            } else {
                ft.hide(adapter.page(i));
            }
        }
        ft.commitAllowingStateLoss();
        if (listener != null) {
            listener.a(item);
        }
    }
}
