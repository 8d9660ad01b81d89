package com.tornevik.wificonsole.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.HelpInformationActivity;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The user guide, the quick reference, the home page and videos, from the options menu's Help group. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest {
    private static final String GUIDE = "file:///android_asset/help/index.html";

    private static Intent choose(MainScreenActivity main, int itemId) {
        shadowOf(main).clickMenuItem(itemId);
        AppHarness.settle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The guide's page with its anchors; a link to an anchor reloads the page, then jumps to it. */
    @Test
    public void userGuideShowsTheHelpPageAndJumpsToAnchors() throws Exception {
        MainScreenActivity main = AppHarness.launch().get();
        Intent intent = choose(main, ResourceIds.userGuide);
        assertEquals(HelpInformationActivity.class.getName(), intent.getComponent().getClassName());
        HelpInformationActivity help = Robolectric.buildActivity(HelpInformationActivity.class, intent).setup().get();
        WebView web = help.findViewById(ResourceIds.webViewForHelp);
        assertEquals(GUIDE, shadowOf(web).getLastLoadedUrl());

        String page;
        try (InputStream in = help.getAssets().open("help/index.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher links = Pattern.compile("href=\"#([^\"]+)\"").matcher(page);
        int anchors = 0;
        for (; links.find(); anchors++) {
            assertTrue(links.group(1), page.contains("id=\"" + links.group(1) + "\""));
        }
        assertTrue(anchors >= 5);

        // The WebView's part: it reports the resources a tapped link loads and when the page has loaded.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onLoadResource(web, GUIDE + "#survey");
        assertEquals(GUIDE, shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, GUIDE);
        assertEquals("javascript:location.hash='survey'", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, GUIDE);
        assertEquals("javascript:location.hash='survey'", shadowOf(web).getLastLoadedUrl());

        // A link with an empty anchor reloads the page and jumps nowhere.
        web.loadUrl(GUIDE);
        client.onLoadResource(web, GUIDE + "#");
        client.onPageFinished(web, GUIDE);
        assertEquals(GUIDE, shadowOf(web).getLastLoadedUrl());
    }

    /** The gesture list; OK closes it, a second tap on OK does no harm. */
    @Test
    public void quickReferenceListsTheGestures() {
        MainScreenActivity main = AppHarness.launch().get();
        assertNull(choose(main, ResourceIds.quickReference));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Quick Reference", shadowOf(dialog).getTitle().toString());
        String text = ((TextView) dialog.findViewById(ResourceIds.QuickReferenceValue)).getText().toString();
        assertTrue(text.contains("\u2022 Long tap on the screen to show the System Menu."));
        assertTrue(text.contains("Please find more details in the User Guide."));

        dialog.findViewById(ResourceIds.btnOkForQuickReferenceDlg).performClick();
        dialog.findViewById(ResourceIds.btnOkForQuickReferenceDlg).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Home Page and Videos open the browser on the vendor's site and channel. */
    @Test
    public void homePageAndVideosOpenTheBrowser() {
        MainScreenActivity main = AppHarness.launch().get();
        Intent home = choose(main, ResourceIds.menuHome);
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("http://www.examplevendor.example/", home.getDataString());
        Intent video = choose(main, ResourceIds.video);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://www.youtube.com/user/examplevendor", video.getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
