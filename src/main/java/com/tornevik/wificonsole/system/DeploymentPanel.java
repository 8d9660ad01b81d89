/*
 * Controls a floor's WiFi survey. It holds the scanned APs and their map markers, the recorded
 * survey points, the planned path points and the notes, and it drives the painters and the heat
 * map that draw them. initialize must run before almost any other call, because it creates the
 * activity reference, filters, project store, painters and AP matcher that the methods use. A
 * survey starts with startSurvey, which posts the periodic scan task. It ends with stopSurvey,
 * which stops scanning, reloads config, posts a delayed RestartTask and then picks an end action.
 * Loaded data comes in through displayRetrievedSurveyData, and map zoom re-lays everything out
 * through reloadSurveyData.
 */
package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.overlay.ApMatcher;
import com.tornevik.wificonsole.overlay.RobotMarker;
import com.tornevik.wificonsole.overlay.SurveyNotesPainter;
import com.tornevik.wificonsole.overlay.SurveyOverlay;
import com.tornevik.wificonsole.overlay.SurveyPainter;
import com.tornevik.wificonsole.heatmap.HeatMapView;
import com.tornevik.wificonsole.heatmap.HeatmapConfig;
import com.tornevik.wificonsole.system.download.SurveyUploader;
import com.tornevik.wificonsole.system.report2.PerformanceThresholds;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.CsvSurveySaver;
import com.tornevik.wificonsole.system.survey.PreSurveyPoint;
import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.survey.SurveyController;
import com.tornevik.wificonsole.system.survey.SurveyNote;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.autosave.AutoSaveTask;
import com.tornevik.wificonsole.system.survey.css.CssRecordBuffer;
import com.tornevik.wificonsole.system.survey.css.CssSettings;
import com.tornevik.wificonsole.system.survey.css.CssSettingsDialog;
import com.tornevik.wificonsole.system.survey.css.CssSurveyController;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.system.survey.sampling.SurveyRefresher;
import com.tornevik.wificonsole.system.survey.sampling.SurveyTrail;
import com.tornevik.wificonsole.util.IdleTimer;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.ProgressManager;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class DeploymentPanel implements FilterListener {
    private static String panelName = "DeploymentPanel";

    /**
     * Filter state. This panel registers as its listener in initialize, so every change arrives in
     * onFiltersChanged.
     */
    public Filters settings;
    public MainScreenActivity activity;
    /**
     * Matches scan results to markers. AutoSaveTimer reads hasMatches on it to decide whether to
     * tick.
     */
    public ApMatcher displayManager;
    private ProjectManager dataStore;
    public HeatMapView heatmapView;
    public SurveyPainter pointLayer;
    public SurveyOverlay pathLayer;
    public SurveyNotesPainter noteLayer;
    public CssSurveyController cssView;
    public SurveyController scanView;
    public RobotMarker floorOverlay;
    public SurveyRefresher surveyTool;
    private PerformanceThresholds tracker;
    /**
     * Scanned APs shown on the floor, kept index-aligned with mapViews: marker l belongs to result
     * l. displayRetrievedSurveyData appends both lists in pairs.
     */
    public ArrayList<WifiAp> mapResults;
    public ArrayList<ApMarker> mapViews;
    /**
     * Recorded points in order. Unplaced entries stay in the list; drawing skips them and
     * countSurveyRuns groups them.
     */
    public ArrayList<SurveyPoint> surveyPoints;
    /**
     * Latest scan. prepareNewPoint attaches it to the next new point. After a load it holds the
     * last drawn point's scans, or all retrieved APs.
     */
    public ArrayList<WifiAp> pendingResults;
    /**
     * Planned path points, drawn by redrawPaths.
     */
    public ArrayList<PreSurveyPoint> pathList;
    public ArrayList<SurveyNote> noteList;
    /**
     * Emptied whenever the points are cleared and when a survey session ends.
     */
    public SurveyTrail undoHistory;
    /**
     * Written only through setScanning. handleSurveyEnd checks it first to choose the upload over
     * the CSV export.
     */
    private boolean scanning;
    private boolean updatingHeatmap;
    private boolean remoteProject;
    private boolean reloadRequired;
    /**
     * Non-null exactly while the wait message is shown; see setProgressVisible.
     */
    private ProgressManager progress;
    /**
     * True while a long-pressed AP marker follows the finger over the map. The heat map touch
     * listener moves it and clears the flag when the finger lifts.
     */
    public boolean markerDragging;
    /**
     * Marker picked up by onMarkerLongPressed and moved by dragMarkerTo.
     */
    private ApMarker draggedMarker;
    /**
     * Offset of the touch inside the icon; dragMarkerTo subtracts it.
     */
    private int touchX;
    private int touchY;

    /**
     * Builds only the empty lists, the undo trail and the thresholds tracker. Everything that
     * needs the activity waits for initialize.
     */
    public DeploymentPanel() {
        scanning = false;
        mapResults = new ArrayList();
        mapViews = new ArrayList();
        surveyPoints = new ArrayList();
        pendingResults = new ArrayList();
        pathList = new ArrayList();
        noteList = new ArrayList();
        undoHistory = new SurveyTrail(this);
        tracker = new PerformanceThresholds();
    }

    /**
     * Re-lays every overlay for the current viewport. Views are cleared, each item's stored pixel
     * position is converted and placed in the viewport, and then the views are added again with
     * those positions.
     */
    public final void reloadSurveyData() {
        pointLayer.clearAll();
        pathLayer.clearAll();
        noteLayer.clearAll();
        initSurveyPoints();
        initPaths();
        initNotes();
        // Outside an active survey, AP matches are rebuilt and locked against editing.
        if (!MapModeState.getInstance().isLoaded()) {
            displayManager.resetMatches();
            displayManager.refreshMatches();
            displayManager.setEditable(false);
        }
        ConfigLoader.getInstance().reset();
        redrawPaths();
        layoutSurveyPoints();
        layoutNotes();
    }

    /**
     * Unplaced points have no map position, so only placed ones are converted. The robot marker's
     * position is updated afterwards.
     */
    private void initSurveyPoints() {
        for (Iterator iterator = surveyPoints.iterator(); iterator.hasNext(); ) {
            SurveyPoint surveyNote = (SurveyPoint) iterator.next();
            if (surveyNote.isUnplaced()) {
                continue;
            }
            surveyNote.pixelToScreen();
            surveyNote.placeAt(activity.mainView.viewport);
        }

        floorOverlay.updatePosition();
    }

    private void initPaths() {
        for (Iterator iterator = pathList.iterator(); iterator.hasNext(); ) {
            PreSurveyPoint preSurveyNote = (PreSurveyPoint) iterator.next();
            preSurveyNote.pixelToScreen();
            preSurveyNote.placeAt(activity.mainView.viewport);
        }

    }

    private void initNotes() {
        for (Iterator iterator = noteList.iterator(); iterator.hasNext(); ) {
            SurveyNote surveyNote = (SurveyNote) iterator.next();
            surveyNote.pixelToScreen();
            surveyNote.placeAt(activity.mainView.viewport);
        }

    }

    /**
     * Numbering starts at 1 and counts unplaced points too, so a label matches its list position:
     * three points get 1, 2 and 3. With both flags false every point is bound, but only placed
     * points get views and a track.
     */
    private void layoutSurveyPoints() {
        if (pointLayer != null) {
            pointLayer.showOverlay();
        }
        int i = 0;
        for (Iterator iterator = surveyPoints.iterator(); iterator.hasNext(); ) {
            SurveyPoint surveyNote = (SurveyPoint) iterator.next();
            i++;
            addSurveyPoint(i, surveyNote, false, false);

        }
        // The robot marker is re-attached after the points and brought to the front, so it sits
        // above them.
        floorOverlay.attach(activity);
        floorOverlay.icon.bringToFront();
        setOverlaysVisible(settings.isShowSurveyPoints());
    }

    /**
     * Draws every note, then hides all overlays when survey points are filtered out. This covers
     * the note views that were just added.
     */
    private void layoutNotes() {
        for (Iterator iterator = noteList.iterator(); iterator.hasNext(); ) {
            SurveyNote surveyNote = (SurveyNote) iterator.next();
            drawNote(surveyNote);

        }

        if (!settings.isShowSurveyPoints()) {
            setOverlaysVisible(false);
        }
    }

    /**
     * True when more than 20 APs were scanned; applyApFilter uses this to filter all APs.
     */
    private boolean hasManyScanResults() {
        return isOverThreshold(mapResults);
    }

    private void resetHeatmap() {
        heatmapView.reset();
    }

    /**
     * Clears the points and undo history, switches the menu to survey mode and resets the map mode
     * singleton.
     */
    private void resetSurveyState() {
        clearPoints();
        activity.optionsMenu.setSurveyMode(true);
        MapModeState.getInstance().reset();
    }

    private void clearPathViews() {
        clearPathData();
    }

    private void clearNoteViews() {
        clearNoteData();
    }

    /**
     * Removes each marker's icon, label and stars from the map before emptying the lists. The loop
     * runs over mapResults but stops at mapViews' size: with 5 results and 3 markers, only 3
     * markers' views are removed.
     */
    private void clearScanData() {
        if (!mapResults.isEmpty()) {
            for (int i = 0; i < mapResults.size(); i++) {
                if (i >= mapViews.size()) {
                    break;
                }
                activity.mapLayout.removeView(((ApMarker) mapViews.get(i)).icon);
                activity.mapLayout.removeView(((ApMarker) mapViews.get(i)).label);
                activity.mapLayout.removeView(((ApMarker) mapViews.get(i)).stars);
            }

        }
        mapResults.clear();
        pendingResults.clear();
        mapViews.clear();
        // The matcher's matches are dropped along with the lists that fed them.
        displayManager.clearMatches();
    }

    private void clearPoints() {
        pointLayer.clearAll();
        undoHistory.clear();
        surveyPoints.clear();
    }

    /**
     * Also empties the project's selected-survey collection, so the planned paths and their
     * selection go together.
     */
    private void clearPathData() {
        pathLayer.clearAll();
        pathList.clear();
        dataStore.getSelectedSurveys().clear();
    }

    private void clearNoteData() {
        noteLayer.clearAll();
        noteList.clear();
    }

    /**
     * Places a prepared point at the screen centre. On a 1080x1920 screen, integer halving gives
     * pixel (540, 960).
     */
    private SurveyPoint createCenteredPoint() {
        SurveyPoint surveyNote = prepareNewPoint(new SurveyPoint());
        int i = DeviceInfo.getInstance().getPixelWidth() / 2;
        int j = DeviceInfo.getInstance().getPixelHeight() / 2;
        surveyNote.setPosition(activity.mainView.viewport, i, j);
        return surveyNote;
    }

    /**
     * Turns heat map auto mode on, stops scanning and drops undo history. An outdoor survey
     * restores its heat map. Config is then reloaded, and RestartTask is posted to re-show the AP
     * matches. A CSS survey also gets a toast about the chart.
     */
    private void endSurveySession() {
        HeatmapConfig.getInstance().setAutoMode(true);
        activity.reportManager.stopScanning();
        undoHistory.clear();
        if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
            OutdoorSurveyFragment.getInstance().restoreHeatMap();
        }
        loadSurveyData();
        scheduleRefresh();
        if (SurveyConfigDialog.getInstance().isCssSelected()) {
            MainScreenActivity.showToast(activity, "To view the css results, select CSS Chart by tapping the view icon.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Loads config through ConfigLoader and applies it to the matcher before rebuilding matches.
     */
    private void loadSurveyData() {
        ConfigLoader configLoader = ConfigLoader.getInstance().load();
        displayManager.applyConfig(configLoader);
        displayManager.refreshMatches();
    }

    /**
     * Stops the CSS survey controller, passing true.
     */
    private void showCssPanel() {
        cssView.stopSurvey(true);
    }

    private void showDataDialog() {
        new SurveyUploader(activity).uploadSurvey();
    }

    /**
     * Names the file after the current floor's unique key: key F1 gives F1.csv. The project store
     * is saved after the CSV is written.
     */
    public void exportSurveyCsv() {
        String s = dataStore.getCurrentFloor().getUniqueKey();
        String s1 = (new StringBuilder()).append(s).append(".csv").toString();
        CsvSurveySaver csvSurveySaver = new CsvSurveySaver(activity);
        csvSurveySaver.writeSurveyCsv(s1, true);
        activity.wifiData.getDataStore().save();
    }

    /**
     * Opens the CSS settings dialog, then turns remote submit off. enableCssMode turned it on just
     * before, so this path ends with it off.
     */
    private void startCssSurvey() {
        CssSettingsDialog cssSettingsDialog = new CssSettingsDialog(activity);
        cssSettingsDialog.show();
        CssSettings.getInstance().setRemoteSubmit(false);
    }

    private void confirmRemoveSurveyData() {
        ReloadPromptAction reloadPromptAction = new ReloadPromptAction(this, activity,
                "Remove Survey Data",
                "Do you want to remove the survey points and notes from the floor?");
        reloadPromptAction.show();
    }

    /**
     * Without pan enabled it only turns zoom on. With pan enabled, which prepareNewPoint sets when
     * a point gets a scan, it asks whether to save.
     */
    private void confirmSaveWifiData() {
        if (!MapModeState.getInstance().isPanEnabled()) {
            MapModeState.getInstance().setZoomEnabled(true);
        } else {
            SurveyPromptAction wifidata = new SurveyPromptAction(this, activity, "Save WiFi Data", "Do you want to save the changes?");
            wifidata.show();
        }
    }

    /**
     * Does nothing unless backup was chosen in the survey config. If the database check fails,
     * backup is unchecked and a message suggests saving by hand; otherwise the auto-save task
     * runs.
     */
    private void saveSurveyToDatabase() {
        if (SurveyConfigDialog.getInstance().isBackupSelected()) {
            AutoSaveTask autoSaveTask = AutoSaveTask.getInstance(activity, true);
            if (!autoSaveTask.checkDatabase()) {
                SurveyConfigDialog.getInstance().setBackupChecked(false);
                String s = "";
                s = (new StringBuilder()).append(s).append("There is no database support identifed on this device.\n").toString();
                s = (new StringBuilder()).append(s).append("Auto-backup is therefore unavailable to periodically save your survey results.\n\n").toString();
                s = (new StringBuilder()).append(s).append("You can manually save the survey results every once in a while to prevent any potential data loss\n").toString();
                MessageDialog messagedialog = new MessageDialog(activity, s);
                messagedialog.show();
            } else {
                // From API 11 on, AsyncTask.execute runs tasks one at a time, so the thread-pool
                // executor lets this task run alongside others. Older versions use plain execute.
                if (Build.VERSION.SDK_INT >= 11)
                    autoSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                else
                    autoSaveTask.execute(new String[0]);
            }
        }
    }

    /**
     * Returns the first AP that WiFiViewDialog.isConnectedTo accepts, or null for a null list or
     * when none matches.
     */
    private WifiAp findFirstValidResult(ArrayList arraylist) {
        if (arraylist != null) {
            Iterator iterator = arraylist.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                WifiAp wifiap = (WifiAp) iterator.next();
                if (WiFiViewDialog.isConnectedTo(wifiap))
                    return wifiap;
            } while (true);
        }
        return null;
    }

    public ProjectManager getDataStore() {
        return dataStore;
    }


    /**
     * The loop header does the work. The body takes the next survey and the update clause calls
     * setSurveyed(false), so every survey in the project is marked not surveyed.
     */
    public void clearSelections() {
        PreSurveyPoint preSurveyNote;
        for (Iterator<PreSurveyPoint> iterator = ((Collection<PreSurveyPoint>) dataStore.getSurveys().values()).iterator(); iterator.hasNext(); preSurveyNote.setSurveyed(false))
            preSurveyNote = iterator.next();

    }

    /**
     * Counts runs of consecutive unplaced points: a count is added when an unplaced point starts
     * the list or follows a placed one. Placed, unplaced, unplaced, placed, unplaced gives 2.
     */
    public int countSurveyRuns() {
        int i = 0;
        if (surveyPoints.size() > 0) {
            boolean flag = false;
            for (int j = 0; j < surveyPoints.size(); j++) {
                SurveyPoint surveyNote = (SurveyPoint) surveyPoints.get(j);
                if (!flag && surveyNote.isUnplaced()) {
                    i++;
                }
                flag = surveyNote.isUnplaced();
            }

        }
        return i;
    }

    /**
     * Placed points plus unplaced runs. For placed, unplaced, unplaced, placed, unplaced this is 2
     * + 2 = 4.
     */
    public int countAllRuns() {
        int i = 0;
        if (surveyPoints.size() > 0) {
            for (int j = 0; j < surveyPoints.size(); j++)
                if (!((SurveyPoint) surveyPoints.get(j)).isUnplaced())
                    i++;

        }
        return i + countSurveyRuns();
    }

    /**
     * Returns a new list of only the placed points, in their recorded order.
     */
    public ArrayList getPlainPoints() {
        ArrayList arraylist = new ArrayList();
        if (surveyPoints.size() > 0) {
            for (int i = 0; i < surveyPoints.size(); i++) {
                SurveyPoint surveynote = (SurveyPoint) surveyPoints.get(i);
                if (!surveynote.isUnplaced())
                    arraylist.add(surveynote);
            }

        }
        return arraylist;
    }

    /**
     * Counts points that are both placed and flagged.
     */
    public int countHighlightedPoints() {
        int i = 0;
        if (surveyPoints.size() > 0) {
            for (int j = 0; j < surveyPoints.size(); j++) {
                SurveyPoint surveyNote = (SurveyPoint) surveyPoints.get(j);
                if (!surveyNote.isUnplaced() && surveyNote.flagged) {
                    i++;
                }
            }

        }
        return i;
    }

    /**
     * Clears the filters, the scanning flag and the matches, then hides the heat map, its bar, and
     * the drawing flag.
     */
    public void resetView() {
        settings.clearAll();
        setScanning(false);
        displayManager.clearMatches();
        heatmapView.setVisibility(View.INVISIBLE);
        heatmapView.getOrRecreateBar(false).getHeatmapBarRelativeLayout().setVisibility(View.INVISIBLE);
        heatmapView.setbHeatMapEnabled(false);
    }

    /**
     * When backup is selected, stops the auto-save task.
     */
    public void autoSaveSurvey() {
        if (SurveyConfigDialog.getInstance().isBackupSelected())
            AutoSaveTask.getInstance(activity).stop();
    }

    /**
     * When there are points, returns the live surveyPoints list itself, so changes reach the
     * panel. Otherwise returns a new one-point list with a centred point that is not added to
     * surveyPoints.
     */
    public ArrayList getOrCreatePoints() {
        ArrayList list;
        if (!surveyPoints.isEmpty()) {
            list = surveyPoints;
        } else {
            list = new ArrayList();
            SurveyPoint surveynote = createCenteredPoint();
            list.add(surveynote);
        }
        return list;
    }

    /**
     * Checks only the first getCappedSurveyPoints() entries for an unplaced point. Indexing up to
     * that cap requires surveyPoints to hold at least that many points, or get throws
     * IndexOutOfBoundsException.
     */
    public boolean hasMarkedPoint() {
        boolean flag = false;
        int i = Edition.getInstance().getCappedSurveyPoints();
        for (int j = 0; j < i; j++)
            if (((SurveyPoint) surveyPoints.get(j)).isUnplaced()) {
                flag = true;
                break;
            }

        return flag;
    }

    public int getPointCount() {
        return surveyPoints.size();
    }

    public boolean hasPoints() {
        return !surveyPoints.isEmpty();
    }

    /**
     * Returns null when there are no points.
     */
    public SurveyPoint getLastPoint() {
        SurveyPoint surveynote = null;
        if (!surveyPoints.isEmpty())
            surveynote = (SurveyPoint) surveyPoints.get(surveyPoints.size() - 1);
        return surveynote;
    }

    public PerformanceThresholds getTracker() {
        return tracker;
    }

    /**
     * True if any scanned AP has a frequency above 5000: 5180 counts, 2437 does not. Stops at the
     * first hit.
     */
    public boolean hasStrongSignal() {
        boolean flag;
        Iterator iterator;
        flag = false;
        iterator = mapResults.iterator();
        do {
            if (!iterator.hasNext())
                break;
            WifiAp wifiap = (WifiAp) iterator.next();
            if (wifiap.frequency > 5000) {
                flag = true;
                break;
            }
        } while (true);
        return flag;
    }

    /**
     * True if any scanned AP has a frequency below 3000: 2437 counts, 5180 does not.
     */
    public boolean hasWeakSignal() {
        boolean flag;
        Iterator iterator;
        flag = false;
        iterator = mapResults.iterator();
        do {
            if (!iterator.hasNext())
                break;
            WifiAp wifiap = (WifiAp) iterator.next();
            if (wifiap.frequency < 3000) {
                flag = true;
                break;
            }
        } while (true);
        return flag;
    }

    /**
     * True when there are markers or results, or when there are pending results and the survey is
     * indoor or has at most 20 of them. An outdoor survey with 25 pending results and no markers
     * or results gives false. Any exception during the check gives false.
     */
    public boolean hasSurveyData() {
        boolean flag = false;
        boolean flag1;
        try {
            if ((mapViews != null && !mapViews.isEmpty()) || (mapResults != null && !mapResults.isEmpty()) || (pendingResults != null && !pendingResults.isEmpty() && (!SurveyConfigDialog.getInstance().isOutdoorSelected() || !isOverThreshold(pendingResults)))) {
                flag1 = true;
            } else {
                flag1 = false;
            }
        } catch (Exception exception) {
            return flag;
        }
        flag = flag1;
        return flag;
    }


    /**
     * Matches by reference, not equals. apmarker is reset to null on each miss, so the result is
     * null unless a marker wraps this exact AP object.
     */
    public ApMarker findViewFor(WifiAp wifiap) {
        ApMarker apmarker = null;
        for (Iterator iterator = mapViews.iterator(); iterator.hasNext(); ) {
            apmarker = (ApMarker) iterator.next();
            if (apmarker.ap == wifiap)
                break;
            apmarker = null;
        }

        return apmarker;
    }

    /**
     * With a pending scan, the point is named from the report manager, timestamped and given the
     * scan, and pan is enabled. If one of those APs is connected, its BSSID is copied to the point
     * and the AP is marked connected. With no pending scan the point is returned untouched.
     */
    public SurveyPoint prepareNewPoint(SurveyPoint surveynote) {
        if (!pendingResults.isEmpty()) {
            surveynote.name = activity.reportManager.getMacAddress2();
            surveynote.timestamp = System.currentTimeMillis();
        }
        if (!pendingResults.isEmpty() && getPointCount() >= 0) {
            MapModeState.getInstance().setPanEnabled(true);
            surveynote.setScans(pendingResults);
            WifiAp wifiap = findFirstValidResult(surveynote.getScans());
            if (wifiap != null) {
                surveynote.macAddress = wifiap.bssid;
                wifiap.connected = true;
            }
        }
        return surveynote;
    }

    /**
     * Creates a point and adds it with flag passed through to addPoint.
     */
    public SurveyPoint createPoint(boolean flag) {
        SurveyPoint surveynote = new SurveyPoint();
        surveynote = addPoint(flag, surveynote);
        return surveynote;
    }


    /**
     * flag true means the caller already prepared the point, so the pending scan is not attached
     * again. A null point is returned without changes.
     */
    public SurveyPoint addPoint(boolean flag, SurveyPoint surveynote) {
        if (surveynote != null) {
            if (!flag)
                prepareNewPoint(surveynote);
            // The origin is read before appending, so it is the previous last point, or null for
            // the first point.
            surveynote.setOrigin(getLastPoint());
            surveyPoints.add(surveynote);

            // After the append, getLastPoint is the new point. It becomes the anchor and is drawn
            // with index equal to the new count, so the fourth point gets 4.
            pointLayer.setAnchorPoint(getLastPoint());

            // The three-argument form turns centring on, so the point moves onto the robot marker
            // unless an automatic CSS capture is recording.
            addSurveyPoint(getPointCount(), getLastPoint(), false);
            floorOverlay.icon.bringToFront();

            // A match is added only when the point actually received a scan.
            if (!pendingResults.isEmpty()) {
                displayManager.addMatch(getLastPoint());
            }
            if (CssSettings.getInstance().isActive())
                CssRecordBuffer.getInstance().addRecord(surveynote);
        }
        return surveynote;
    }

    /**
     * Calls the four-argument form with centring on; this method's flag becomes the loading flag.
     */
    private void addSurveyPoint(int i, SurveyPoint surveynote, boolean flag) {
        addSurveyPoint(i, surveynote, true, flag);
    }

    /**
     * The map is disabled first. If flag is true and the activity is alive, the WiFi data is reset
     * at once. Otherwise a confirmation dialog is built, and it is shown only if the activity is
     * not finishing.
     */
    public void resetFloor(boolean flag) {
        activity.mainView.setMapEnabled(false);
        if (flag && !activity.isFinishing()) {
            activity.wifiData.fullReset();
        } else {
            final Dialog updateDlgFinal = new Dialog(activity);
            updateDlgFinal.setContentView(LayoutResources.wificonsole_dlg_confirm_surveyfloor_reset);
            updateDlgFinal.setTitle("Reset the Floor");
            updateDlgFinal.setCancelable(true);
            CheckBox isEnableStartScanChk = (CheckBox) updateDlgFinal.findViewById(ResourceIds.checkBoxStartScanOn);
            isEnableStartScanChk.setChecked(false);
            // The start-scan option is forced off and made invisible, so OK never starts a
            // scan.
            isEnableStartScanChk.setVisibility(View.INVISIBLE);
            Button btnOk = (Button) updateDlgFinal.findViewById(ResourceIds.btnOkDlgConfirmSurveyFloorReset);
            btnOk.setOnClickListener(new SaveClickListener(this, updateDlgFinal, isEnableStartScanChk));
            Button btnCancel = (Button) updateDlgFinal.findViewById(ResourceIds.btnCancelDlgConfirmSurveyFloorReset);
            btnCancel.setOnClickListener(new FloorResetCancelListener(this, updateDlgFinal));
            updateDlgFinal.setOnCancelListener(new CancelListener(this));
            if (!activity.isFinishing()) {
                updateDlgFinal.show();
            }
        }
    }

    /**
     * Removes every marker's views from the map but keeps mapResults and mapViews, unlike
     * clearScanData.
     */
    public void removeSurveyViews() {
        for (int i = 0; i < mapViews.size(); i++) {
            activity.mapLayout.removeView(((ApMarker) mapViews.get(i)).icon);
            activity.mapLayout.removeView(((ApMarker) mapViews.get(i)).label);
            activity.mapLayout.removeView(((ApMarker) mapViews.get(i)).stars);
        }

    }

    /**
     * Bar labels are refreshed in both cases. When shown, the bar layout is added to the map only
     * if it has no parent, so repeated calls don't add it twice. Outdoor surveys stop GPS map
     * updates while the heat map shows.
     */
    public void setHeatmapVisible(boolean flag) {
        heatmapView.getOrRecreateBar(false).refreshLabels();
        if (!flag) {
            heatmapView.setVisibility(View.INVISIBLE);
            heatmapView.getOrRecreateBar(false).getHeatmapBarRelativeLayout().setVisibility(View.INVISIBLE);
            heatmapView.setbHeatMapEnabled(false);
        } else {
            heatmapView.setbHeatMapEnabled(true);
            heatmapView.setVisibility(View.VISIBLE);
            heatmapView.getOrRecreateBar(false).getHeatmapBarRelativeLayout().setVisibility(View.VISIBLE);
            if (heatmapView.getOrRecreateBar(false).getHeatmapBarRelativeLayout().getParent() == null) {
                activity.mapLayout.addView(heatmapView.getOrRecreateBar(true).getHeatmapBarRelativeLayout());
            }
            if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
                OutdoorSurveyFragment.getInstance().setUpdateGpsMap(false);
            }
            heatmapView.invalidate();
        }
    }

    /**
     * Returns a prepared point without adding it to the list.
     */
    public SurveyPoint createNewPoint() {
        return prepareNewPoint(new SurveyPoint());
    }

    /**
     * 0 and 4 are View.VISIBLE and View.INVISIBLE, so a hidden robot icon keeps its layout space.
     */
    public void setOverlaysVisible(boolean flag) {
        int i = flag ? 0 : 4;
        floorOverlay.icon.setVisibility(i);
        pointLayer.setItemsVisible(flag);
        noteLayer.setItemsVisible(flag);
    }

    /**
     * Connected AP in the pending scan, or null.
     */
    public WifiAp getLastValidResult() {
        return findFirstValidResult(pendingResults);
    }

    public void setScanning(boolean flag) {
        scanning = flag;
    }

    /**
     * The new index is one past the last note's index, not the list size: notes indexed 1, 2 and 5
     * give 6. The note is not added to noteList here.
     */
    public SurveyNote createNote() {
        SurveyNote surveynote = new SurveyNote();
        int i;
        if (noteList.size() > 0)
            i = 1 + ((SurveyNote) noteList.get(noteList.size() - 1)).getIndex();
        else
            i = 1;
        surveynote.setIndex(i);
        return surveynote;
    }

    /**
     * Opens the note dialog for a new note; this method does not add it to noteList.
     */
    public SurveyNote addNewNote() {
        SurveyNote surveynote = createNote();
        noteLayer.showNoteDialog(surveynote, activity, true);
        return surveynote;
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller needs one, such as the UI
     * thread. RestartTask then runs 100 ms later.
     */
    public void scheduleRefresh() {
        (new Handler()).postDelayed(new RestartTask(this), 100L);
    }

    public void restartSurvey() {
        showApMatches(true);
    }

    /**
     * Turns filter-all and survey-point display on and removes marker views from the map.
     */
    public void resetSession() {
        ConfigLoader.getInstance().refresh();
        settings.setFilterAllAPs(true);
        settings.setShowSurveyPoints(true);
        removeSurveyViews();
    }

    /**
     * Turns remote submit on. Unless CSS auto start is set it opens the settings dialog, which
     * turns remote submit off again; with auto start it stops the CSS controller. Returns true.
     */
    public boolean enableCssMode() {
        CssSettings.getInstance().setRemoteSubmit(true);
        if (!CssSettings.getInstance().isAutoStart()) {
            startCssSurvey();
        } else {
            showCssPanel();
        }
        return true;
    }

    /**
     * Marks the survey loaded, hides any heat map, detaches the robot marker and switches the
     * menu. It prompts to load a floor map when the viewport is not default and the survey is
     * indoor. Returns true.
     */
    public boolean startSurvey() {
        MapModeState.getInstance().setLoaded(true);
        if (heatmapView.isHeatMapEnabled()) {
            HeatMapView heatmapDrawer = heatmapView;
            heatmapDrawer.setVisibility(View.INVISIBLE);
            heatmapView.getOrRecreateBar(false).getHeatmapBarRelativeLayout().setVisibility(View.INVISIBLE);
            heatmapView.setbHeatMapEnabled(false);
        }
        floorOverlay.detach(activity);
        activity.optionsMenu.setSurveyMode(false);
        resetSession();
        if (!activity.mainView.viewport.isDefault() && !SurveyConfigDialog.getInstance()
                .isOutdoorSelected()) {
            LoadFloorMapPrompt loadFloorMapPrompt = new LoadFloorMapPrompt(activity);
            loadFloorMapPrompt.showPrompt();
        }
        String msg = "Double tap on the floor map to ";
        msg = (new StringBuilder()).append(msg).append("record survey points").toString();
        MessageDialog messagedialog = new MessageDialog(activity, msg);
        messagedialog.show();
        // The periodic scan that the survey steps read; endSurveySession stops it.
        activity.mainView.handler.post(activity.mainView.surveyStartTask);
        // Backup is attempted after the scan task is posted.
        saveSurveyToDatabase();
        return true;
    }

    /**
     * Clears the loaded flag before ending the session, runs the end action, then stops auto-save.
     */
    public boolean stopSurvey() {
        MapModeState.getInstance().setLoaded(false);
        activity.optionsMenu.setSurveyMode(true);
        endSurveySession();
        boolean result = handleSurveyEnd();
        autoSaveSurvey();
        return result;
    }

    /**
     * Picks the end action in order: upload while scanning, CSV export when the store has unsaved
     * changes, otherwise prompts. In the last case both prompts can appear: removal when points or
     * notes exist, then save when pan is enabled. Returns true.
     */
    public boolean handleSurveyEnd() {
        if (isScanning()) {
            showDataDialog();
        } else if (activity.wifiData.getDataStore().hasUnsavedChanges()) {
            exportSurveyCsv();
        } else {
            if (getPointCount() + noteList.size() > 0) {
                confirmRemoveSurveyData();
            }
            if (MapModeState.getInstance().isPanEnabled()) {
                confirmSaveWifiData();
            }
        }
        return true;
    }

    /**
     * Opens the survey config when no survey is loaded, otherwise stops the running survey.
     */
    public boolean onSurveyButtonClick() {
        if (!MapModeState.getInstance().isLoaded()) {
            SurveyConfigDialog surveyConfigDialog = SurveyConfigDialog.getInstance();
            surveyConfigDialog.show();
            return true;
        } else {
            return stopSurvey();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * A zero offset on either axis is replaced by a random value in [0, 300) before the note
     * dialog opens.
     */
    public SurveyNote createDefaultNote() {
        if (activity.mainView.getOffsetX() == 0.0F)
            activity.mainView.setOffsetX((float) (Math.random() * 300D));
        if (activity.mainView.getOffsetY() == 0.0F)
            activity.mainView.setOffsetY((float) (Math.random() * 300D));
        return addNewNote();
    }

    /**
     * Clears points, paths and notes only; menu, scan data and heat map are left as they are.
     */
    public void resetAll() {
        clearPoints();
        clearPathData();
        clearNoteData();
    }

    /**
     * Does everything resetAll does, and also resets menu and mode state, scan data and the heat
     * map.
     */
    public void clearAll() {
        resetSurveyState();
        clearPathViews();
        clearNoteViews();
        clearScanData();
        resetHeatmap();
    }

    /**
     * Clears the path views, then redraws every path point.
     */
    public void refreshPaths() {
        pathLayer.clearAll();
        redrawPaths();
    }

    /**
     * After the full reset and floor refresh, resets the project store again and clears the
     * filters.
     */
    public void closeFloor() {
        fullReset();
        dataStore.reset();
        settings.clearAll();
    }

    /**
     * Sets the menu's survey state off, unmarks every planned survey, then resets the floor state.
     */
    public void pauseAndReset() {
        activity.optionsMenu.applySurveyState(false);
        clearSelections();
        resetFloorState();
    }

    /**
     * The config cache is cleared before the project resets. It leaves scanning off, the map
     * locked and the menu in its idle layout.
     */
    public void resetFloorState() {
        ConfigLoader.clearCache();
        activity.reportManager.setScanningEnabled(false);
        activity.reportManager.setPausedWhileScanning(false);
        dataStore.reset();
        clearAll();
        activity.optionsMenu.applySurveyState(false);
        activity.mainView.setMapEnabled(true);
    }

    /**
     * Also refreshes the floor view after the reset.
     */
    public void fullReset() {
        resetFloorState();
        activity.mainView.refreshFloor();
    }

    /**
     * flag false always takes the dialog path of resetFloor.
     */
    public void promptReset() {
        resetFloor(false);
    }

    /**
     * Starts an upload through SurveyUploader.
     */
    public void showSurveyDialog() {
        new SurveyUploader(activity).startUpload();
    }

    /**
     * True only for more than 20 entries; null or exactly 20 give false.
     */
    private boolean isOverThreshold(ArrayList arraylist) {
        if (arraylist == null || arraylist.size() <= 20)
            return false;
        else
            return true;
    }

    /**
     * With flag1 (loading), only placed points are drawn; otherwise the CSS rule decides. flag
     * moves the point onto the robot marker unless flag1 is set. Each drawn point is bound with
     * index i; views and the track from the previous point are added only for placed points.
     */
    private void addSurveyPoint(int i, SurveyPoint surveynote, boolean flag, boolean flag1) {
        // Points are skipped while an automatic CSS capture is running
        if (flag1 ? !surveynote.isUnplaced()
                : !flag || !CssSettings.getInstance().isAutoStart() || !CssSettings.getInstance().isRecording()) {
            if (flag)
                centerSurveyPoint(surveynote, flag1);
            pointLayer.bindPoint(surveynote, i, MapModeState.getInstance().isLoaded());
            if (!surveynote.isUnplaced()) {
                pointLayer.addPointViews(surveynote);
                pointLayer.drawTrackFromPrevious(surveynote);
            }
        }
    }

    /**
     * Stores the given position minus 20 on each axis, so (120, 220) becomes (100, 200), then
     * places the point in the viewport.
     */
    private void moveSurveyPoint(SurveyPoint surveynote, int i, int j) {
        surveynote.pixelX = i - 20;
        surveynote.pixelY = j - 20;
        surveynote.placeAt(activity.mainView.viewport);
    }

    /**
     * Adds 20 to the robot marker's position, which moveSurveyPoint subtracts again, so the point
     * lands exactly on the marker's x and y. With flag true nothing moves.
     */
    private void centerSurveyPoint(SurveyPoint surveynote, boolean flag) {
        int i = floorOverlay.x + 20;
        int j = floorOverlay.y + 20;
        if (!flag)
            moveSurveyPoint(surveynote, i, j);
    }

    /**
     * A track is drawn only for ids above 0 with an origin, so a point with id 0 gets no line.
     */
    private void drawPath(PreSurveyPoint presurveynote) {
        pathLayer.bindPoint(presurveynote, presurveynote.getPreSurveyId(), MapModeState.getInstance().isLoaded());
        pathLayer.addPointViews(presurveynote);
        if (presurveynote.getPreSurveyId() > 0 && presurveynote.getOrigin() != null)
            pathLayer.drawTrack(presurveynote.getOrigin(), presurveynote);
    }

    /**
     * Binds the note under its own index and adds its views.
     */
    public void drawNote(SurveyNote surveynote) {
        noteLayer.bindPoint(surveynote, surveynote.getIndex(), MapModeState.getInstance().isLoaded());
        noteLayer.addPointViews(surveynote);
    }

    public void setTracker(PerformanceThresholds apresultstracker) {
        tracker = apresultstracker;
    }

    /**
     * The activity is stored first because every component below is built with it. The panel
     * registers for filter changes and, through DeploymentPanelListener, for map zoom.
     */
    public void initialize(MainScreenActivity mainactivity) {
        activity = mainactivity;
        settings = new Filters(activity);
        settings.addListener(this);
        dataStore = new ProjectManager(activity);
        heatmapView = new HeatMapView(activity);
        pointLayer = new SurveyPainter(activity);
        pathLayer = new SurveyOverlay(activity);
        noteLayer = new SurveyNotesPainter(activity);
        floorOverlay = new RobotMarker(activity);
        cssView = new CssSurveyController(activity);
        scanView = new SurveyController(activity);
        surveyTool = new SurveyRefresher(activity);
        displayManager = new ApMatcher(activity);
        ApMarker.setActivity(activity);
        ConfigLoader.getInstance().addListener(new DeploymentPanelListener(this));
    }

    /**
     * Applies the filters to the matcher whenever the guard allows.
     */
    @Override
    public void onFiltersChanged(Filters apfiltermenu) {
        // Guards against re-entrant filter notifications
        if (!updatingHeatmap) {
            updatingHeatmap = true;
            displayManager.applyFilters(apfiltermenu);
            // The heat map is marked stale only when the filters report a change. Overlay
            // visibility follows the survey-points setting on every call.
            if (apfiltermenu.isChanged()) {
                heatmapView.setHeatMapValid(false);
            }
            setOverlaysVisible(apfiltermenu.isShowSurveyPoints());
            updatingHeatmap = false;
        }
    }

    /**
     * An unchecked item saves the filter state, filters all APs, hides survey points and refreshes
     * heat map data flags; a checked item restores the saved state. The heat map is then shown for
     * an unchecked item and hidden for a checked one, and the check is flipped. After turning off,
     * refreshIfNeeded runs; after turning on, a toast explains configuration.
     */
    public void toggleHeatmap(MenuItem menuitem) {
        boolean flag;
        if (!menuitem.isChecked()) {
            settings.saveState();
            settings.setFilterAllAPs(true);
            settings.setShowSurveyPoints(false);
            heatmapView.refreshDataFlags();
        } else {
            settings.restoreState(true);
        }
        flag = menuitem.isChecked();
        boolean flag1 = false;
        if (!flag)
            flag1 = true;
        setHeatmapVisible(flag1);
        if (!menuitem.isChecked())
            flag = true;
        else
            flag = false;
        menuitem.setChecked(flag);
        if (!menuitem.isChecked())
            heatmapView.refreshIfNeeded();
        if (menuitem.isChecked()) {
            String s = "To configure a heatmap, tap the heatmap indicator.";
            MainScreenActivity mainactivity = activity;
            MainScreenActivity.showToast(mainactivity, s, Toast.LENGTH_LONG);
        }
    }

    /**
     * arraylist1 holds APs and arraylist2 their markers, index-aligned, with arraylist2 at least
     * as long. When arraylist has points, i must be between 1 and its size, because point i - 1
     * supplies the pending scan. Ends by starting an AutoSaveTimer.
     */
    public void displayRetrievedSurveyData(ArrayList arraylist, ArrayList arraylist1, ArrayList arraylist2, ArrayList arraylist3, int i, int j) {
        ApMatcher.trace("start displayRetrievedSurveyDataOnTheFloor", arraylist2, arraylist1);
        activity.optionsMenu.applySurveyState(false);
        setHeatmapVisible(false);
        settings.setShowSurveyPoints(true);
        int k = arraylist1.size();
        MapViewport mapviewport = activity.mainView.viewport;
        displayManager.setCount(k);
        // APs and markers are appended in pairs, keeping mapResults and mapViews aligned. Each
        // marker is re-set from its own screen coordinates and keeps its placed flag.
        for (int l = 0; l < k; l++) {
            mapResults.add((WifiAp) arraylist1.get(l));
            mapViews.add((ApMarker) arraylist2.get(l));
            ((ApMarker) mapViews.get(l)).setFromScreen(((ApMarker) arraylist2.get(l)).x, ((ApMarker) arraylist2.get(l)).y);
            ((ApMarker) mapViews.get(l)).placed = ((ApMarker) arraylist2.get(l)).placed;
        }

        displayManager.setReady(true);
        applyApFilter();
        pointLayer.clearAll();
        surveyPoints.clear();
        pendingResults.clear();
        // With points, the first i are converted and drawn, and the pending scan becomes point i's
        // scans: i = 3 uses the third point. Without points, all retrieved APs become pending.
        if (arraylist != null && !arraylist.isEmpty()) {
            surveyPoints.addAll(arraylist);
            for (int i1 = 0; i1 < i; i1++) {
                ((SurveyPoint) surveyPoints.get(i1)).mapToPixel(mapviewport);
                addSurveyPoint(i1 + 1, (SurveyPoint) surveyPoints.get(i1), true);
            }

            pendingResults.addAll(((SurveyPoint) surveyPoints.get(i - 1)).getScans());
            setOverlaysVisible(settings.isShowSurveyPoints());
        } else {
            pendingResults.addAll(arraylist1);
        }
        noteList.clear();
        if (arraylist3 != null && arraylist3.size() > 0) {
            noteList.addAll(arraylist3);
            if (noteList.size() > 0) {
                for (Iterator iterator = noteList.iterator(); iterator.hasNext(); ) {
                    SurveyNote surveynote = (SurveyNote) iterator.next();
                    surveynote.mapToPixel(mapviewport);
                }

                layoutNotes();
            }
        }
        // The robot marker goes 16 pixels right and down from the last point. The survey is left
        // not loaded, with the menu in survey mode.
        if (getPointCount() > 0) {
            floorOverlay.x = getLastPoint().pixelX + 16;
            floorOverlay.y = getLastPoint().pixelY + 16;
            floorOverlay.attach(activity);
            activity.optionsMenu.setSurveyMode(true);
            MapModeState.getInstance().setLoaded(false);
            floorOverlay.icon.bringToFront();
        }
        IdleTimer idletimer = new AutoSaveTimer(this);
        idletimer.setTimeout(20000L);
        idletimer.start2(100L);
    }

    /**
     * Filters all APs when more than 20 were scanned.
     */
    public void applyApFilter() {
        settings.setFilterAllAPs(hasManyScanResults());
    }

    /**
     * Updates match views with the viewport's metric converter and scale, sets their visibility
     * from flag, then turns filter-all off and locks editing.
     */
    public void showApMatches(boolean flag) {
        displayManager.matchView.updateAll(activity.mainView.viewport.getMetricConverter(), activity.mainView.viewport.getScalePercent());
        displayManager.applyVisibility(flag);
        settings.setFilterAllAPs(false);
        displayManager.setEditable(false);
    }

    /**
     * The loop header draws: the body takes the next point and the update clause draws it.
     */
    public void redrawPaths() {
        if (pathLayer != null) {
            pathLayer.showOverlay();
        }
        PreSurveyPoint presurveynote;
        for (Iterator iterator = pathList.iterator(); iterator.hasNext(); drawPath(presurveynote))
            presurveynote = (PreSurveyPoint) iterator.next();

    }

    public boolean isRemoteProject() {
        return remoteProject;
    }

    public void setRemoteProject(boolean remote) {
        remoteProject = remote;
    }

    public void setReloadRequired(boolean required) {
        reloadRequired = required;
    }

    /**
     * Called before a new scan is read: every known AP is greyed out until the scan reports it
     * again.
     */
    public void resetScan() {
        for (WifiAp wifiap : mapResults) {
            wifiap.excluded = true;
        }
    }

    /**
     * SSIDs among the APs that pass the filters; two BSSIDs named "Office" count once.
     */
    public int getSsidCount() {
        return ApMatcher.groupBySsid(settings, mapResults).size();
    }

    /**
     * Physical APs among all results, before filtering: BSSIDs that WifiAp.buildGroups put in one
     * group count once.
     */
    public int getApCount() {
        // Each group is copied into a HashSet, so groups with the same members compare equal in
        // any order: {a, b} and {b, a} count once.
        HashSet groups = new HashSet();
        for (WifiAp wifiap : mapResults) {
            groups.add(new HashSet(wifiap.group));
        }
        return groups.size();
    }

    /**
     * Distinct BSSIDs among all results, before filtering, compared without case.
     */
    public int getBssidCount() {
        HashSet bssids = new HashSet();
        for (WifiAp wifiap : mapResults) {
            bssids.add(wifiap.bssid.toUpperCase());
        }
        return bssids.size();
    }

    /**
     * Shows or hides the wait message; hiding without a shown message does nothing.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            // A second show while one is already visible is ignored, so at most one message
            // exists.
            if (progress == null) {
                progress = new ProgressManager(activity, "Please wait...");
                progress.showMessage();
            }
        } else if (progress != null) {
            progress.cancel();
            progress = null;
        }
    }

    /**
     * Remembers where the AP icon was pressed, relative to its top-left corner, so a drag keeps
     * that point under the finger.
     */
    public void onMarkerTouched(int id, int x, int y) {
        touchX = x;
        touchY = y;
    }

    /**
     * Icon ids are the marker's list index + 100 (ApMarker.placeViews). A locked marker is not
     * picked up.
     */
    public void onMarkerLongPressed(int id) {
        // Id 103 gives index 3. Ids below 100 or past the list are ignored.
        int index = id - 100;
        if (index >= 0 && index < mapViews.size() && !mapViews.get(index).locked) {
            draggedMarker = mapViews.get(index);
            markerDragging = true;
        }
    }

    /**
     * Subtracts the touch offset so the pressed spot stays under the finger: a finger at (300,
     * 400) with offset (10, 15) pins the icon at (290, 385). Also marks the marker moved.
     */
    public void dragMarkerTo(float x, float y) {
        // Before any long press, nothing is moved.
        if (draggedMarker != null) {
            draggedMarker.pinTo((int) x - touchX, (int) y - touchY);
            draggedMarker.moved = true;
        }
    }

}
