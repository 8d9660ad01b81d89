// Stand-in for the support library's FragmentActivity, built on the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.a.ae;

public class FragmentActivity extends Activity {
    public ae getSupportFragmentManager() {
        return new ae(getFragmentManager());
    }
}
