/*
 * A spinner that lets the user tick several strings in a multi-choice dialog instead of picking
 * one. items and checked are parallel lists, while the spinner's own adapter holds a single
 * summary string that is rebuilt after changes. A static savedSelection carries ticked strings
 * across instances and item reloads: addItem and setItems read it, and commitSelection writes it
 * and then notifies registered CssRefreshListener objects. performClick builds the dialog and
 * hands its choices and buttons to helper listener classes, each given this spinner.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CssMultiSpinnerSelect extends Spinner {

    /**
     * Index i of checked says whether items[i] is ticked. Both lists are null until setItems runs,
     * so addItem, selectAll and the selection getters need setItems called first.
     */
    private ArrayList items;
    ArrayList checked;
    android.widget.ArrayAdapter<String> adapter;
    /**
     * Snapshot of checked that performClick hands to the dialog; setAllItemsChecked keeps it in
     * step with checked.
     */
    boolean[] checkedState = null;
    /**
     * Created lazily by addListener and guarded by this spinner's monitor.
     */
    private ArrayList listeners;

    // selection kept across instances so it can be restored when items are reloaded
    private static ArrayList savedSelection = new ArrayList();

    /**
     * The adapter is installed through super because this class's own setAdapter override throws.
     */
    public CssMultiSpinnerSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = null;
        checked = null;

        adapter = new android.widget.ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    public CssMultiSpinnerSelect(Context context) {
        super(context);

        items = null;
        checked = null;

        adapter = new android.widget.ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    /**
     * Ticks every item, refreshes the summary and commits, so the static selection and the
     * listeners see the change. It does not touch an open dialog's list view, which
     * setAllItemsChecked does.
     */
    public void selectAll() {
        for (int i = 0; i < checked.size(); i++)
            checked.set(i, true);
        adapter.clear();
        adapter.add(buildSummary());
        commitSelection();
    }

    public synchronized void addListener(CssRefreshListener listener) {
        if (listeners == null)
            listeners = new ArrayList();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sets or clears every entry in checked, checkedState and the dialog's list view, then
     * refreshes the summary without committing or notifying. A null checked counts as zero items,
     * so nothing changes; any error is printed and swallowed.
     */
    final void setAllItemsChecked(boolean checkAll, AlertDialog alertDialog) {
        try {
            ListView listView = alertDialog.getListView();
            for (int i = 0; i < ((checked != null) ? checked.size() : 0); i++) {
                checked.set(i, checkAll);
                checkedState[i] = checkAll;
                listView.setItemChecked(i, checkAll);
            }
            adapter.clear();
            adapter.add(buildSummary());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unboxes in list order. performClick passes checked, so setItems must have run first.
     */
    private boolean[] toBooleanArray(List<Boolean> list) {
        boolean[] ret = new boolean[list.size()];
        int i = 0;
        for (Iterator<Boolean> e = list.iterator(); e.hasNext(); ) {
            ret[i++] = e.next().booleanValue();
        }
        return ret;
    }

    /**
     * Replaces the shared static selection with the strings ticked right now.
     */
    private void saveSelection() {
        savedSelection.clear();
        savedSelection.addAll(getSelectedStrings());
    }

    /**
     * An empty saved selection leaves checked untouched, so items keep the states they were built
     * with.
     */
    private void restoreSelection() {
        if (!savedSelection.isEmpty())
            setSelection(savedSelection);
    }

    /**
     * With items [A, B, C] where B and C are ticked, the loop stops at B and returns "B". With
     * nothing ticked it returns an empty string.
     */
    final String buildSummary() {
        StringBuilder sb = new StringBuilder();
        boolean needComma = false;
        for (int i = 0; i < checked.size(); i++) {
            if ((Boolean) checked.get(i)) {
                if (needComma)
                    sb.append(", ");
                needComma = true;
                sb.append(items.get(i));
                // only the first selected item is shown
                i = items.size();
            }
        }
        return sb.toString();
    }

    /**
     * Saving and then restoring reapplies the selection by string through setSelection(List),
     * which also rebuilds the summary before the listeners run.
     */
    final void commitSelection() {
        saveSelection();
        restoreSelection();
        notifyListeners();
    }

    /**
     * Copies the list under the lock and calls each listener outside it, so a listener that
     * registers another does not disturb the loop. An exception from one listener is logged and
     * the rest still run.
     */
    private void notifyListeners() {
        ArrayList list;
        synchronized (this) {
            if (listeners == null)
                return;
            list = (ArrayList) listeners.clone();
        }
        for (int i = 0; i < list.size(); i++) {
            CssRefreshListener listener = (CssRefreshListener) list.get(i);
            try {
                listener.onRefresh();
            } catch (Exception ex) {
                Log.d("CssMultiSpinnerSelect", "Error in CssMultiSpinnerSelect processEvent " + ex.getMessage());
            }
        }
    }

    /**
     * A new item starts ticked when its string is in the shared saved selection. Adding the same
     * string twice gives two separate entries.
     */
    public void addItem(String item) {
        items.add(item);
        boolean checkIt = savedSelection.contains(item);
        checked.add(checkIt);
    }

    /**
     * Adds in the set's iteration order; an element that is not a String throws
     * ClassCastException.
     */
    public void addItems(Set set) {
        Set<String> set1 = set;
        for (String addr : set1) {
            addItem(addr);
        }
    }

    /**
     * Returns the live item list itself, so changes a caller makes alter the spinner's items.
     */
    public ArrayList getAPsList() {
        return items;
    }

    /**
     * Indices come out as Integer objects in ascending order.
     */
    public List getSelectedIndicies() {
        int i;
        List selection = new LinkedList();
        for (i = 0; i < items.size(); ++i) {
            if ((Boolean) checked.get(i))
                selection.add(i);
        }
        return selection;
    }

    public List getSelectedStrings() {
        List selection = new LinkedList();
        for (int i = 0; i < items.size(); ++i) {
            if ((Boolean) checked.get(i)) {
                selection.add(items.get(i));
            }
        }
        return selection;
    }

    /**
     * Reapplies the saved selection, then gives the dialog a snapshot of checked to show. Select
     * All and Clear All get new click listeners after show(), because getButton returns the
     * buttons only once the dialog is shown. A listener set this way keeps the dialog open on
     * press, unlike the builder's button listeners.
     */
    @Override
    public boolean performClick() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getContext());
        restoreSelection();
        checkedState = toBooleanArray(checked);
        if (checkedState != null) {
            builder.setMultiChoiceItems((CharSequence[]) items.toArray(new String[items.size()]),
                    checkedState, new MultiChoiceListener(this));
        }
        builder.setNegativeButton("Select All",
                new EmptyDialogClickListener(this));
        builder.setNeutralButton("Clear All",
                new EmptyDialogClickListenerAlt(this));
        builder.setPositiveButton("Ok", new DialogCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener(new SelectAllClickListener(this, alertDialog));

        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                .setOnClickListener(new DeselectAllClickListener(this, alertDialog));
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        throw new RuntimeException("setAdapter is not supported by MultiSelectSpinner.");
    }

    /**
     * Copies the list, clears every tick, then reapplies the saved selection by string. The
     * adapter shows the first item's label rather than a tick summary until a later change
     * rebuilds it.
     */
    public void setItems(List items) {
        this.items = new ArrayList(items);
        Boolean[] checked = new Boolean[this.items.size()];
        Arrays.fill(checked, Boolean.FALSE);
        this.checked = new ArrayList(Arrays.asList(checked));
        restoreSelection();
        adapter.clear();
        if (!this.items.isEmpty())
            adapter.add((String) this.items.get(0));
    }

    public void setItems(String items[]) {
        setItems(Arrays.asList(items));
    }

    @Override
    public void setSelection(int index) {
        if (index >= 0 && index < checked.size())
            checked.set(index, true);
        adapter.clear();
        adapter.add(buildSummary());
    }

    /**
     * Clears every tick, then ticks the first item equal to each selected string; strings not
     * found in items are ignored. For items [A, B, A] and selection [A], only index 0 ends up
     * ticked.
     */
    public void setSelection(List selection) {
        if (checked == null)
            checked = new ArrayList();

        for (int i = 0; i < items.size(); ++i) {
            checked.set(i, false);
        }

        for (Iterator ai = selection.iterator(); ai.hasNext(); ) {
            String sel = (String) ai.next();
            for (int j = 0; j < items.size(); ++j) {
                if (((String) items.get(j)).equals(sel)) {
                    checked.set(j, true);
                    break;
                }
            }

        }

        adapter.clear();
        adapter.add(buildSummary());
    }
}
