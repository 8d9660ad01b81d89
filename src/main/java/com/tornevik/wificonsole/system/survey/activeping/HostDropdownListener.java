/*
 * Opens a drop-down list under the host field of the ping settings dialog each time its button is
 * clicked. The list is built fresh on every click, with the saved host first and the default host
 * names after it. The popup is kept in a field so that the item listener can close it once a host
 * is picked.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

class HostDropdownListener implements View.OnClickListener{
    final PingSettingsDialog owner;
    PopupWindow hostPopup;

    HostDropdownListener(PingSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // Copying the shared default list lets the saved host be inserted at the top without
            // changing DEFAULT_HOSTS for later clicks.
            List hosts = new ArrayList(PingSettingsDialog.DEFAULT_HOSTS);
            hosts.add(0, owner.settings.getHost());
            ArrayAdapter adapter = new ArrayAdapter(owner.dialog.getContext(), android.R.layout.simple_spinner_dropdown_item,
                                                    hosts);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            ListView listView = new ListView(owner.dialog.getContext());
            listView.setCacheColorHint(0x00000000);
            listView.setBackgroundColor(Color.rgb(40,40,40));

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HostItemClickListener(this, listView));

            // The popup is as wide as the host field, and passing true makes it focusable.
            hostPopup = new PopupWindow(listView, owner.hostEdit.getWidth(),
                    WindowManager.LayoutParams.WRAP_CONTENT,true);
            hostPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adapter.notifyDataSetChanged();

            hostPopup.showAsDropDown(owner.hostEdit, 0, 0);
        } catch (Exception e) {}
    }

}
