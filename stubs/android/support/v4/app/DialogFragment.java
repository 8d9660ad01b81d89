// Stand-in for the support library's DialogFragment, built on the framework DialogFragment.
package android.support.v4.app;

import android.support.v4.a.ae;

public class DialogFragment extends android.app.DialogFragment {
    public void show(ae manager, String tag) {
        show(manager.unwrap(), tag);
    }
}
