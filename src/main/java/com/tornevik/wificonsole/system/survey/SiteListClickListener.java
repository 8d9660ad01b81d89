/*
 * Handles a pick in the drop-down site list: the item's text, shortened by the outer owner's
 * truncateLabel, goes into the search field; the AP returned by findAp, if any, becomes the survey
 * controller; and the popup closes either way.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tornevik.wificonsole.system.scan.WifiAp;

class SiteListClickListener implements ListView.OnItemClickListener {

    final DropDownClickListener owner;
    private final ListView listView;
    private final EditText searchText;

    SiteListClickListener(DropDownClickListener owner, ListView listView, EditText searchText) {
        this.owner = owner;
        this.listView = listView;
        this.searchText = searchText;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter item must be a String, since any other type makes this cast throw.
        String text = (String) listView.getItemAtPosition(position);
        searchText.setText(owner.owner.truncateLabel(text));

        WifiAp ap = owner.owner.findAp(text);
        if (ap != null) {
            SurveyConfigDialog.getInstance().setController(ap);
        }

        owner.popup.dismiss();
    }
}
