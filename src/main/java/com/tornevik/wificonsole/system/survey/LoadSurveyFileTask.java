/*
 * AsyncTask that reads a survey database file on a background thread through
 * SurveyFetcher.loadFileContents. On the UI thread it then shows the loaded survey and resets the
 * fetcher's load state. It owns its own ProgressManager, showing it in onPreExecute and advancing
 * it in finishLoading. The raw AsyncTask overrides cast their arguments and forward to the typed
 * helpers.
 */
package com.tornevik.wificonsole.system.survey;

import android.os.AsyncTask;

import com.tornevik.wificonsole.util.ProgressManager;

class LoadSurveyFileTask extends AsyncTask {
    final SurveyFetcher task;

    private ProgressManager loadingDialog;


    public LoadSurveyFileTask(SurveyFetcher parent) {

        task = parent;

        loadingDialog = new ProgressManager(parent.activity,
                "Loading survey file...");

    }

    /**
     * Loading the file content in background thread.
     */


    protected Integer loadFile(String... args) {
        // errorType is always 0 here, and finishLoading does not read it.
        Integer errorType = 0;

        task.loadFileContents(args[0]);

        // Cleared on the background thread, before showLoadedSurvey runs on the UI thread.
        task.loadingInProgress = false;

        return errorType;
    }

    protected void finishLoading(Integer errorType) {
        task.showLoadedSurvey();

        task.resetLoadState();

        loadingDialog.advance();
    }

    protected void updateProgress(String... args) {
        // Only the first progress argument is shown, as the secondary message line.
        loadingDialog.setMessage2(args[0]);
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The cast needs the task to be executed with a String[] array, as LoadSurveyFileRunnable
        // does with new String[]{filePath}.
        return loadFile((String[]) arg0);
    }

    @Override
    protected void onPostExecute(Object arg0) {
        finishLoading((Integer) arg0);
    }

    @Override
    protected void onPreExecute() {
        try {
            // A failure to show the progress message is only logged, so the background load still
            // runs.
            loadingDialog.showMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Object... arg0) {
        updateProgress((String[]) arg0);
    }

}
