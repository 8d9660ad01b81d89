/*
 * Robolectric tests with native graphics on a landscape 800 by 480 dp screen make a survey through
 * the UI, turn it into PDF and CSV reports, and open saved reports in a viewer. Helpers relay
 * gallery and file-explorer results to the main screen, pick options items, and press dialog
 * buttons by title and label. They also advance the main looper while drawing frames, so
 * time-based work proceeds. survey builds a walk whose scans change after the third point; the
 * report tests read the PDF back and count its embedded images by width. The last tests call
 * TableReport, SurveyPdfWriter and PerformanceMetrics directly to pin row paging, score colours
 * and point statistics.
 */
package com.tornevik.wificonsole.system.report2;

import static com.tornevik.wificonsole.AppHarness.countShown;
import static com.tornevik.wificonsole.AppHarness.tap;
import static com.tornevik.wificonsole.AppHarness.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A survey made from the start becomes a PDF or CSV report, and a saved report opens in a viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ReportTest {

    /** The user picks the image in the gallery the app opened: the result goes back to the main screen. */
    static void pickImage(MainScreenActivity a, File image) {
        // AppHarness.Gallery is given the image path, then registered under the media authority,
        // so the content URI returned below is served by it. The pending pick intent is consumed
        // and answered with RESULT_OK.
        AppHarness.Gallery.path = image.getPath();
        Robolectric.setupContentProvider(AppHarness.Gallery.class, "media");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        AppHarness.settle();
    }

    /** An image in the device's picture folder, drawn with a few solid shapes. */
    static File picture(String name, int width, int height, int color) throws IOException {
        // White background, then a 6 px stroked rectangle inset 10 px and a vertical line from the
        // top inset down to 60% of the height, all in the given colour. The PNG goes under DCIM in
        // external storage, with parent folders created.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        new Canvas(bitmap).drawRect(10, 10, width - 10, height - 10, paint);
        new Canvas(bitmap).drawLine(width / 2f, 10, width / 2f, height * 0.6f, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    /** The options item as the user picks it: it must be shown. */
    public static void menu(MainScreenActivity a, int id) {
        // Fails if the item is hidden, since a user could not pick it, then calls
        // onOptionsItemSelected directly and settles.
        MenuItem item = AppHarness.optionsMenu(a).findItem(id);
        assertTrue(item.getTitle() + " shown", item.isVisible());
        a.onOptionsItemSelected(item);
        AppHarness.settle();
    }

    /** Lets the app's clock run on, as a device's display draws a frame of the window every so often. */
    static void wait(int ms) {
        // Steps in 250 ms slices, so wait(1250) idles the main looper five times, and any
        // remainder rounds up to a whole slice. After each step the window's decor view is drawn
        // into a bitmap of at least 1 by 1, because createBitmap rejects a zero size before
        // layout.
        for (int t = 0; t < ms; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            AppHarness.settle();
            View root = ((Activity) MainScreenActivity.appContext).getWindow().getDecorView();
            Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(frame));
        }
    }

    /** Presses the button of the showing dialog with that title. */
    public static void answer(String title, String button) {
        // Searches only showing AlertDialogs with exactly this title and matches the positive,
        // negative and neutral buttons by their label. The first match is clicked and settled; no
        // match throws an AssertionError naming the title and the label.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(title(d))) {
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button b = ((AlertDialog) d).getButton(which);
                    if (b != null && button.equals(b.getText().toString())) {
                        b.performClick();
                        AppHarness.settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no dialog " + title + " with " + button);
    }

    /**
     * A survey as a user makes it: the floor plan from the gallery, Site Survey, Start, a double tap on the map per
     * point, walking away from the Office AP after the third point, then Stop Survey.
     */
    static MainScreenActivity survey(MainScreenActivity a, int points) throws IOException {
        // Loads the floor plan from a drawn 800 by 480 picture, opens Site Survey with a 1000 ms
        // scan frequency and dismisses its message.
        menu(a, R.id.submenuProjectLoadFloorMap);
        pickImage(a, picture("plan.png", 800, 480, 0xff404040));
        menu(a, R.id.menuStartStopSurvey);
        Dialog config = ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("1000");
        config.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
        answer("Message", "Ok");
        for (int i = 0; i < points; i++) {
            // From the fourth point on, the scans hold only Office at -80 dBm on 2437 MHz and the
            // open Guest network at -82 dBm on 5180 MHz.
            if (i == 3) {
                AppHarness.setScans(List.of(AppHarness.scan("Office", "00:11:22:33:44:01", 2437, -80, "[WPA2-PSK-CCMP][ESS]"),
                        AppHarness.scan("Guest", "00:11:22:33:44:02", 5180, -82, "[ESS]")));
            }
            // Two taps on the same spot make the double tap that adds a point. Point i sits at
            // (100 + 90i, 120 + 40i), so the seventh lands at (640, 360), inside the plan.
            // wait(1250) lets more than one 1000 ms scan interval pass.
            tap(a.mainView.getImageView(), 100 + 90 * i, 120 + 40 * i);
            tap(a.mainView.getImageView(), 100 + 90 * i, 120 + 40 * i);
            wait(1250);
        }
        // Each double tap must have added a point before the survey is stopped.
        assertEquals(points, a.wifiData.surveyPoints.size());
        menu(a, R.id.menuStartStopSurvey);
        return a;
    }

    /** The report dialog filled in, a logo picked in the gallery, then OK: the "Save as..." dialog. */
    static EditText configureReport(MainScreenActivity a) throws IOException {
        // Fills the project and author fields, picks a 280 by 58 logo through the gallery and
        // presses OK. It returns the file-name field of the Save as dialog, so callers choose the
        // name.
        menu(a, R.id.menuReport);
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("Configure Site Survey Report", title(report));
        ((EditText) report.findViewById(R.id.editProject)).setText("Harbour Office");
        ((EditText) report.findViewById(R.id.editGeneratedBy)).setText("Acme Surveys");
        ((EditText) report.findViewById(R.id.editGeneratedFor)).setText("Harbour Ltd");
        ((EditText) report.findViewById(R.id.editConductedBy)).setText("Kim Lee");
        report.findViewById(R.id.btnReportCustomerLogoImage).performClick();
        pickImage(a, picture("logo.png", 280, 58, 0xff2050c0));
        report.findViewById(R.id.btnReportOk).performClick();
        AppHarness.settle();
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextPdfFilename);
    }

    /** The report of a saved 7-point survey, with its snapshots, tables, charts and table of contents; no empty name. */
    @Test
    public void pdfReportOfASurveyMadeFromTheStart() throws Exception {
        MainScreenActivity a = survey(AppHarness.launch().get(), 7);
        // Saves the survey as harbour and keeps the survey data. The Reminder count taken
        // afterwards lets the report's own reminder be told apart.
        answer("Save WiFi Data", "YES");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextCsvFilename)).setText("harbour");
        answer("Save as...", "Yes");
        answer("Remove Survey Data", "No");
        int reminders = countShown("Reminder");

        // An empty file name gives the toast and writes nothing to the PDF folder.
        configureReport(a).setText("");
        answer("Save as...", "Yes");
        assertTrue(AppHarness.toasts().contains("Invalide or empty file name. Please retry..."));
        assertEquals(0, new File(MainScreenActivity.pdfFolderPath).list().length);
        configureReport(a).setText("harbour");
        answer("Save as...", "Yes");
        // Advances time in one-second steps, at most 30, until the latest dialog is Report is
        // saved.
        for (int i = 0; i < 30 && !"Report is saved".equals(title(ShadowDialog.getLatestDialog())); i++) {
            wait(1000);
        }
        assertEquals("Report is saved", title(ShadowDialog.getLatestDialog()));
        assertEquals("Lite: the reminder", reminders + 1, countShown("Reminder"));

        File pdf = new File(MainScreenActivity.pdfFolderPath, "harbour.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        PdfTextExtractor text = new PdfTextExtractor(reader);
        assertTrue(reader.getNumberOfPages() >= 10);
        // In the extracted text of page 1, each label runs straight into its value.
        assertTrue(text.getTextFromPage(1).contains("ProjectHarbour Office"));
        assertTrue(text.getTextFromPage(1).contains("Conducted byKim Lee"));
        // Dated when it is made, not the day after.
        assertTrue(text.getTextFromPage(1).contains("Generated at" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime())));
        assertTrue(text.getTextFromPage(2).contains("2.4 Details by Site Survey Points for floor0"));
        StringBuilder all = new StringBuilder();
        // Text from page 3 to the end is joined, so the table and detail checks do not depend on
        // where a page breaks.
        for (int p = 3; p <= reader.getNumberOfPages(); p++) {
            all.append(text.getTextFromPage(p));
        }
        // Lite lists 5 of the 7 points; 3 of them heard the Office AP above the -75 dBm requirement.
        assertTrue(all.toString().contains("Total 560% Passed60% Passed100% Passed"));
        assertTrue(all.toString().contains("floor0 560%60%100%100%100%"));
        assertTrue(all.toString().contains("Survey Point (5) at"));
        assertFalse(all.toString().contains("Survey Point (6)"));
        assertTrue(all.toString().contains("Office -80"));
        // SNR is the RSSI over the device's noise floor (-101 dBm), the same in every report.
        assertTrue(all.toString().contains("Office -45 56 00:11:22:33:44:01"));
        // The AP table row runs SSID, MAC, channel 6 and the 802.11g/n mode together in the
        // extracted text.
        assertTrue(all.toString().contains("Office00:11:22:33:44:016802.11g/n"));
        // The survey path, AP, quality, coverage and SNR snapshots of the floor plan, 4 channel charts, the logo.
        assertEquals(5, imagesOfWidth(reader, 800));
        assertEquals(4, imagesOfWidth(reader, 505));
        assertEquals(1, imagesOfWidth(reader, 280));

        // View on the saved dialog starts an ACTION_VIEW intent for the PDF with its MIME type.
        answer("Report is saved", "View");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("/harbour.pdf"));
    }

    /**
     * Counts PDF stream objects whose /Width equals the given number, walking every
     * cross-reference entry from 1. Image objects carry /Width, so this counts images of that
     * pixel width; an image stored twice would count twice.
     */
    static int imagesOfWidth(PdfReader reader, int width) {
        int n = 0;
        for (int i = 1; i < reader.getXrefSize(); i++) {
            Object o = reader.getPdfObject(i);
            if (o instanceof PRStream) {
                PdfObject w = ((PRStream) o).get(PdfName.WIDTH);
                n += w != null && w.toString().equals(String.valueOf(width)) ? 1 : 0;
            }
        }
        return n;
    }

    /** The report saved as .csv: one line per AP heard at each of the 5 points Lite exports; none before a survey. */
    @Test
    public void csvReportOfTheSurvey() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        // Before any survey a .csv name still saves, and the file holds only the no-data line.
        configureReport(a).setText("early.csv");
        answer("Save as...", "Yes");
        AppHarness.awaitTrue(() -> "Report is saved to csv".equals(title(ShadowDialog.getLatestDialog())));
        assertEquals(List.of("There is no data point to be exported."),
                Files.readAllLines(new File(MainScreenActivity.pdfFolderPath, "early.csv").toPath(), StandardCharsets.UTF_8));
        answer("Report is saved to csv", "OK");

        survey(a, 7);
        // The survey is not saved as WiFi data this time, yet the CSV report still covers the
        // 7-point walk.
        answer("Save WiFi Data", "No");
        answer("Remove Survey Data", "No");
        int reminders = countShown("Reminder");
        configureReport(a).setText("harbour.csv");
        answer("Save as...", "Yes");
        AppHarness.awaitTrue(() -> "Report is saved to csv".equals(title(ShadowDialog.getLatestDialog())));
        assertEquals("Lite: the reminder", reminders + 1, countShown("Reminder"));
        List<String> lines = Files.readAllLines(new File(MainScreenActivity.pdfFolderPath, "harbour.csv").toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.get(0).startsWith("Point Index, Time, Location-x, Location-y, AP MAC, RSSI"));
        // A header, then one line per AP heard at each exported point. The count asserted is 3 APs
        // at each of the first three points and 2 at the fourth and fifth, 14 lines in all, so
        // index 13 is the fifth point's Guest line.
        assertEquals(1 + 3 * 3 + 2 * 2, lines.size());
        assertTrue(lines.get(13), lines.get(13).matches("5,\\d+,.*,00:11:22:33:44:02,-82,19.0,36,Guest,Open Access,None,"));

        answer("Report is saved to csv", "View");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals("text/csv", view.getType());
        assertTrue(view.getData().getPath().endsWith("/harbour.csv"));
    }

    /** The user picks a file in the app's file explorer: the explorer's result goes back to the main screen. */
    public static void pickFile(MainScreenActivity a, String name, int requestCode) {
        // Consumes the started explorer request, checks its request code, and builds
        // FileExplorerActivity from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, started.intent).setup().get();
        ListView list = explorer.getListView();
        // Keeps the last list position whose item equals name; -1 means the file is not listed.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            position = name.equals(list.getItemAtPosition(i)) ? i : position;
        }
        assertTrue(name + " listed", position >= 0);
        // Clicking the item asks for confirmation, and its positive button finishes the explorer.
        // The explorer's result code and intent are then handed to the main screen with the
        // original request.
        list.performItemClick(list.getChildAt(position), position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertTrue(explorer.isFinishing());
        shadowOf(a).receiveResult(started.intent, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        AppHarness.settle();
    }

    /** System Menu "Open Report": the explorer lists the reports only; the picked PDF goes to a viewer. */
    @Test
    public void openReportFromTheSystemMenu() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        AppHarness.writeFile(new File(MainScreenActivity.pdfFolderPath, "harbour.pdf"), "%PDF-1.4\n");
        AppHarness.writeFile(new File(MainScreenActivity.pdfFolderPath, "notes.txt"), "not a report\n");
        menu(a, R.id.submenuSystemMenu);
        Dialog systemMenu = ShadowDialog.getLatestDialog();
        assertEquals("Quick Access to Select a Task", title(systemMenu));
        ListView items = systemMenu.findViewById(R.id.listViewFloorPlanLongClickOptions);
        for (int i = 0; i < items.getCount(); i++) {
            if ("Open Report".equals(items.getItemAtPosition(i))) {
                // Clicks each entry labelled Open Report by position, with no view.
                items.performItemClick(null, i, i);
            }
        }
        AppHarness.settle();
        // peek leaves the explorer request queued, so pickFile can consume it later with request
        // code 108. The explorer is asked for .pdf and .csv files, and its listing must not show
        // notes.txt.
        Intent explorer = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(".pdf,.csv", explorer.getStringExtra("fileType"));
        FileExplorerActivity shown = Robolectric.buildActivity(FileExplorerActivity.class, explorer).setup().get();
        for (int i = 0; i < shown.getListView().getCount(); i++) {
            assertFalse("notes.txt".equals(shown.getListView().getItemAtPosition(i)));
        }

        pickFile(a, "harbour.pdf", 108);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("/harbour.pdf"));
    }

    /** Turning the device while the report's stop-time picker is open brings the picker back on the new screen. */
    @Test
    public void stopTimePickerComesBackAfterRotation() {
        ActivityController<MainScreenActivity> screen = AppHarness.launch();
        menu(screen.get(), R.id.menuReport);
        // Tapping the stop-time field opens the picker, and recreate rebuilds the activity as a
        // rotation would. The latest alert afterwards must be the picker again, and it closes on
        // its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.editStopTime).performClick();
        AppHarness.settle();
        screen.recreate();
        AppHarness.settle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pick Stop Date/Time", title(picker));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertFalse(picker.isShowing());
    }

    /** Row paging: a table longer than the room under its anchor goes on in parts of 55 rows on the next pages. */
    @Test
    public void longTablesArePagedAfterTheFirstPart() throws Exception {
        com.lowagie.text.Document document = new com.lowagie.text.Document();
        // Builds a 6-column table and splits it into parts; the 150 passed here is the same last
        // row later given to findRowAt.
        TableReport tables = new TableReport(PdfWriter.getInstance(document, new ByteArrayOutputStream()), document);
        tables.addTable("points", 6, 525, 800, 150, SurveyPdfWriter.bodyFont);
        List<PdfPTable> parts = tables.getRows("points");
        int firstPart = 0;
        // findRowAt maps a 1-based row to the part holding it. Counting while row firstPart + 1 is
        // still in part 0 leaves firstPart equal to the size of the first part.
        while (tables.findRowAt("points", firstPart + 1, 150) == parts.get(0)) {
            firstPart++;
        }
        assertTrue(firstPart > 10 && firstPart < 55);
        // Rows after the first part fill parts of 55, rounded up. If the first part held 20, the
        // other 130 need (130 + 54) / 55 = 3 parts, 4 in all. Row firstPart + 55 closes part 1 and
        // firstPart + 56 opens part 2.
        assertEquals(1 + (150 - firstPart + 54) / 55, parts.size());
        assertTrue(tables.findRowAt("points", firstPart + 55, 150) == parts.get(1));
        assertTrue(tables.findRowAt("points", firstPart + 56, 150) == parts.get(2));
        assertTrue(tables.findRowAt("points", 150, 150) == parts.get(parts.size() - 1));
        // A 3-row table fits in its first part, so no further part is made.
        tables.addTable("floors", 6, 525, 800, 3, SurveyPdfWriter.bodyFont);
        assertEquals(1, tables.getRows("floors").size());
    }

    /** Threshold colouring: 90-100 green, 80-89 yellow, 60-79 orange, 0-59 red, anything else white. */
    @Test
    public void scoresAreColouredByTheirBand() {
        // The writer is built with nulls because only colorByScore is called on it.
        SurveyPdfWriter writer = new SurveyPdfWriter(null, null);
        // Each pair is a score and its expected RGB, checked at both ends of each band and just
        // outside 0 to 100.
        int[][] bands = {{100, 0x66FF63}, {90, 0x66FF63}, {89, 0xEBF18F}, {80, 0xEBF18F}, {79, 0xFFBF7F}, {60, 0xFFBF7F},
                {59, 0xFF0000}, {0, 0xFF0000}, {-1, 0xFFFFFF}, {101, 0xFFFFFF}};
        for (int[] band : bands) {
            PdfPCell cell = new PdfPCell();
            writer.colorByScore(cell, band[0]);
            // Masking with 0xFFFFFF drops the alpha byte, so only RGB is compared.
            assertEquals("score " + band[0], band[1], cell.getBackgroundColor().getRGB() & 0xFFFFFF);
        }
    }

    /** The point statistics of the tables: QoS and per-client throughput fall with co-channel APs and clients. */
    @Test
    public void pointStatisticsFollowCoChannelApsAndClients() {
        ArrayList<WifiAp> scans = new ArrayList<>();
        // Office and Cafe share 2437 MHz, and Lab is alone on 2412 MHz at -49 dBm, the strongest
        // signal, which getRssi reports.
        for (ScanResult r : List.of(AppHarness.scan("Office", "00:11:22:33:44:01", 2437, -58, "[ESS]"),
                AppHarness.scan("Cafe", "66:77:88:99:aa:10", 2437, -70, "[ESS]"), AppHarness.scan("Lab", "a0:b1:c2:d3:e4:f5", 2412, -49, "[ESS]"))) {
            WifiAp ap = new WifiAp();
            ap.updateFrom(r);
            // Network ids run 1 to 3 in list order, the channel comes from WifiAp.mapAll by
            // frequency, and buildGroups runs before the point gets the scans.
            ap.networkId = scans.size() + 1;
            ap.channel = (Integer) WifiAp.mapAll.get(r.frequency);
            scans.add(ap);
        }
        WifiAp.buildGroups(scans);
        SurveyPoint point = new SurveyPoint();
        point.setScans(scans);
        PerformanceThresholds thresholds = new PerformanceThresholds();
        try {
            PerformanceMetrics metrics = new PerformanceMetrics(point);
            assertEquals(-49, metrics.getRssi(), 0);
            assertEquals(2, metrics.getCoChannelApCount());
            // 100 * 0.99^10 * 0.95^2; 0.55 * 54 Mbps / 2 / (1 - 0.35^2) shared by 10 clients.
            assertEquals(81.62, metrics.getQosScore(), 0.01);
            assertEquals(1.52, metrics.getThroughput(), 0.01);
            assertEquals("Passed", thresholds.checkThroughput(metrics));
            // The client count is held by the thresholds and read by the next PerformanceMetrics
            // built, so at 40 clients 100 × 0.99^40 × 0.95^2 ≈ 60.37 and the throughput check
            // fails.
            thresholds.setClientCount(40);
            metrics = new PerformanceMetrics(point);
            assertEquals(60.37, metrics.getQosScore(), 0.01);
            assertEquals("Failed", thresholds.checkThroughput(metrics));
        } finally {
            // Restored to 10 in finally, so the raised count does not carry into other tests that
            // build metrics.
            thresholds.setClientCount(10);
        }
    }
}
