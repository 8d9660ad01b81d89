/*
 * Handles the save dialog's confirm button. It reads the record name typed in the dialog and
 * starts a background save task. The save goes to local SQLite or to a remote database through PHP
 * scripts. For the remote path it first reads the script base URL from a config file in the app's
 * temp folder on external storage and stores the two full script URLs on the activity. Only after
 * that does the upload task start.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.util.FileHelper;
import com.tornevik.wificonsole.util.verification.ScriptUrls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class SaveSurveyClickListener implements DialogInterface.OnClickListener {
    final SaveSurveyToDbTask owner;
    private final View view;
    private final boolean useSqlite;

    SaveSurveyClickListener(SaveSurveyToDbTask owner, View view, boolean sqlite) {
        this.owner = owner;
        this.view = view;
        this.useSqlite = sqlite;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The name is read from the dialog's own view, not from the activity.
        String name = ((EditText) view.findViewById(ResourceIds.editTextSqlRecordName)).getText().toString();
        // On an invalid name only a toast is shown, and the dialog stays open for another try.
        if (!FileHelper.isValidFileName(name)) {
            MainScreenActivity.showToast(owner.activity, "File name Empty or Invalid file. Retry...", Toast.LENGTH_SHORT);
        } else if (useSqlite) {
            Edition.getInstance().showReminderIfOverLimit();
            // From Honeycomb on, the task runs on the thread pool executor so it can run beside
            // other async tasks. Older versions use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((SaveSurveyToSqliteTask) (new SaveSurveyToSqliteTask(owner.activity))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{name});
            } else {
                ((SaveSurveyToSqliteTask) (new SaveSurveyToSqliteTask(owner.activity))).execute(new String[]{name});
            }
        } else {
            // The config file path is external storage + temp folder + config file name.
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + MainScreenActivity.tempFolder);
            String str = f.getAbsolutePath() + "/" + ScriptUrls.configFileName;
            try {
                BufferedReader br = new BufferedReader(new FileReader(str));
                try {
                    // Only the first line is read; an empty file falls back to the built-in base
                    // URL.
                    String member_url = br.readLine();
                    if (member_url == null) {
                        member_url = "http://survey-db.example/php/";
                    }
                    // The two script URLs go into savedSsid and savedBssid, where the upload task
                    // reads them.
                    owner.activity.savedSsid = member_url + "add_record_to_wifisurveytable.php";
                    owner.activity.savedBssid = member_url + "add_record_to_wifisurveydatatable.php";
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e2) {
                MainScreenActivity.showToast(owner.activity, "db_php_script_url.cfg file not found. Please " +
                        "restart the application and configure the SQL DB Php Script Url", Toast.LENGTH_LONG);
                e2.printStackTrace();
                return;
            }
            // The reminder is shown before either upload starts.
            Edition.getInstance().showReminderIfOverLimit();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((SaveSurveyToDbTask) (new SaveSurveyToDbTask(owner.activity))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{name});
            } else {
                ((SaveSurveyToDbTask) (new SaveSurveyToDbTask(owner.activity))).execute(new String[]{name});
            }
        }
    }
}
