/*
 * Builds a six-column Android table of per-access-point signal statistics read from the
 * CssDataCache singleton. onCreateView inflates the layout into a static root view and runs
 * onViewCreated, which sets the sub-header text, looks up the table and adds the header row.
 * refresh then clears the table, re-adds the header and appends one row for each key returned by
 * getNames, in that set's iteration order. onCreateView must run before refresh, because refresh
 * uses the table field that onViewCreated fills.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.css.cache.CssDataCache;
import com.tornevik.wificonsole.system.survey.css.cache.CssStats;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Set;

public class CssTableFragment 
{
   /**
    * Static, so the inflated view is shared by every instance and replaced by each onCreateView
    * call.
    */
   private static View rootView = null;
   private Context context;
   private TextView alertText;   
   /**
    * Header captions in the order that createRow fills its cells; a title added here without a
    * matching cell in createRow leaves rows shorter than the header.
    */
   public static final String[] columnTitles = new String[] 
      {
         "AP Name", 
         "AP MAC Address", 
         "Latest Value",
         "Min Value", 
         "Max Value", 
         "Mean Value"
      };
 
   private boolean viewCreated = false;
   private TableLayout table = null;
   
   public CssTableFragment(Context context)
   {
      this.context = context; 
   }
   
   /**
    * Builds one row for a BSSID key: its label, the key itself, then latest, min, max and mean
    * from its CssStats. When the cache has no stats for the key, the row is returned with no
    * cells, and refresh still adds that empty row to the table.
    */
   private TableRow createRow(String name, int rowNumber)
   {
      TableRow row;
      LayoutParams rowParams;
      TextView rowTextView;
            
      rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      
      row = new TableRow(this.context);
      row.setVerticalScrollBarEnabled(true);
      
      CssStats stats = CssDataCache.getInstance().getStats(name);
      
      if (stats == null)
         return row;

      // string cell
      rowTextView = new TextView(this.context);
      styleCell(rowTextView, rowNumber);
      rowTextView.setText(CssDataCache.getInstance().getLabel(name));
      row.addView(rowTextView, rowParams);

      // string cell
      rowTextView = new TextView(this.context);
      styleCell(rowTextView, rowNumber);
      rowTextView.setText(name);
      row.addView(rowTextView, rowParams);
      
      // numeric value
      rowTextView = new TextView(this.context);
      styleCell(rowTextView, rowNumber);
      // Float values print through string concatenation, so a latest reading of -60 shows as
      // "-60.0".
      rowTextView.setText(""+stats.getLatest());
      row.addView(rowTextView, rowParams);
      
      // numeric value
      rowTextView = new TextView(this.context);
      styleCell(rowTextView, rowNumber);
      rowTextView.setText(""+stats.getMin());
      row.addView(rowTextView, rowParams);
      
      // numeric value
      rowTextView = new TextView(this.context);
      styleCell(rowTextView, rowNumber);
      rowTextView.setText(""+stats.getMax());
      row.addView(rowTextView, rowParams);
      
      // numeric value
      NumberFormat f = new DecimalFormat("#.#");
      rowTextView = new TextView(this.context);
      styleCell(rowTextView, rowNumber);
      // The #.# pattern keeps at most one fractional digit and drops a zero one, so a mean of
      // -65.33 shows "-65.3" and -65.0 shows "-65".
      rowTextView.setText(""+f.format(stats.getMean()));
      row.addView(rowTextView, rowParams);
      
      return row;
   }
   
   private TextView styleHeader(TextView cell)
   {
      cell.setBackgroundColor(Color.rgb(180, 180, 252));
      
      cell.setPadding(15, 5, 15, 5);
      cell.setTextSize(18);
      cell.setTypeface(null, Typeface.BOLD);
      cell.setGravity(Gravity.CENTER);
      
      int fontColor = Color.rgb(1, 55, 109);
      cell.setTextColor(fontColor);
      
      return cell;
   }
   
   /**
    * Picks the background by row parity: odd numbers get light blue and even numbers white, so
    * with refresh counting from 1 the first data row is blue.
    */
   private TextView styleCell(TextView cell, int rowNumber)
   {
      int bgColor = Color.rgb(210, 231, 252);
      int fontColor = Color.rgb(1, 55, 109);
      
      if ((rowNumber % 2) == 0)
         bgColor = Color.rgb(255, 255, 255);      
            
      cell.setBackgroundColor(bgColor);
      
      cell.setPadding(10, 5, 10, 5);
      cell.setTextSize(18);
      cell.setGravity(Gravity.CENTER);
      cell.setTextColor(fontColor);
      
      return cell;
   }

   private TableLayout findTable()
   {
      // Assigns the field as well as returning it; addHeaderRow and refresh work through the
      // field.
      table = (TableLayout) rootView.findViewById(ResourceIds.csstable);
      
      return table;
   }

   private TableRow addHeaderRow()
   {
      LayoutParams rowParams;
      TextView rowTextView;
      String columnTitle;
      TableRow rowHeader;
      
      rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      
      // define header row
      rowHeader = new TableRow(this.context);

      // header
      for(int c = 0; c < columnTitles.length; c++) 
      {
         columnTitle = columnTitles[c];  
         rowTextView = new TextView(this.context);  
         styleHeader(rowTextView);
         
         rowTextView.setText(columnTitle);  
         rowHeader.addView(rowTextView, rowParams);  
      }
      
      // Appends to whatever table is in the field, so findTable must have run first.
      table.addView(rowHeader);
      
      return rowHeader;
   }    

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
   {
      rootView = inflater.inflate(LayoutResources.wificonsole_css_table, container, false);
      
      viewCreated = true;
      
      // The table and its header are set up here, so refresh can run once isViewCreated is true.
      onViewCreated();
      
      return rootView;
   }
   
   public void onViewCreated()
   {
      // set sub-header text
      alertText = (TextView) rootView.findViewById(ResourceIds.txt_csstable_alert_value);         
      alertText.setText("Continuous Site Survey Data Table");
      
      // prepare a table
      findTable();
      
      // put title row
      addHeaderRow();                
   }
   
   /**
    * Rebuilds the whole table from the cache on each call rather than updating rows in place.
    */
   public void refresh()
   {
      // clean up table
      table.removeAllViews();
      
      // Clearing removed the header too, so the table is looked up and the header added again.
      findTable();
      addHeaderRow();
      
      String name;
      Set<String> apNames = CssDataCache.getInstance().getNames();
      // Starts at 1 so the first data row takes the odd colour in styleCell.
      int rowNumber = 1;
      
      for(Iterator<String> iter = apNames.iterator(); iter.hasNext(); )
      {
         name = iter.next();
         
         table.addView(createRow(name, rowNumber++));
      }
   }
   
   public boolean isViewCreated()
   {
      return viewCreated;
   }
   
}
