package com.tornevik.wificonsole.system.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScratchProjectsTest {
    static void files(String tag) throws Exception {
        for (File f : new File(MainScreenActivity.csvFolderPath).listFiles()) {
            System.out.println(tag + " FILE " + f.getName());
        }
    }
    static void pass(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        AppHarness.settle();
    }
    @Test
    public void explore() throws Exception { if (true) return;
        MainScreenActivity a = AppHarness.launch().get();
        AppHarness.ftp();
        // 41
        shadowOf(a).clickMenuItem(ResourceIds.submenuOneClick);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ResourceIds.editFtpUrl)).setText("127.0.0.1");
        ((EditText) d.findViewById(ResourceIds.editFtpUser)).setText(AppHarness.FTP_USER);
        ((EditText) d.findViewById(ResourceIds.editFtpPassword)).setText(AppHarness.FTP_PASSWORD);
        d.findViewById(ResourceIds.btnSubmitConfigOneClick).performClick(); AppHarness.settle();
        AppHarness.settle();
        System.out.println("JOB41 " + AppHarness.describe(a));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOB41 msg " + shadowOf(ad).getMessage());
        ad.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); AppHarness.settle();
        // 42
        shadowOf(a).clickMenuItem(ResourceIds.submenuProjectOneClickUpload);
        AppHarness.settle();
        System.out.println("JOB42 " + AppHarness.describe(a));
        ad = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = ad.findViewById(ResourceIds.editInputString);
        System.out.println("JOB42 code " + code.getText());
        code.setText("ab12cd");
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        AppHarness.settle();
        Thread.sleep(3000);
        AppHarness.settle();
        System.out.println("JOB42 " + AppHarness.describe(a));
        ad = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOB42 msg " + shadowOf(ad).getMessage());
        for (File f : AppHarness.ftp().getRoot().listFiles()) System.out.println("JOB42 FTP " + f.getName());
        files("JOB42");
        // 43
        for (File f : new File(MainScreenActivity.csvFolderPath).listFiles()) f.delete();
        shadowOf(a).clickMenuItem(ResourceIds.submenuProjectRemote);
        AppHarness.settle();
        System.out.println("JOB43 " + AppHarness.describe(a));
        ad = ShadowAlertDialog.getLatestAlertDialog();
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        AppHarness.settle();
        ad = ShadowAlertDialog.getLatestAlertDialog();
        code = ad.findViewById(ResourceIds.editInputString);
        System.out.println("JOB43 code " + code.getText());
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        pass(3000);
        System.out.println("JOB43 " + AppHarness.describe(a));
        files("JOB43");
        System.out.println("JOB43 floors " + a.wifiData.getDataStore().getFloorMap() + " aps " + a.wifiData.mapResults.size());
        // 39
        shadowOf(a).clickMenuItem(ResourceIds.submenuProjectOpenCsv);
        pass(500);
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        System.out.println("JOB39 " + next + " " + next.getExtras());
        FileExplorerActivity ex = Robolectric.buildActivity(FileExplorerActivity.class, next).setup().get();
        ListView lv = ex.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("JOB39 entry " + lv.getAdapter().getItem(i));
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOB39 ok " + shadowOf(ok).getTitle());
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        System.out.println("JOB39 result " + shadowOf(ex).getResultCode() + " " + shadowOf(ex).getResultIntent().getExtras());
        shadowOf(a).receiveResult(next, shadowOf(ex).getResultCode(), shadowOf(ex).getResultIntent());
        pass(3000);
        System.out.println("JOB39 " + AppHarness.describe(a));
        System.out.println("JOB39 floors " + a.wifiData.getDataStore().getFloorMap() + " aps " + a.wifiData.mapResults.size());
    }

    static final String DEP = "wifiproj\n"
        + "wifiproj.depInfo.fields,string,Corp:-67:null:Deployment:TWOFL\n"
        + "site0.siteName,string,HQ\n"
        + "site0.floor0.gui.floorplan.name,string,Ground\n"
        + "site0.floor0.gui.floorplan.img_name,string,null\n"
        + "site0.floor0.gui.meterPerRuler,float,0.1\n"
        + "site0.floor0.wifi.preSurvey.0.fields,string,\"[10.0,20.0]\"\n"
        + "site0.floor1.gui.floorplan.name,string,First\n"
        + "site0.floor1.gui.floorplan.img_name,string,null\n"
        + "site0.floor1.gui.meterPerRuler,float,0.1\n"
        + "site0.floor1.wifi.preSurvey.0.fields,string,\"[30.0,40.0]\"\n";

    @Test
    public void floors() throws Exception { if (true) return;
        MainScreenActivity a = AppHarness.launch().get();
        AppHarness.writeFile(new File(AppHarness.ftp().getRoot(), "TWOFL.csv"), DEP);
        shadowOf(a).clickMenuItem(ResourceIds.submenuOneClick);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ResourceIds.editFtpUrl)).setText("127.0.0.1");
        ((EditText) d.findViewById(ResourceIds.editFtpUser)).setText(AppHarness.FTP_USER);
        ((EditText) d.findViewById(ResourceIds.editFtpPassword)).setText(AppHarness.FTP_PASSWORD);
        d.findViewById(ResourceIds.btnSubmitConfigOneClick).performClick(); AppHarness.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); AppHarness.settle();
        shadowOf(a).clickMenuItem(ResourceIds.submenuProjectRemote);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ad.findViewById(ResourceIds.editInputString)).setText("twofl");
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        pass(3000);
        System.out.println("JOB40 " + AppHarness.describe(a));
        files("JOB40");
        System.out.println("JOB40 floors " + a.wifiData.getDataStore().getFloorMap() + " path " + a.wifiData.pathList.size() + " remote " + a.wifiData.isRemoteProject());
        Dialog fl = ShadowDialog.getLatestDialog();
        System.out.println("JOB40 latest " + shadowOf(fl).getTitle() + " " + fl.isShowing());
    }

    @Test
    public void others() throws Exception { if (true) return;
        MainScreenActivity a = AppHarness.launch().get();
        // 44 via options New
        System.out.println("JOB44 before aps " + a.wifiData.mapResults.size() + " markers " + a.wifiData.mapViews.size() + " floors " + a.wifiData.getDataStore().getFloorMap() + " file " + a.wifiData.getDataStore().getFileName());
        a.wifiData.getDataStore().setFileName("x.csv");
        shadowOf(a).clickMenuItem(ResourceIds.submenuProjectNew);
        pass(500);
        System.out.println("JOB44 " + AppHarness.describe(a));
        System.out.println("JOB44 after aps " + a.wifiData.mapResults.size() + " markers " + a.wifiData.mapViews.size() + " floors " + a.wifiData.getDataStore().getFloorMap() + " file " + a.wifiData.getDataStore().getFileName());
        pass(3000);
        System.out.println("JOB44 later aps " + a.wifiData.mapResults.size());
        // 45 via system menu
        shadowOf(a).clickMenuItem(ResourceIds.submenuSystemMenu);
        AppHarness.settle();
        Dialog sm = ShadowDialog.getLatestDialog();
        System.out.println("JOB45 sm " + shadowOf(sm).getTitle());
        ListView lv = sm.findViewById(ResourceIds.listViewFloorPlanLongClickOptions);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("JOB45 item " + lv.getAdapter().getItem(i));
        lv.performItemClick(null, 1, 1);
        AppHarness.settle();
        AlertDialog w = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOB45 warn " + shadowOf(w).getTitle() + " / " + shadowOf(w).getMessage());
        w.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        System.out.println("JOB45 after points " + a.wifiData.surveyPoints.size() + " notes " + a.wifiData.noteList.size());
        // 46 back
        System.out.println("JOB46 pan " + com.tornevik.wificonsole.system.MapModeState.getInstance().isPanEnabled() + " zoom " + com.tornevik.wificonsole.system.MapModeState.getInstance().isZoomEnabled());
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        AppHarness.settle();
        AlertDialog p = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOB46 prompt " + shadowOf(p).getTitle() + " / " + shadowOf(p).getMessage() + " finishing " + a.isFinishing());
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        AlertDialog sa = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOB46 saveas " + shadowOf(sa).getTitle());
        sa.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        pass(1000);
        System.out.println("JOB46 " + AppHarness.describe(a) + " finishing " + a.isFinishing());
        files("JOB46");
        // crash
        AppHarness.ftp();
        com.tornevik.wificonsole.system.ServerConfig c = com.tornevik.wificonsole.system.ServerConfig.getInstance();
        c.setHostUrl("127.0.0.1"); c.setUser(AppHarness.FTP_USER); c.setPasscode(AppHarness.FTP_PASSWORD);
        Thread t = new Thread(() -> { throw new IllegalStateException("boom"); });
        t.start(); t.join();
        for (File f : new File(MainScreenActivity.tempFolderPath).listFiles()) System.out.println("CRASH tmp " + f.getName());
        for (File f : AppHarness.ftp().getRoot().listFiles()) System.out.println("CRASH FTP " + f.getName());
    }

    static void zip(File zip, String name, byte[] data) throws Exception {
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            z.putNextEntry(new java.util.zip.ZipEntry(name)); z.write(data); z.closeEntry();
        }
    }
    static byte[] png() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }
    @Test
    public void floors2() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        File root = AppHarness.ftp().getRoot();
        zip(new File(root, "TWOFL.zip"), "TWOFL.csv", DEP.replace("img_name,string,null\nsite0.floor0.gui.meterPerRuler", "img_name,string,ground.png\nsite0.floor0.gui.meterPerRuler").replace("First\nsite0.floor1.gui.floorplan.img_name,string,null", "First\nsite0.floor1.gui.floorplan.img_name,string,first.png").getBytes());
        zip(new File(root, "TWOFL_map_ground.png.zip"), "ground.png", png());
        zip(new File(root, "TWOFL_map_first.png.zip"), "first.png", png());
        shadowOf(a).clickMenuItem(ResourceIds.submenuOneClick);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ResourceIds.editFtpUrl)).setText("127.0.0.1");
        ((EditText) d.findViewById(ResourceIds.editFtpUser)).setText(AppHarness.FTP_USER);
        ((EditText) d.findViewById(ResourceIds.editFtpPassword)).setText(AppHarness.FTP_PASSWORD);
        d.findViewById(ResourceIds.btnSubmitConfigOneClick).performClick(); AppHarness.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); AppHarness.settle();
        shadowOf(a).clickMenuItem(ResourceIds.submenuProjectRemote); AppHarness.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ad.findViewById(ResourceIds.editInputString)).setText("twofl");
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHarness.settle();
        pass(4000);
        System.out.println("JOB40 " + AppHarness.describe(a));
        files("JOB40");
        System.out.println("JOB40 floors " + a.wifiData.getDataStore().getFloorMap() + " remote " + a.wifiData.isRemoteProject());
        Dialog fl = ShadowDialog.getLatestDialog();
        System.out.println("JOB40 latest " + shadowOf(fl).getTitle() + " " + fl.isShowing());
        android.widget.RadioGroup rg = fl.findViewById(ResourceIds.radioGroupForDeploymentInfo);
        System.out.println("JOB40 buttons " + rg.getChildCount() + " checked " + rg.getCheckedRadioButtonId());
        fl.findViewById(ResourceIds.btnOkForWiFiDeploymentInfoDlg).performClick();
        pass(2000);
        System.out.println("JOB40 after OK " + AppHarness.describe(a));
        System.out.println("JOB40 floor " + a.wifiData.getDataStore().getCurrentFloor() + " scanning " + a.wifiData.isScanning() + " touch " + a.mainView.isTouchActive() + " path " + a.wifiData.pathList.size());
        shadowOf(a).clickMenuItem(ResourceIds.menuStartStopSurvey); AppHarness.settle();
        Dialog cfg = ShadowDialog.getLatestDialog();
        System.out.println("JOB40 cfg " + shadowOf(cfg).getTitle());
        System.out.println("JOB40 freq '" + ((EditText) cfg.findViewById(com.tornevik.wificonsole.library.R.id.config_survey_scan_frequency_edittext)).getText() + "'");
        ((EditText) cfg.findViewById(com.tornevik.wificonsole.library.R.id.config_survey_scan_frequency_edittext)).setText("5");
        cfg.findViewById(com.tornevik.wificonsole.library.R.id.config_survey__btn_set).performClick(); pass(1000);
        System.out.println("JOB40 started " + AppHarness.describe(a));
        shadowOf(a).clickMenuItem(ResourceIds.menuStartStopSurvey); pass(3000);
        System.out.println("JOB40 stopped " + AppHarness.describe(a));
        AlertDialog res = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOB40 res " + shadowOf(res).getTitle() + " / " + shadowOf(res).getMessage());
        for (File f : new File(MainScreenActivity.zipFolderPath).listFiles()) System.out.println("JOB40 ZIP " + f.getName());
        java.nio.file.Files.walk(root.toPath()).forEach(x -> System.out.println("JOB40 FTP " + x));
    }
}
