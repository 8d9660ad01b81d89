/*
 * Renders the heatmap off the UI thread behind a progress dialog: the constructor shows the
 * dialog, doInBackground calls HeatMapView.render, and onPostExecute dismisses it and invalidates
 * the view so onDraw can draw the now-valid bitmap.
 */
package com.tornevik.wificonsole.heatmap;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class HeatMapGenerateTask extends AsyncTask<String, Void, Integer>
{
    final HeatMapView painter;
    private ProgressDialog progressDialog;

    public HeatMapGenerateTask(HeatMapView heatMapView)
    {
        super();
        this.painter = heatMapView;

        progressDialog = new ProgressDialog(painter.activity);
        progressDialog.setMessage("Generating heatmap......");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // show is wrapped because it can throw, e.g. when the activity's window is no longer
        // available; the error is only printed.
        try {
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected Integer generate(String... params) {
        // The result is always 0 and finish ignores it.
        Integer result = 0;
        painter.render();
        return result;
    }

    protected void finish(Integer result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        painter.invalidate();
    }

    @Override
    protected Integer doInBackground(String... params) {
        return generate(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        finish(result);
    }

    @Override
    protected void onPreExecute()
    {
        if (progressDialog != null)
            try
            {
                progressDialog.show();
            }
            catch(Exception e)
            {

            }
    }
    
}
