package com.tornevik.wificonsole.system.download;

import static com.tornevik.wificonsole.AppHarness.latest;
import static com.tornevik.wificonsole.AppHarness.press;
import static com.tornevik.wificonsole.AppHarness.text;
import static com.tornevik.wificonsole.AppHarness.title;
import static com.tornevik.wificonsole.system.survey.ProjectFilesTest.alert;
import static com.tornevik.wificonsole.system.survey.ProjectFilesTest.answer;
import static com.tornevik.wificonsole.system.survey.ProjectFilesTest.csv;
import static com.tornevik.wificonsole.system.survey.ProjectFilesTest.message;
import static com.tornevik.wificonsole.system.survey.ProjectFilesTest.pass;
import static com.tornevik.wificonsole.system.survey.ProjectFilesTest.passUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.ServerConfig;
import com.tornevik.wificonsole.system.survey.ProjectFilesTest;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.FtpTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** The one-click "cloud" on the FTP stand-in (127.0.0.1:21), and the crash upload; zip naming rules. */
@RunWith(RobolectricTestRunner.class)
public class CloudProjectTest {

    /** Configure > One-Click Settings, filled in the way a user points them at the server. */
    static Dialog oneClickForm(MainScreenActivity activity) {
        // Opens One-Click Settings through the options menu and settles before the lookup, so that
        // the dialog the click opened is the latest one returned.
        shadowOf(activity).clickMenuItem(ResourceIds.submenuOneClick);
        AppHarness.settle();
        return ShadowDialog.getLatestDialog();
    }

    static void useStandIn(MainScreenActivity activity) {
        AppHarness.ftp();
        Dialog form = oneClickForm(activity);
        ((EditText) form.findViewById(ResourceIds.editFtpUrl)).setText("127.0.0.1");
        ((EditText) form.findViewById(ResourceIds.editFtpUser)).setText(AppHarness.FTP_USER);
        ((EditText) form.findViewById(ResourceIds.editFtpPassword)).setText(AppHarness.FTP_PASSWORD);
        form.findViewById(ResourceIds.btnSubmitConfigOneClick).performClick();
        AppHarness.settle();
        press(alert(), DialogInterface.BUTTON_NEUTRAL);
    }

    /**
     * Maps a path relative to the FTP server's root to a local File, so tests can seed downloads
     * there and check that uploads arrived.
     */
    static File server(String path) {
        return new File(AppHarness.ftp().getRoot(), path);
    }

