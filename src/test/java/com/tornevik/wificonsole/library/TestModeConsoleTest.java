/*
 * Exercises the report form and the test-mode console features against a local ConsoleWebServer
 * with fixed credentials, an account e-mail and two AP names. report() builds SendReportActivity
 * from an intent carrying the AP list, fills its four boxes and presses Send; the subject decides
 * whether the form sends mail, switches test mode or registers the device. openLogin() reaches the
 * Login dialog through the test-mode Views ▸ graph item. After a good login the WLAN Information
 * dialog starts WiFiConsoleActivity, which polls the server. The tests of the class share the
 * server through a static field until a test stops it.
 */
package com.tornevik.wificonsole.library;

import static com.tornevik.wificonsole.AppHarness.systemMenuLabels;
import static com.tornevik.wificonsole.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.SqlMenuTest;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.PbeCipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ConsoleWebServer;

/** SendReportActivity's subject commands and mail, and the test-mode WLAN console monitor against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TestModeConsoleTest {
    /**
     * Created lazily by console() and set back to null when a test stops the server, so the next
     * call builds a fresh one.
     */
    private static ConsoleWebServer console;

    static synchronized ConsoleWebServer console() throws Exception {
        if (console == null) {
            // Port 0 lets the system choose a free port; the tests always take the address from
            // getUrl() rather than a fixed number.
            console = new ConsoleWebServer(0, "admin", "wlan-secret", "admin@example.org", Arrays.asList("AP-Lobby", "AP-Hall"));
        }
        return console;
    }

    /** Starts the report form by its intent with the APs as extras, fills it and presses Send. */
    static SendReportActivity report(List<WifiAp> aps, String name, String email, String subject) {
        // The AP count and each AP travel as extras under these exact key strings, one indexed key
        // per AP; for example, the first AP goes under the key ending in "[0]".
        Intent intent = new Intent(MainScreenActivity.appContext, SendReportActivity.class).putExtra("nNumberofAccespoints", aps.size());
        for (int j = 0; j < aps.size(); j++) {
            intent.putExtra("oWiFiConsoleDeploymentPanel.aoWiFiCurrentApListInformation[" + j + "]", aps.get(j));
        }
        SendReportActivity r = Robolectric.buildActivity(SendReportActivity.class, intent).setup().get();
        type(r.findViewById(ResourceIds.editTextName), name);
        type(r.findViewById(ResourceIds.editTextEmailId), email);
        type(r.findViewById(ResourceIds.editTextSubject), subject);
        type(r.findViewById(ResourceIds.editTextIssueDesc), "No signal in the hall");
        r.findViewById(ResourceIds.btnReportSubmit).performClick();
        AppHarness.settle();
        return r;
    }

    /**
     * Taking Object lets callers pass findViewById results straight in; the cast fails at once if
     * the id is not an EditText.
     */
    static void type(Object view, String text) {
        ((EditText) view).setText(text);
    }

    /** Views > graph, as the options menu shows it: visible only in test mode. */
    static MenuItem graphItem(MainScreenActivity a) {
        // Selecting Views first lets the activity handle that item before the graph sub-item's
        // visibility is read.
        MenuItem views = AppHarness.optionsMenu(a).findItem(ResourceIds.menuViews);
        a.onOptionsItemSelected(views);
        return views.getSubMenu().findItem(ResourceIds.submenugraph);
    }

    /**
     * Returns the Login dialog after Submit; with a wrong password it stays open and shows its
     * message.
     */
    static Dialog openLogin(MainScreenActivity a, String password) throws Exception {
        MenuItem graph = graphItem(a);
        assertTrue(graph.isVisible());
        a.onOptionsItemSelected(graph);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("Login", shadowOf(login).getTitle());
        type(login.findViewById(ResourceIds.editUrl), console().getUrl());
        type(login.findViewById(ResourceIds.editUsername), "admin");
        type(login.findViewById(ResourceIds.editPassword), password);
        login.findViewById(ResourceIds.btnSubmitLogin).performClick();
        return login;
    }

    /** The report form without a command subject opens the mail chooser with the preconfigured recipients and the APs. */
    @Test
    public void reportFormMailsTheApList() {
        MainScreenActivity a = AppHarness.launch().get();
        // The file's two lines become the mail's EXTRA_EMAIL recipients, in file order.
        AppHarness.writeFile(new File(MainScreenActivity.tempFolderPath, "preconfig.cfg"), "site@example.org\nlead@example.org\n");
        SendReportActivity r = report(a.wifiData.mapResults, "Ann", "ann@example.org", "Coverage");
        // Send goes through startActivityForResult with a chooser whose EXTRA_INTENT holds the
        // mail intent.
        Intent chooser = shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList("site@example.org", "lead@example.org"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Sender's Name: Ann\nSender's Email: ann@example.org\nReport: No signal in the hall"));
        assertTrue(body.contains("Number of Access Points detected: 3"));
        assertTrue(body.contains("BSSID: 00:11:22:33:44:02\nFrequency: 5180 MHz"));
        assertTrue(r.isFinishing());

        // A report PDF passed in goes with the mail instead of the AP list.
        File pdf = new File(MainScreenActivity.pdfFolderPath, "site.pdf");
        // Only the PDF path is passed and no box is filled; the mail must then be typed
        // application/pdf, carry the file as EXTRA_STREAM and leave the AP list out of the text.
        Intent withPdf = new Intent(a, SendReportActivity.class).putExtra(SendReportActivity.PDF_ATTACHMENT_PATH_KEY, pdf.getPath());
        SendReportActivity p = Robolectric.buildActivity(SendReportActivity.class, withPdf).setup().get();
        p.findViewById(ResourceIds.btnReportSubmit).performClick();
        mail = shadowOf(p).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", mail.getType());
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("site.pdf"));
        assertFalse(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Access Points"));
    }

    /** "teston" shows the SQL items and the graph item; "testoff" hides them again. */
    @Test
    public void testOnAndTestOffSwitchTheTestMenus() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        // The command subject works with an empty name and e-mail, and the form still closes.
        assertTrue(report(new ArrayList<>(), "", "", "teston").isFinishing());
        assertTrue(AppHarness.toasts().contains("Test On"));
        assertTrue(ConfigDatabase.getInstance().isTestOn());
        assertTrue(systemMenuLabels(a).containsAll(Arrays.asList("Save to SQL DB", "Retrieve from SQL DB", "Register",
                "Show ID Record", "Verify Device", "Set Device Verified")));
        assertTrue(graphItem(a).isVisible());

        // The mixed-case "TestOff" is recognised as well as the lower-case "teston".
        report(new ArrayList<>(), "", "", "TestOff");
        assertTrue(AppHarness.toasts().contains("Test Off"));
        assertFalse(systemMenuLabels(a).contains("Register"));
        assertFalse(graphItem(a).isVisible());
    }

    /** A "register" subject needs an e-mail with "@"; then the id record goes to the server with it, no local licence row. */
    @Test
    public void registerSubjectSendsTheIdRecordWithTheTypedEmail() {
        MainScreenActivity a = AppHarness.launch().get();
        // An e-mail without "@" raises an alert and leaves the form open.
        SendReportActivity wrong = report(new ArrayList<>(), "Ann", "ann.example.org", "register me");
        assertEquals("Please enter a valid email address.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(wrong.isFinishing());

        assertTrue(report(new ArrayList<>(), "Ann", "ann@example.org", "register me").isFinishing());
        // Registration shows up as the typed e-mail stored in the server's row for the device's
        // Android id.
        AppHarness.awaitTrue(() -> "ann@example.org".equals(AppHarness.php().idTable.get(AppHarness.ANDROID_ID).get("email")));
        SqlMenuTest.awaitBackground();
        AppHarness.assertLite(a);
    }

    /** The spinner setting below is process-wide: the later tests of this JVM get Robolectric's default again. */
    @After
    public void defaultSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Login (a wrong password first), WLAN info, then the monitor starts, polls the controller's data and stops. */
    @Test
    public void wlanConsoleMonitorPollsTheController() throws Exception {
        MainScreenActivity a = SqlMenuTest.startInTestMode();
        Dialog login = openLogin(a, "wlan-typo");
        // A wrong password keeps the dialog open with the server's error shown inside it.
        assertEquals("Invalid username or password", text(login, ResourceIds.textLoginMessage));
        assertTrue(login.isShowing());
        type(login.findViewById(ResourceIds.editPassword), "wlan-secret");
        login.findViewById(ResourceIds.btnSubmitLogin).performClick();
        assertFalse(login.isShowing());
        // A successful login stores the server URL in the ConfigDatabase user info.
        assertEquals(console().getUrl(), ConfigDatabase.getInstance().getUserInfo().getServletUrl());

        Dialog wlan = ShadowDialog.getLatestDialog();
        assertEquals("WLAN Information", shadowOf(wlan).getTitle());
        type(wlan.findViewById(ResourceIds.editTargetIP), "10.20.0.2");
        type(wlan.findViewById(ResourceIds.editListeningIP), "10.20.0.9");
        type(wlan.findViewById(ResourceIds.editCommunityNameRead), "public");
        type(wlan.findViewById(ResourceIds.editCommunityNameWrite), "private");
        wlan.findViewById(ResourceIds.btnSubmitWlanProperties).performClick();
        AppHarness.settle();
        assertTrue(AppHarness.toasts().contains("WLAN info successfully sent."));
        // Submitting the WLAN form starts WiFiConsoleActivity; the intent is taken from the shadow
        // and built by hand below.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WiFiConsoleActivity.class.getName(), started.getComponent().getClassName());

        // A device reports a spinner's selection at its next layout, Robolectric at once unless told to act as a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property must be set before the activity is built, and the @After method clears it
        // again.
        WiFiConsoleActivity monitor = Robolectric.buildActivity(WiFiConsoleActivity.class, started).setup().get();
        // btn_start toggles: this click starts auditing and the later click stops it.
        monitor.findViewById(ResourceIds.btn_start).performClick();
        assertTrue(AppHarness.toasts().contains("Started auditing"));
        // Three entries with the server's two AP names.
        assertEquals(3, monitor.apSpinner.getAdapter().getCount());
        // Waits up to 15 s of wall-clock time, settling the main looper each round, until
        // AP-Hall's throughput series has its first point.
        long end = System.currentTimeMillis() + 15000;
        while (monitor.titleVsData.get("AP-Hall Throughput").getSize() == 0 && System.currentTimeMillis() < end) AppHarness.settle();
        // The stand-in's first sample: AP-Lobby 10 Mbps, AP-Hall 15 Mbps (30 calls), total 25.
        assertEquals(25.0, ((TimedValue) monitor.titleVsData.get("Total Throughput").getItem(0)).value, 0.0);
        assertEquals(30.0, ((TimedValue) monitor.titleVsData.get("AP-Hall Call Capacity").getItem(0)).value, 0.0);

        monitor.findViewById(ResourceIds.btn_start).performClick();
        assertTrue(AppHarness.toasts().contains("Stopped auditing"));
        // Only membership is checked, so the order of the requests is not.
        assertTrue(console().getRequests().containsAll(Arrays.asList("login", "passwlaninfo", "keepalive", "startgetdata",
                "getaplist", "fetchdata", "stopgetdata")));
        // Test mode and the console session leave the edition Lite.
        assertTrue(Edition.getInstance().isLite());

        // A controller that stops answering: the WLAN form stays and says the sending failed.
        openLogin(a, "wlan-secret");
        Dialog again = ShadowDialog.getLatestDialog();
        type(again.findViewById(ResourceIds.editTargetIP), "10.20.0.2");
        // The port is read before the server stops; a socket then bound to that port but never
        // read answers nothing, and the try block keeps it bound only for the click.
        int port = new URL(console().getUrl()).getPort();
        console().stop();
        console = null;
        try (ServerSocket silent = new ServerSocket(port)) {
            again.findViewById(ResourceIds.btnSubmitWlanProperties).performClick();
        }
        // The failed send must leave the WLAN form open and raise a failure toast.
        assertTrue(again.isShowing());
        assertTrue(AppHarness.toasts().stream().anyMatch(t -> t.startsWith("Sending the WLAN info failed")));
    }

    /** Forgot Password asks the console for the saved server; an unknown e-mail gets the server's error. */
    @Test
    public void forgotPasswordAsksTheConsole() throws Exception {
        MainScreenActivity a = SqlMenuTest.startInTestMode();
        openLogin(a, "wlan-secret");
        MenuItem graph = graphItem(a);
        // Reopening the dialog after a good login must show the saved username.
        a.onOptionsItemSelected(graph);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("admin", text(login, ResourceIds.editUsername));
        login.findViewById(ResourceIds.btnForgotPassword).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        type(forgot.findViewById(ResourceIds.editForgotPwEmail), "nobody@example.org");
        forgot.findViewById(ResourceIds.btnForgotPwSend).performClick();
        // An unknown address shows the server's error inside the dialog, which stays open.
        assertEquals("No account with this email", text(forgot, ResourceIds.textForgotPwMessage));
        type(forgot.findViewById(ResourceIds.editForgotPwEmail), "admin@example.org");
        forgot.findViewById(ResourceIds.btnForgotPwSend).performClick();
        AppHarness.settle();
        assertTrue(AppHarness.toasts().contains("Your password has been sent to your email id."));
        assertFalse(forgot.isShowing());
    }

    /** The console exchange: a fresh IV each time, line breaks ignored, a cut text refused. */
    @Test
    public void pbeCipherRoundTrip() throws Exception {
        String json = "{\"username\":\"Åsa\",\"password\":\"p@ss \\\"1\\\"\"}";
        String one = PbeCipher.encrypt(json);
        // Each encryption draws a fresh IV, so encrypting the same text twice gives different
        // results.
        assertNotEquals(one, PbeCipher.encrypt(json));
        assertEquals(json, PbeCipher.decrypt(one));
        // Carriage returns inserted in the middle and at the end are skipped when decrypting.
        assertEquals(json, PbeCipher.decrypt(one.substring(0, 20) + "\r" + one.substring(20) + "\r"));
        try {
            // Dropping the last four characters must throw GeneralSecurityException; reaching the
            // next line means the cut text decrypted, and the test fails.
            PbeCipher.decrypt(one.substring(0, one.length() - 4));
            throw new AssertionError("a cut text decrypted");
        } catch (GeneralSecurityException expected) {
        }
    }
}
