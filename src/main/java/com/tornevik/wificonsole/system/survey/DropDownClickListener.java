/*
 * Shows a list of choices from an adapter as a drop-down under a text field when a view is
 * clicked. The popup is built on the first click and reused afterwards. Item clicks go to a
 * SiteListClickListener, which gets the list and the text field.
 */
package com.tornevik.wificonsole.system.survey;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

class DropDownClickListener implements View.OnClickListener {
    final ApAssociationPanel owner;
    private final ArrayAdapter adapter;
    private final EditText textField;
    PopupWindow popup;

    DropDownClickListener(ApAssociationPanel owner, ArrayAdapter adapter, EditText textField) {
        this.owner = owner;
        this.adapter = adapter;
        this.textField = textField;
    }

    @Override
    public void onClick(View v) {
        try {
            // The popup is built only once, so later clicks reuse the same list and adapter.
            if (popup == null) {
                ListView listview = new ListView(owner.view.getContext());
                listview.setCacheColorHint(0);
                listview.setBackgroundColor(Color.rgb(50, 50, 50));
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new SiteListClickListener(this, listview, textField));
                // A focusable 350 by 300 popup, so touches outside it can close it.
                popup = new PopupWindow(listview, 350, 300, true);
                popup.setBackgroundDrawable(new ColorDrawable(0));
                adapter.notifyDataSetChanged();
            }
            // Placed 10 pixels below the text field; any exception while showing is silently
            // dropped.
            popup.showAsDropDown(textField, 0, 10);
        } catch (Exception e) {}
    }
}
