package com.tornevik.wificonsole.system;

import static com.tornevik.wificonsole.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** About, and About ▸ Register, from the options menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutRegisterTest {

    private static Dialog about(MainScreenActivity main) {
        shadowOf(main).clickMenuItem(ResourceIds.about);
        AppHarness.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** About ▸ Register: the form as it opens. */
    private static Dialog openForm(MainScreenActivity main) {
        about(main).findViewById(ResourceIds.btnRegisterForAboutDlg).performClick();
        AppHarness.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The form filled in as the user types it, then Submit. */
    private static Dialog submit(Dialog form, String name, String email, String company, String phone) {
        ((EditText) form.findViewById(ResourceIds.registerEditTextName)).setText(name);
        ((EditText) form.findViewById(ResourceIds.registerEditTextEmailId)).setText(email);
        ((EditText) form.findViewById(ResourceIds.registerEditTextCompanyName)).setText(company);
        ((EditText) form.findViewById(ResourceIds.registerEditTextPhoneNumbner)).setText(phone);
        form.findViewById(ResourceIds.btnRegisterSubmit).performClick();
        AppHarness.settle();
        return form;
    }

    /** The alert the form shows for its first failing field, closed with its Ok button. */
    private static String dismissAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHarness.settle();
        assertFalse(alert.isShowing());
        return message;
    }

    /** The e-mail of this device's id record on the PHP/SQL stand-in, once the start has sent it. */
    private static String serverEmail() {
        AppHarness.awaitTrue(() -> AppHarness.php().idTable.containsKey(AppHarness.ANDROID_ID));
        return AppHarness.php().idTable.get(AppHarness.ANDROID_ID).get("email");
    }

    /** The Lite edition's title and feature cap, the device id and build date; Back closes it. */
    @Test
    public void aboutShowsTheLiteEditionAndTheDeviceId() {
        MainScreenActivity main = AppHarness.launch().get();
        Dialog about = about(main);

        assertEquals("Examplesoft WiFi Console " + Edition.getVersion() + " (Lite)", shadowOf(about).getTitle().toString());
        assertTrue(text(about, ResourceIds.AboutHeader).startsWith("A Free WiFi Site Survey Tool"));
        assertTrue(text(about, ResourceIds.AboutValue).contains("The Lite version supports up to 5 survey points."));
        String footer = text(about, ResourceIds.AboutFooter);
        assertTrue(footer, footer.contains(AppHarness.ANDROID_ID + " -" + Edition.getInstance().getBuildDate()));
        assertFalse(footer.contains("registered"));

        about.onBackPressed();
        assertFalse(about.isShowing());
        assertEquals(about, ShadowDialog.getLatestDialog());
    }

    /** An invalid e-mail is refused with an alert, the form stays; corrected, the id record is sent, still Lite. */
    @Test
    public void registerFromAboutSendsTheRegistration() {
        MainScreenActivity main = AppHarness.launch().get();
        Dialog form = submit(openForm(main), "Ann Lee", "ann.lee@", "Acme", "");

        assertEquals("Please enter a valid email address.", dismissAlert());
        assertTrue(form.isShowing());
        assertFalse(serverEmail().startsWith("ann.lee"));

        submit(form, "Ann Lee", "ann.lee@acme.example", "Acme", "");
        assertFalse(form.isShowing());
        AppHarness.awaitTrue(() -> "ann.lee@acme.example".equals(serverEmail()));
        AppHarness.assertLite(main);
        assertFalse(text(about(main), ResourceIds.AboutFooter).contains("registered"));
    }

    /** The name is checked before the e-mail, one alert at a time; the company is required, the phone optional; Cancel drops the text. */
    @Test
    public void registrationFormValidation() {
        MainScreenActivity main = AppHarness.launch().get();
        String startEmail = serverEmail();
        Dialog form = submit(openForm(main), "", "not-an-email", "", "");
        assertEquals("Please enter your name", dismissAlert());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        submit(form, "Ann Lee", "ann@acme.example", "", "555 0100");
        assertEquals("Please enter your company name", dismissAlert());

        form.findViewById(ResourceIds.btnRegisterCancel).performClick();
        assertFalse(form.isShowing());
        Dialog fresh = openForm(main);
        assertEquals("", ((EditText) fresh.findViewById(ResourceIds.registerEditTextName)).getText().toString());
        assertEquals(startEmail, serverEmail());
    }
}
