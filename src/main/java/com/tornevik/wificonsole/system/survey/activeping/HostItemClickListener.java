/*
 * Handles a pick in the host drop-down: the chosen text goes into the dialog's host field and the
 * popup held by the drop-down listener is closed. Settings are not touched here; the host is only
 * stored when the dialog is saved.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class HostItemClickListener implements AdapterView.OnItemClickListener {
    final HostDropdownListener owner;

    private final ListView listView;

    HostItemClickListener(HostDropdownListener owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String host = (String) listView.getItemAtPosition(position);
        owner.owner.hostEdit.setText(host);
        owner.hostPopup.dismiss();
    }
}
