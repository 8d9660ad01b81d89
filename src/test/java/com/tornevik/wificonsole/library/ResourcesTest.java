/*
 * Checks that the integer ids held in the app's own constant classes name the expected layout,
 * drawable, string, view and menu resources. A bare Activity supplies the Resources and the
 * inflaters, so none of the app's screens has to start.
 */
package com.tornevik.wificonsole.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The numbers the code hard-codes must resolve to the resources of the same name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdsResolveToTheirNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources res = activity.getResources();
        assertEquals("wificonsole_mainscreen", res.getResourceEntryName(LayoutResources.wificonsole_mainscreen));
        assertEquals("tornevik_logo", res.getResourceEntryName(DrawableIds.tornevik_logo));
        assertEquals("WiFi Console", res.getString(StringResources.app_name));

        // The about layout is inflated without a parent and then reused as the anchor view that
        // PopupMenu requires, which is built only to get an empty Menu to inflate into.
        View about = LayoutInflater.from(activity).inflate(LayoutResources.wificonsole_about, null);
        assertTrue(about.findViewById(ResourceIds.btnOkForAboutDlg) instanceof Button);

        Menu menu = new PopupMenu(activity, about).getMenu();
        activity.getMenuInflater().inflate(MenuResources.wificonsole_mainscreen_menu, menu);
        // The System Menu item lives inside the Views submenu, so it is looked up through that
        // item's SubMenu rather than on the top-level menu.
        assertNotNull(menu.findItem(ResourceIds.menuViews).getSubMenu().findItem(ResourceIds.submenuSystemMenu));
    }
}
