/*
 * Two synced views of CSS survey data, a table fragment and a chart, shown in a ViewPager driven
 * by ActionBar tabs. Selecting a tab moves the pager, and a page-change listener holding the
 * action bar reacts to swipes. onCreate posts the first refresh, and refreshCharts uses isBusy to
 * skip a refresh while one is still running. When launched with the GET_CSS_SNAPSHOT extra,
 * captureSnapshot schedules a save of the chart container.
 */
package com.tornevik.wificonsole.library;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.system.survey.css.CssChart;
import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

public class ShowCssChartActivity extends android.support.v4.a.x implements ActionBar.TabListener {

    private ViewPager viewPager;
    /**
     * Static, so a new adapter from each onCreate replaces the one shared across instances.
     */
    private static CssPagerAdapter pagerAdapter;
    /**
     * Both fragments are built at field initialisation, before onCreate, each holding this
     * activity.
     */
    com.tornevik.wificonsole.system.survey.css.CssTableFragment chartFragmentOne = new com.tornevik.wificonsole.system.survey.css.CssTableFragment(this);
    CssChart chartFragmentTwo = new CssChart(this);
    int currentTab;
    Runnable refreshRunnable = new ChartRefreshRunnable(this);
    Handler refreshHandler = new ChartHandler(this);
    static View snapshotView = null;

    /**
     * Set only around refreshCharts to block overlapping refreshes; isLoading is raised by
     * startSnapshotThread and cleared by setLoading.
     */
    boolean isBusy;
    boolean isLoading;

    boolean snapshotRequested = false;

    /**
     * Runs only when the GET_CSS_SNAPSHOT extra is true. The save is posted 10 ms later on the
     * calling thread's looper; if any step throws, the error is ignored and no snapshot is taken.
     */
    final void captureSnapshot() {
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean("GET_CSS_SNAPSHOT")) {
            try {
                RelativeLayout container = chartFragmentTwo.getContainer();
                CssSnapshotHolder snapshotHolder = new CssSnapshotHolder();
                new Handler().postDelayed(new SnapshotSaveRunnable(this, snapshotHolder, container), 10L);
            } catch (Exception e) {
            }
        }

    }

    /**
     * isLoading is set before the thread starts, so the thread sees true from its first step.
     */
    final void startSnapshotThread() {
        this.isLoading = true;
        new ChartRefreshThread(this).start();


    }

    /**
     * isBusy is cleared even when a refresh throws, because the exception is caught first. The
     * chart only schedules its refresh, while the table refreshes at once.
     */
    final void refreshCharts() {
        if (!isBusy) {
            isBusy = true;
            try {
                chartFragmentTwo.scheduleRefresh();

                chartFragmentOne.refresh();
            } catch (Exception e) {
            }
            isBusy = false;
        }

    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isBusy = false;

        setContentView(LayoutResources.wificonsole_config_css_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        pagerAdapter = new CssPagerAdapter(ShowCssChartActivity.this, f());
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        viewPager = (ViewPager) findViewById(ResourceIds.css_main_pager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ChartPageChangeListener(this, actionBar));

        // Adds one tab per adapter page, each labelled from the adapter and using this activity as
        // its listener.
        for (int i = 0; i < pagerAdapter.b(); i++) {
            actionBar.addTab(actionBar.newTab().setText(pagerAdapter.c(i))
                    .setTabListener(this));
        }

        // Posted rather than run directly, so the first chart refresh happens after onCreate
        // returns.
        refreshHandler.post(refreshRunnable);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loading flag so work started by startSnapshotThread can tell the screen is
        // gone.
        setLoading(false);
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
