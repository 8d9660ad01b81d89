/*
 * Issue-report form. onCreate reads the access points passed by the caller and prepares an email
 * send intent, switching it to a PDF attachment when a file path is supplied, in which case the
 * scan-info checkbox is hidden. The subject line doubles as a command: "register" makes
 * validateEmail require an address, and "teston"/"testoff" toggle the test flag in ConfigDatabase.
 * The submit listener receives this activity, and these checks are package-visible rather than
 * private so code outside the class can call them.
 */
package com.tornevik.wificonsole.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.UriUtil;

import java.util.ArrayList;

public class SendReportActivity extends Activity {
    static String TAG = "SendReportActivity";
    /**
     * Extra key under which the caller passes the path of a PDF to attach.
     */
    public static String PDF_ATTACHMENT_PATH_KEY = "pdfAttachemntPath";
    /**
     * Created in onCreate with type message/rfc822; that type is replaced by application/pdf when
     * a PDF path is passed.
     */
    Intent emailIntent;
    String mimeTypeHolder;
    String subjectHolder;
    EditText nameEdttext;
    EditText emailidEdittext;
    EditText issueDescEdittext;
    CheckBox chkApScanInfo;
    private EditText mSubjectEdittext;
    private Button btnSubmit;
    ArrayList<WifiAp> apInfoList;
    private String tempFolderPath = "/TorneVik/temp/";
    String configFileName = "preconfig.cfg";

    /**
     * Case-insensitive substring match using the default locale, so "Please Register me" counts as
     * a register command.
     */
    @SuppressLint("DefaultLocale")
    final boolean isRegisterCommand() {
        String subject = mSubjectEdittext.getText().toString();

        return subject != null && subject.length() > 0 &&
                subject.toLowerCase().contains("register");
    }

    /**
     * "test" must appear first, and "teston" is checked before "testoff", so a subject holding
     * both turns test mode on. A subject like "test run" matches neither and returns false.
     */
    @SuppressLint("DefaultLocale")
    final boolean handleTestCommand() {

        String subject = mSubjectEdittext.getText().toString();

        if (subject != null && subject.length() > 0 &&
                subject.toLowerCase().contains("test")) {
            if (subject.toLowerCase().contains("teston")) {
                ConfigDatabase.getInstance().setTestOn(true);
                Toast.makeText(getBaseContext(), "Test On", Toast.LENGTH_LONG).show();
                return true;
            } else if (subject.toLowerCase().contains("testoff")) {
                ConfigDatabase.getInstance().setTestOn(false);
                Toast.makeText(getBaseContext(), "Test Off", Toast.LENGTH_LONG).show();
                return true;
            }
        }

        return false;

    }

    /**
     * Only a register command is checked, and only loosely: the address must be non-empty and
     * contain "@", so "a@" passes. Other subjects always pass.
     */
    final boolean validateEmail() {
        boolean result = true;
        if (isRegisterCommand()) {
            String email = emailidEdittext.getText().toString();
            if (!(email != null && email.length() > 0 &&
                    email.contains("@"))) {
                result = false;

                new AlertDialog.Builder(this)
                        .setMessage("Please enter a valid email address.")
                        .setNeutralButton("Ok", new DismissDialogListener(this))
                        .create().show();
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list exists before the extras are read, so it is empty rather than null when no
        // access points are passed.
        apInfoList = new ArrayList();
        setContentView(LayoutResources.wificonsole_report_issue);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        // access point details passed by the calling activity
        Bundle bData = getIntent().getExtras();
        // Requires the caller to pass extras. A missing count reads as 0, and any indexed entry
        // that is absent is skipped, so the list may hold fewer items than the count.
        int numOfAccessPoints = bData.getInt("nNumberofAccespoints");
        for (int j = 0; j < numOfAccessPoints; j++) {
            WifiAp obj = (WifiAp) bData.getSerializable("oWiFiConsoleDeploymentPanel." +
                    "aoWiFiCurrentApListInformation[" + String.valueOf(j) + "]");
            if (obj != null)
                apInfoList.add(obj);
        }
        nameEdttext = (EditText) findViewById(ResourceIds.editTextName);
        emailidEdittext = (EditText) findViewById(ResourceIds.editTextEmailId);
        issueDescEdittext = (EditText) findViewById(ResourceIds.editTextIssueDesc);
        chkApScanInfo = (CheckBox) findViewById(ResourceIds.checkBoxIncApScanInfo);
        btnSubmit = (Button) findViewById(ResourceIds.btnReportSubmit);
        // Scan info is included by default; only the PDF branch below turns it off.
        chkApScanInfo.setChecked(true);
        // use path if exists to attach PDF report
        try {
            String pdfFile = bData.getString(PDF_ATTACHMENT_PATH_KEY);
            if (pdfFile != null && !pdfFile.isEmpty()) {
                // no AP scan info with an attached file; the checkbox is hidden
                chkApScanInfo.setChecked(false);
                chkApScanInfo.setVisibility(View.INVISIBLE);

                emailIntent.setType("application/pdf");
                // If the path yields no Uri, nothing is attached, but the type stays
                // application/pdf.
                Uri file = UriUtil.toUri(pdfFile);
                if (file != null) {
                    emailIntent.putExtra(Intent.EXTRA_STREAM, file);
                    // Lets the receiving mail app read the attached file through the Uri.
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                Log.d(TAG, "file=" + file);
            }
        } catch (Exception e) {

        }
        // Looked up only after the PDF handling; the subject checks read this field, so they are
        // only valid after onCreate has finished.
        mSubjectEdittext = (EditText) findViewById(ResourceIds.editTextSubject);
        btnSubmit.setOnClickListener(new SendReportClickListener(this));
    }//End of onCreate


    @Override
    public void onDestroy() {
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