    /**
     * Writes a zip holding one entry with the given bytes, creating missing parent folders first;
     * try-with-resources closes the stream, which writes the zip's directory before the file is
     * read.
     */
    static void zip(File zip, String entry, byte[] data) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(data);
            out.closeEntry();
        }
    }

    /**
     * Encodes a blank 40 by 30 ARGB bitmap as PNG at quality 100, so the map zips hold real PNG
     * bytes rather than arbitrary ones.
     */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Lists entry names in the order ZipFile.stream yields them, so an equality check on the
     * returned list also checks the entry order.
     */
    static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            z.stream().forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    /** System Menu "Remote Project", Yes, the code typed; the download and load go on until done holds. */
    static void remoteProject(MainScreenActivity activity, String code, BooleanSupplier done) {
        // Checks the warning that the current floor will be cleared, confirms it, then types the
        // code into the input dialog. passUntil keeps the app running until done holds, which is
        // how callers wait for either a loaded floor or a failure alert.
        AppHarness.systemMenu(activity, "Remote Project");
        assertEquals("The current floor will be cleared. Are you sure?", message(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        answer(alert(), ResourceIds.editInputString, code);
        passUntil(done);
    }

    /** The form stores the server through the cipher; "Set by string" takes a string of the same cipher, not an empty one. */
    @Test
    public void oneClickSettingsAreStoredCipheredAndSetByString() {
        // After useStandIn the stored one-click configuration must not hold the host in plain
        // text, yet decodeChecked must give back the hostUrl field.
        MainScreenActivity activity = AppHarness.launch().get();
        useStandIn(activity);
        assertEquals("The configuration is saved.", message(alert()));
        String stored = ConfigDatabase.getInstance().getLastOneClickCfg();
        assertFalse(stored.contains("127.0.0.1"));
        assertTrue(ServerConfig.getInstance().decodeChecked(stored).contains("hostUrl=127.0.0.1;"));

        // Submitting Set by string with its field left empty is rejected with an alert, and the
        // stored configuration stays exactly as it was.
        Dialog form = oneClickForm(activity);
        form.findViewById(ResourceIds.btnSetByString).performClick();
        AppHarness.settle();
        Dialog entry = ShadowDialog.getLatestDialog();
        entry.findViewById(ResourceIds.btnSubmitSetCloudByString).performClick();
        AppHarness.settle();
        assertEquals("The input string is invalid.", message(alert()));
        assertEquals(stored, ConfigDatabase.getInstance().getLastOneClickCfg());

        // A second configuration built in memory; its computeChecksum string is what the Set by
        // string field accepts. Submitting it copies user, e-mail and password into the open form,
        // into ServerConfig and into the stored configuration.
        ServerConfig other = ServerConfig.createEmpty();
        other.setHostUrl("127.0.0.1");
        other.setUser("field-team");
        other.setPasscode("pw=2");
        other.setEmail("team@example.org");
        form.findViewById(ResourceIds.btnSetByString).performClick();
        AppHarness.settle();
        entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(ResourceIds.editTextCloudByString)).setText(other.computeChecksum());
        entry.findViewById(ResourceIds.btnSubmitSetCloudByString).performClick();
        AppHarness.settle();
        assertEquals("field-team", text(form, ResourceIds.editFtpUser));
        assertEquals("team@example.org", text(form, ResourceIds.editEmailAddr));
        assertEquals("pw=2", text(form, ResourceIds.editFtpPassword));
        assertEquals("field-team", ServerConfig.getInstance().getUser());
        assertTrue(ServerConfig.getInstance().decodeChecked(ConfigDatabase.getInstance().getLastOneClickCfg()).contains("user=field-team;"));
    }

    /** Upload to Cloud zips the CSVs and note image to the server; on another device the code brings them back. */
    @Test
    public void uploadToCloudThenRemoteProjectByCode() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();
        useStandIn(activity);
        // Six points, one over the Lite limit: the upload keeps the 5 that Lite saves.
        String walk = ProjectFilesTest.WALK_FLOOR;
        // The text from the first point's 1,"Survey up to the note marker is one point record, and
        // substring(1) drops its leading index so each copy gets its own. For i = 2 to 5 the
        // 300.00 value becomes 300 + 40 * i, that is 380.00, 420.00, 460.00 and 500.00.
        String point = walk.substring(walk.indexOf("1,\"Survey"), walk.indexOf("SurveyNote.0"));
        StringBuilder more = new StringBuilder();
        for (int i = 2; i < 6; i++) {
            more.append(i).append(point.substring(1).replace("300.00", 300 + 40 * i + ".00"));
        }
        // The header count goes from 2 to 6 and the four new records are inserted just before the
        // note, so the count matches the records; openCsv waits until all six points are loaded.
        walk = walk.replace("NumberOfSurveyPoints,2", "NumberOfSurveyPoints,6").replace("SurveyNote.0", more + "SurveyNote.0");
        AppHarness.writeFile(csv("WALK-Site0-floor0.csv"), walk);
        // desk.png holds plain text; the test checks only that it travels by name in the zip and
        // comes back.
        AppHarness.writeFile(csv("desk.png"), "photo");
        ProjectFilesTest.openCsv(activity, "WALK-Site0-floor0.csv", () -> activity.wifiData.surveyPoints.size() == 6);

        shadowOf(activity).clickMenuItem(ResourceIds.submenuProjectOneClickUpload);
        AppHarness.settle();
        // An empty code gives the toast asserted below; the menu is then opened again for a real
        // code.
        answer(alert(), ResourceIds.editInputString, "");
        assertTrue(AppHarness.toasts().contains("Please enter a valid One-Click Code"));

        shadowOf(activity).clickMenuItem(ResourceIds.submenuProjectOneClickUpload);
        AppHarness.settle();
        // The lowercase code is reported upper-cased as WALK7. The zip on the server holds a CSV
        // named by the code, the floor CSV with the code in place of WALK, and the note image, in
        // that order, and a Reminder dialog has been shown.
        answer(alert(), ResourceIds.editInputString, "walk7");
        AppHarness.awaitTrue(() -> message(alert()).startsWith("Upload to cloud"));
        assertEquals("Upload to cloud OK! Retrieve with code: \nWALK7", message(alert()));
        assertEquals(List.of("WALK7.csv", "WALK7-Site0-floor0.csv", "desk.png"), entries(server("WALK7.zip")));
        assertTrue(AppHarness.countShown("Reminder") > 0);
        press(alert(), DialogInterface.BUTTON_NEUTRAL);

        // Another device: nothing of the survey on disk, the code typed into Remote Project.
        for (File f : new File(MainScreenActivity.csvFolderPath).listFiles()) {
            f.delete();
        }
        // A code with no zip on the server ends in a failure alert that names the code.
        remoteProject(activity, "NOPE1", () -> message(alert()).startsWith("Failed to download"));
        assertEquals("Failed to download with NOPE1", message(alert()));
        press(alert(), DialogInterface.BUTTON_NEUTRAL);

        // The real code reloads the project: the loaded floor is marked remote, the note image is
        // back in the CSV folder, and the floor's project is the upper-cased code.
        remoteProject(activity, "walk7", () -> activity.wifiData.surveyPoints.size() == 5);
        assertTrue(activity.wifiData.isRemoteProject());
        assertEquals(5, activity.wifiData.surveyPoints.size());
        assertEquals("desk.png", activity.wifiData.noteList.get(0).getImageLink());
        assertTrue(csv("desk.png").isFile());
        assertEquals("WALK7", activity.wifiData.getDataStore().getCurrentFloor().getProject());
    }

    /** A remote two-floor project: switch floor, save its survey to the server, upload, finish (zip check), remove, reload. */
    @Test
    public void floorListOfARemoteProject() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();
        useStandIn(activity);
        // Seeds the server with the in folder, the project zip holding a two-floor plan CSV, and
        // one map zip per floor image named as buildZipName names them: code, _map_, image name,
        // .zip.
        server("in").mkdirs();
        zip(server("TWOFL.zip"), "TWOFL.csv", ProjectFilesTest.plan("TWOFL", "ground.png", "first.png").getBytes());
        zip(server("TWOFL_map_ground.png.zip"), "ground.png", png());
        zip(server("TWOFL_map_first.png.zip"), "first.png", png());
        // Remote Project with the lowercase code is done when the floor list titled 2 floor(s) is
        // showing, by which time both map images are in the CSV folder.
        remoteProject(activity, "twofl", () -> "2 floor(s)".equals(title(latest())));
        assertTrue(csv("ground.png").isFile() && csv("first.png").isFile());

        Dialog floors = ShadowDialog.getLatestDialog();
        assertEquals("2 floor(s)", String.valueOf(shadowOf(floors).getTitle()));
        ((RadioGroup) floors.findViewById(ResourceIds.radioGroupForDeploymentInfo)).check(7001);
        floors.findViewById(ResourceIds.btnOkForWiFiDeploymentInfoDlg).performClick();
        passUntil(() -> "First".equals(activity.wifiData.getDataStore().getCurrentFloor().getFloorName()));
        assertEquals("First", activity.wifiData.getDataStore().getCurrentFloor().getFloorName());
        assertTrue(activity.mainView.getFloorPath().endsWith("first.png"));
        assertTrue(activity.wifiData.isScanning());

        // Survey the floor: Site Survey, then Save Survey puts its zip on the server.
        shadowOf(activity).clickMenuItem(ResourceIds.menuStartStopSurvey);
        AppHarness.settle();
        Dialog config = ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("5000");
        config.findViewById(R.id.config_survey__btn_set).performClick();
        pass(300);
        shadowOf(activity).clickMenuItem(ResourceIds.menuStartStopSurvey);
        passUntil(() -> message(alert()).startsWith("Saved successfully") && server("in/Corp--67/TWOFL-HQ-First.zip").isFile());
        assertEquals("Saved successfully to TWOFL-HQ-First.csv\nYou can retrieve it with the one-click code:\n TWOFL", message(alert()));
        assertTrue(server("in/Corp--67/TWOFL-HQ-First.zip").isFile());
        // The uploaded zip is deleted so that the Upload All step below is proven by the zip
        // appearing again.
        server("in/Corp--67/TWOFL-HQ-First.zip").delete();
        press(alert(), DialogInterface.BUTTON_NEUTRAL);

        floors = ShadowDialog.getLatestDialog();
        // Upload All from the floor list dialog reports one floor, the only one surveyed, and puts
        // the zip back on the server.
        floors.findViewById(ResourceIds.btnUploadAllForWiFiDeploymentInfoDlg).performClick();
        AppHarness.awaitTrue(() -> "Upload All".contentEquals(shadowOf(alert()).getTitle()));
        assertEquals("Successfully uploaded survey data on 1 floor", message(alert()));
        assertTrue(server("in/Corp--67/TWOFL-HQ-First.zip").isFile());
        press(alert(), DialogInterface.BUTTON_NEUTRAL);

        shadowOf(activity).clickMenuItem(ResourceIds.menuFloorList);
        AppHarness.settle();
        // Finish lists each floor with its surveyed and uploaded flags; the exact text, tabs and
        // padding included, is asserted.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btnFinishForWiFiDeploymentInfoDlg).performClick();
        AppHarness.awaitTrue(() -> message(alert()).contains("HQ:Ground"));
        assertEquals("    HQ:Ground\t    surveyed: no \t     uploaded: no \n"
                + "    HQ:First\t    surveyed: yes\t     uploaded: yes\n", message(alert()));
        press(alert(), DialogInterface.BUTTON_NEUTRAL);

        shadowOf(activity).clickMenuItem(ResourceIds.menuFloorList);
        AppHarness.settle();
        floors = ShadowDialog.getLatestDialog();
        RadioGroup group = floors.findViewById(ResourceIds.radioGroupForDeploymentInfo);
        // With id 7000 checked Remove is disabled. With 7001, the floor surveyed above, Remove
        // deletes that floor's local zip and CSV.
        group.check(7000);
        assertFalse(floors.findViewById(ResourceIds.btnRemoveForWiFiDeploymentInfoDlg).isEnabled());
        group.check(7001);
        floors.findViewById(ResourceIds.btnRemoveForWiFiDeploymentInfoDlg).performClick();
        passUntil(() -> !new File(MainScreenActivity.zipFolderPath, "TWOFL-HQ-First.zip").exists() && !csv("TWOFL-HQ-First.csv").exists());
        assertFalse(new File(MainScreenActivity.zipFolderPath, "TWOFL-HQ-First.zip").exists());
        assertFalse(csv("TWOFL-HQ-First.csv").exists());

        shadowOf(activity).clickMenuItem(ResourceIds.menuFloorList);
        AppHarness.settle();
        // Reload downloads the project again: first.png comes back and the floor list titled 2
        // floor(s) is shown anew.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btnReloadForWiFiDeploymentInfoDlg).performClick();
        passUntil(() -> csv("first.png").isFile() && latest().isShowing() && "2 floor(s)".equals(title(latest())));
        assertTrue(csv("first.png").isFile());
        assertEquals("2 floor(s)", String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
    }

    /** Crash reports (util/CrashHandler): an uncaught exception writes the report and uploads it to the one-click server. */
    @Test
    public void crashReportIsWrittenAndUploaded() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();
        useStandIn(activity);

        // The thread throws without catching, so the exception goes to the thread's
        // uncaught-exception handler. That handler runs on the dying thread before it ends, so
        // join waits for it.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("survey worker failed");
        });
        worker.start();
        worker.join();

        // Exactly one file ending in _crash_report.txt must be in the temp folder. It must hold
        // the exception's class and message, and a file of the same name must be on the server
        // root.
        File[] reports = new File(MainScreenActivity.tempFolderPath).listFiles((dir, name) -> name.endsWith("_crash_report.txt"));
        assertEquals(1, reports.length);
        String report = new String(java.nio.file.Files.readAllBytes(reports[0].toPath()));
        assertTrue(report, report.contains("java.lang.IllegalStateException: survey worker failed"));
        assertTrue(server(reports[0].getName()).isFile());
    }

    /** Zip rules: map zips are named per code and map; a floor zip belongs to its code; unzip keeps entries inside its folder. */
    @Test
    public void zipNamingAndUnzip() throws Exception {
        // Map zips are named code + _map_ + image name + .zip, the image's own extension kept.
        assertEquals("AB12_map_floor1.png.zip", DownloadBase.buildZipName("AB12", "floor1.png"));
        // AB12-HQ-First.zip matches AB12. AB123-HQ-First.zip does not, though it starts with AB12,
        // and neither does the project zip AB12.zip.
        assertTrue(SurveyUploader.isZipForCode("AB12-HQ-First.zip", "AB12"));
        assertFalse(SurveyUploader.isZipForCode("AB123-HQ-First.zip", "AB12"));
        assertFalse(SurveyUploader.isZipForCode("AB12.zip", "AB12"));

        // In a fresh temp folder, a normal entry lands under out and unzip returns true.
        File dir = java.nio.file.Files.createTempDirectory("unzip").toFile();
        File good = new File(dir, "good.zip");
        zip(good, "plan.png", new byte[] {1, 2});
        assertTrue(FtpTransfer.unzip(good.getPath(), new File(dir, "out").getPath()));
        assertTrue(new File(dir, "out/plan.png").isFile());
        // An entry named ../escaped.txt would resolve outside out; unzip returns false and no file
        // appears in the parent folder.
        File evil = new File(dir, "evil.zip");
        zip(evil, "../escaped.txt", new byte[] {3});
        assertFalse(FtpTransfer.unzip(evil.getPath(), new File(dir, "out").getPath()));
        assertFalse(new File(dir, "escaped.txt").exists());
    }
}
