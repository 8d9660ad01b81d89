/*
 * Item-click handler for the quick-access menu. It dismisses the menu dialog first, then passes
 * the label at the clicked position to SystemMenu.onMenuItemSelected for dispatch. The label is
 * read from the same adapter the list displays.
 */
package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.tornevik.wificonsole.util.MenuListAdapter;

/** Closes the menu dialog and dispatches the chosen item. */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SystemMenu menu;
    MenuItemClickListener(SystemMenu menu, Dialog dialog, MenuListAdapter adapter) {
        this.menu = menu;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    private final Dialog dialog;
    private final MenuListAdapter adapter;

    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        // The cast relies on the adapter holding the String labels from buildMenuItems.
        menu.onMenuItemSelected((String) adapter.getItem(position));
    }
}
