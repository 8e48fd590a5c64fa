/*
 * Checks the launcher screen in both modes: the first run opens help, greets the user and signs
 * up, while a later run logs in against the saved credentials. The credentials live in the private
 * preferences file named credentials. On a first run they are written only after sign-up succeeds,
 * and AppFlow.launchSignedUp writes them beforehand for the later-run tests. Errors show on the
 * field layouts, dialogs use the shared ok-dialog ids, and a success always ends by queuing
 * MainPageActivity.
 */
package com.zenlarel.calculate;

import static com.zenlarel.calculate.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.zenlarel.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsHelpThenSignsUp() {
        // A fresh application has no credentials, so this build takes the first-run path.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The home extra is 1 on first run. The test's default of 0 would show that the extra was
        // missing.
        assertEquals(1, help.getIntExtra("home", 0));
        Dialog hello = ShadowDialog.getLatestDialog();
        assertTrue(hello.isShowing());
        assertEquals(activity.getString(R.string.hello_dialog_title), text(hello.findViewById(R.id.ok_dialog_title)));
        hello.findViewById(R.id.ok_dialog_ok).performClick();
        assertFalse(hello.isShowing());
        // With no saved user, the same button signs up instead of logging in.
        assertEquals(activity.getString(R.string.sign_up_btn), text(activity.loginButton));

        activity.usernameField.setText("user1");
        activity.passwordField.setText("abc");
        activity.loginButton.performClick();
        // A three-character password is refused with the four-character message, so four is the
        // minimum length.
        assertEquals(activity.getString(R.string.password_4char), activity.passwordLayout.getError().toString());

        activity.passwordField.setText("abcd");
        activity.loginButton.performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sign_up_done), text(done.findViewById(R.id.ok_dialog_title)));
        // The credentials are saved and MainActivity finishes in favour of the main page once the
        // success dialog is confirmed.
        done.findViewById(R.id.ok_dialog_ok).performClick();
        SharedPreferences credentials = activity.getSharedPreferences("credentials", 0);
        assertEquals("user1", credentials.getString("username", null));
        assertEquals("abcd", credentials.getString("password", null));
        assertTrue(activity.isFinishing());
        AppFlow.next(activity, MainPageActivity.class);
    }

    @Test
    public void validateCredentialsNamesTheFieldAtFault() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String empty = activity.getString(R.string.please_compelete);
        // The checks run in order: emptiness first, with the please-complete error on the field
        // that is empty, then the four-character username minimum.
        assertFalse(MainActivity.validateCredentials(activity, "", "abcd"));
        assertEquals(empty, activity.usernameLayout.getError().toString());
        assertFalse(MainActivity.validateCredentials(activity, "user", ""));
        assertEquals(empty, activity.passwordLayout.getError().toString());
        assertFalse(MainActivity.validateCredentials(activity, "usr", "abcd"));
        assertEquals(activity.getString(R.string.usrename_4char), activity.usernameLayout.getError().toString());
        // Four characters each is the smallest input that passes.
        assertTrue(MainActivity.validateCredentials(activity, "user", "abcd"));
    }

    @Test
    public void laterRunLogsInWithTheSavedPassword() {
        MainActivity activity = AppFlow.launchSignedUp();
        // With credentials present, no help screen is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("user1", activity.usernameField.getText().toString());
        // The saved username is filled in and the field is locked, so only the password can be
        // changed.
        assertFalse(activity.usernameField.isEnabled());

        activity.loginButton.performClick();
        // An empty password gives the please-complete error, not the error dialog.
        assertEquals(activity.getString(R.string.please_compelete), activity.passwordLayout.getError().toString());

        activity.passwordField.setText("wrong");
        activity.loginButton.performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error), text(error.findViewById(R.id.ok_dialog_title)));
        error.findViewById(R.id.ok_dialog_ok).performClick();
        // A wrong password shows the error dialog, and dismissing it starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.passwordField.setText(AppFlow.PASSWORD);
        activity.loginButton.performClick();
        AppFlow.next(activity, MainPageActivity.class);
    }

    @Test
    public void aboutUsOpensTelegramAndTheSite() {
        MainActivity activity = AppFlow.launchSignedUp();
        ViewGroup loginRoot = activity.findViewById(R.id.login_root);
        // The about-us entry is the last child of the login root, so this tap depends on its place
        // in the layout.
        loginRoot.getChildAt(loginRoot.getChildCount() - 1).performClick();
        Dialog about = ShadowDialog.getLatestDialog();

        about.findViewById(R.id.open_telegram).performClick();
        // Without the messaging app installed, the channel opens as a web link.
        Intent telegram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://www.telegram.me/SampleChannel", telegram.getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "org.telegram.messenger";
        // Once a package with this name is installed in the shadow package manager, the same
        // button uses the app's own URI scheme instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        about.findViewById(R.id.open_telegram).performClick();
        assertEquals("tg://resolve?domain=SampleChannel", shadowOf(activity).getNextStartedActivity().getDataString());

        about.findViewById(R.id.open_site).performClick();
        // The site button opens a plain view intent whatever is installed.
        assertEquals("http://website.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
