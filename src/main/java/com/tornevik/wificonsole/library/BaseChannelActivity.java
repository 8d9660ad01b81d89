/*
 * Base screen for the channel charts. onCreate starts scanning through mainScreen's reportManager
 * and starts a RefreshThread. Through RefreshHandler, that thread calls refreshChart every
 * refreshInterval ms until onDestroy clears running and stops scanning. The band spinner switches
 * between two static, sorted channel lists, and a real switch also calls refreshChart.
 * refreshChart is empty here, so any drawing comes from an override that reads currentChannels,
 * chart and plotView.
 */
package com.tornevik.wificonsole.library;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;

import com.tornevik.wificonsole.system.scan.SortableAp;
import com.tornevik.wificonsole.system.scan.WifiAp;

import org.a.b_2;
import org.a.c.d;

public class BaseChannelActivity extends Activity {
    
    /**
     * Position 0 picks the full list and any other position picks the filtered one. The reference
     * comparison redraws only on an actual change, so choosing position 1 twice redraws once.
     */
    void selectBand( long band ) {
        ArrayList<Integer> priorChannels = currentChannels;
        if ( band == 0 )
            currentChannels = fullChannelList;
        else
            currentChannels = filteredChannelList;
        if ( priorChannels != currentChannels )
            refreshChart();
    }
    
    private static void sortChannelLists() {
        Collections.sort( fullChannelList );
        // Iterates a copy because removing from the list being iterated would throw
        // ConcurrentModificationException. remove receives the Integer as an object, so it drops
        // that value, not an index.
        for ( Integer thisChannel : (ArrayList<Integer>)filteredChannelList.clone() ) {
            // Keeps channels 30 to 165 inclusive. For example, 36 stays and 14 or 169 would be
            // removed.
            if ( thisChannel < 30 || thisChannel > 165 )
                filteredChannelList.remove( thisChannel );
        }
        Collections.sort( filteredChannelList );
    }
    
    protected void refreshChart() {
    }

   
    /**
     * Does nothing before a chart exists. Otherwise it also detaches plotView from graphLayout.
     */
    protected void removeGraph() {
        if ( chart != null ) {
            for ( int i = 0; i < chart.d(); i++ )
                chart.b( chart.a( i ) );
            graphLayout.removeView( plotView );
        }
    }
        
    /**
     * Wraps each AP passed by mainScreen's settings filter in a SortableAp. The returned list is
     * raw and is not sorted here.
     */
    protected ArrayList buildChannelList() {
        ArrayList list = new ArrayList();
        for ( WifiAp ap : mainScreen.wifiData.settings.filterAPs( mainScreen.wifiData.mapResults, false ) )
            list.add( new SortableAp( ap ) );
        return list;
    }
    
    private static final ArrayList<Integer> fullChannelList = new ArrayList<Integer>( WifiAp.map24.values());
    private static final ArrayList<Integer> filteredChannelList = new ArrayList<Integer>( WifiAp.map5.values());

    static  {
        // Runs after both list initializers above, because static initialization follows textual
        // order, so the lists are already filled.
        sortChannelLists();
    }
    
    protected RelativeLayout graphLayout;
    
    /**
     * Static, and it must be assigned before onCreate, which dereferences it right away.
     */
    public static MainScreenActivity mainScreen;
    protected ArrayList<Integer> currentChannels;
    protected d chart;
    protected b_2 plotView;
    
    boolean running;
    Handler refreshHandler;
    int refreshInterval = 2000;
    
    private Spinner bandSpinner = null;
    
    public BaseChannelActivity() {
        refreshHandler = new RefreshHandler( this );
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // Each screen starts on the full channel list until the band spinner reports a selection.
        currentChannels = fullChannelList;
        
        // The sensor-landscape orientation is only requested on API level 9 and above.
        if ( Build.VERSION.SDK_INT >= 9 )
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
        
        
        
        graphLayout  = (RelativeLayout)findViewById( ResourceIds.graphChannelUse );
        
        
        
        RelativeLayout rl = (RelativeLayout)findViewById( ResourceIds.graphChannelUseA );
        
        bandSpinner = (Spinner) rl.findViewById( ResourceIds.spinnerBandSelection );
        bandSpinner.setOnItemSelectedListener( new ChannelBandSpinnerListener( this ) );
        
        // Makes the JDK sorts use the legacy merge sort, which does not throw when a comparator
        // breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true"); 
        
        mainScreen.reportManager.beginScanning();
        
        running = true;
        // running is set before the start because the thread's loop exits as soon as it reads
        // false.
        new RefreshThread( this ).start();
    }
    
    @Override
    public void onDestroy() {
        // Clearing running ends RefreshThread's loop after its current sleep.
        running = false;
        mainScreen.reportManager.stopScanning();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
