/*
 * Robolectric tests of the main screen's e-mail paths: mailing a saved report file, sending
 * feedback or an issue report, and presetting report recipients in a config file. Each mail test
 * fills the Sending Email dialog through send, then reads the ACTION_SEND intent wrapped inside
 * the chooser the app starts. menu and pickFile come from ReportTest. The checks cover parsed
 * recipients, subject suffixes, body text and the attachment, plus a bad address and a device with
 * no mail apps.
 */
package com.tornevik.wificonsole.system.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.report2.ReportTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** E-mail a report, send feedback or an issue report, preset the report recipients. */
@RunWith(RobolectricTestRunner.class)
public class EmailReportTest {

    /** Types into the "Sending Email" dialog and presses Send. */
    static void send(String name, String email, String subject, String text) {
        // Fails at once if the latest dialog is not the mail form, so a wrong preceding step shows
        // up here instead of as a missing intent.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Sending Email", AppHarness.title(d));
        ((EditText) d.findViewById(R.id.editTextName)).setText(name);
        ((EditText) d.findViewById(R.id.editTextEmailId)).setText(email);
        ((EditText) d.findViewById(R.id.editTextSubject)).setText(subject);
        ((EditText) d.findViewById(R.id.editTextIssueDesc)).setText(text);
        d.findViewById(R.id.btnReportSubmit).performClick();
        AppHarness.settle();
    }

    /** The mail the chooser offers to the mail apps. */
    static Intent mail(MainScreenActivity a) {
        // Consumes the next activity started for a result, which must be the chooser; the mail
        // itself travels as its EXTRA_INTENT extra.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    /** The report dialog's e-mail button, a PDF picked in the explorer, the mail with it attached. */
    @Test
    public void emailAReportFile() {
        MainScreenActivity a = AppHarness.launch().get();
        // A file holding only a PDF header line serves as the report to attach; pickFile expects
        // request code 111 for this explorer.
        AppHarness.writeFile(new File(MainScreenActivity.pdfFolderPath, "harbour.pdf"), "%PDF-1.4\n");
        ReportTest.menu(a, R.id.menuReport);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReportEmail).performClick();
        ReportTest.pickFile(a, "harbour.pdf", 111);

        // An address without @ is refused with an alert and no chooser is started. The mail dialog
        // is then dismissed before the whole flow is repeated.
        send("Kim Lee", "ops.harbour.example", "Survey report", "The report of floor 0.");
        assertEquals("Please enter a valid email address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        ShadowDialog.getLatestDialog().dismiss();
        ReportTest.menu(a, R.id.menuReport);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReportEmail).performClick();
        ReportTest.pickFile(a, "harbour.pdf", 111);
        // The comma-separated field becomes two trimmed recipients. The subject gets the Email by
        // suffix, the body carries the typed name, and the picked PDF is the EXTRA_STREAM
        // attachment.
        send("Kim Lee", "ops@harbour.example, it@harbour.example", "Survey report", "The report of floor 0.");
        Intent mail = mail(a);
        assertArrayEquals(new String[] {"ops@harbour.example", "it@harbour.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Survey report - Email by AppVendor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Name: Kim Lee"));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(attached.getPath().endsWith("/harbour.pdf"));
    }

    /** Feedback and Report Issue mail the support address with the typed fields; the issue adds the device. */
    @Test
    public void feedbackAndIssueReportsToSupport() {
        MainScreenActivity a = AppHarness.launch().get();
        ReportTest.menu(a, R.id.feedback);
        send("Kim Lee", "kim@harbour.example", "Heat map", "The legend could be larger.");
        Intent mail = mail(a);
        // Feedback goes to the fixed support address rather than the typed one. The subject is
        // prefixed Feedback-, and the body runs the report text and the sender's address together
        // with no separator.
        assertArrayEquals(new String[] {"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback-Heat map - Email by AppVendor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Report: The legend could be larger.kim@harbour.example"));

        ReportTest.menu(a, R.id.menuReportIssue);
        // The issue form opens with the name typed for the feedback before; its body follows the
        // text with a blank line and the device's manufacturer.
        assertEquals("Kim Lee", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextName)).getText().toString());
        send("Kim Lee", "kim@harbour.example", "Crash", "It stopped on save.");
        mail = mail(a);
        assertEquals("Report Issue-Crash - Email by AppVendor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("It stopped on save.\n\nDevice: Manufacturer "));

        // A device with nothing to send mail: the chooser can't start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReportTest.menu(a, R.id.feedback);
        send("Kim Lee", "kim@harbour.example", "Heat map", "Again.");
        assertTrue(AppHarness.toasts().contains("Report not sent - no installed email clients."));
    }

    /** The report recipients are written to temp/preconfig.cfg, one a line, and shown again. */
    @Test
    public void presetReportRecipients() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        File cfg = new File(MainScreenActivity.tempFolderPath, "preconfig.cfg");
        // The file the start made was deleted: the dialog opens empty and saving writes it again.
        assertTrue(cfg.delete());
        ReportTest.menu(a, R.id.submenuPreconfigEmailId);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Set Emails to Send Report", AppHarness.title(d));
        assertEquals("", ((EditText) d.findViewById(R.id.editTextEmailId1)).getText().toString());
        ((EditText) d.findViewById(R.id.editTextEmailId1)).setText("ops@harbour.example");
        ((EditText) d.findViewById(R.id.editTextEmailId2)).setText("it@harbour.example");
        ((EditText) d.findViewById(R.id.editTextEmailId3)).setText("kim@acme.example");
        // Saving writes the three fields in order, one address per line, in UTF-8.
        d.findViewById(R.id.btnSubmitConfigureEmailId).performClick();
        assertEquals(Arrays.asList("ops@harbour.example", "it@harbour.example", "kim@acme.example"),
                Files.readAllLines(cfg.toPath(), StandardCharsets.UTF_8));

        // Reopening the dialog reads the file back into the fields.
        ReportTest.menu(a, R.id.submenuPreconfigEmailId);
        assertEquals("it@harbour.example", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextEmailId2)).getText().toString());
    }
}
