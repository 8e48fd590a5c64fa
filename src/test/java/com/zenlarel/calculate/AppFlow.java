/*
 * Drives the app under Robolectric as a user would and hands back the live activity of each screen
 * it reaches, so tests can chain launchSignedUp, login, open and next. A screen change never runs
 * by itself: each step reads the intent the previous activity queued and builds the target
 * activity from it. The dialog helpers always act on the most recently shown dialog, so each must
 * be called right after the tap or menu click that opens that dialog. The saved helper reads the
 * database that the screens wrote.
 */
package com.zenlarel.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.db.PrayerRepository;

import com.zenlarel.myapplication.R;

import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Walks the app the way a user does: from the launcher activity, through the screens it starts.
 */
public final class AppFlow {

    /**
     * The password that launchSignedUp stores, so login and the login tests can type it to get
     * past the check.
     */
    public static final String PASSWORD = "pass1";

    /** A later run: the credentials of an earlier sign-up are saved. */
    public static MainActivity launchSignedUp() {
        // Mode 0 is private mode. commit writes synchronously, so the credentials are on disk
        // before the activity below is built and its onCreate sees a signed-up user, which means
        // no help screen and no sign-up mode.
        RuntimeEnvironment.getApplication().getSharedPreferences("credentials", 0).edit()
                .putString("username", "user1").putString("password", PASSWORD).commit();
        // setup runs create, start, resume and visible, so the views and listeners exist before
        // the activity is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static MainPageActivity login() {
        MainActivity main = launchSignedUp();
        main.passwordField.setText(PASSWORD);
        main.loginButton.performClick();
        // A correct password must have queued MainPageActivity; next fails the test if another
        // screen was started instead.
        return next(main, MainPageActivity.class);
    }

    /** Logs in and taps one of the main page's four buttons. */
    public static <T extends Activity> T open(int buttonId, Class<T> screen) {
        MainPageActivity page = login();
        page.findViewById(buttonId).performClick();
        return next(page, screen);
    }

    /** Starts the activity that from has just asked for, after checking that it is screen. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent off the shadow's queue, so a second call without a new start returns
        // null. If nothing was started, the getComponent call on the next line throws instead of
        // giving a clean assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names only, so extras and flags on the intent are not checked here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras, such as the help screen's home value,
        // on to the new activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Sets the open date dialog's pickers and presses its button. */
    public static void pickDate(int year, int month, int day) {
        // Always the newest dialog, so a dialog opened after the one meant here would be the one
        // filled in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_picker)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.month_picker)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.day_picker)).setValue(day);
        // Pressing the button is what hands the picked values to the screen; setting the pickers
        // alone changes nothing in the activity.
        dialog.findViewById(R.id.date_picker_btn).performClick();
    }

    /** Picks a range in the open report dialog: start, then end. */
    public static void pickRange(int[] from, int[] to) {
        // Both presses go to the same dialog: the first press takes the start date and the second
        // takes the end date, so calling the steps in the other order would swap the range.
        pickDate(from[0], from[1], from[2]);
        pickDate(to[0], to[1], to[2]);
    }

    /** The day-screen calendar: loads the given day. */
    public static void selectDay(Activity activity, int year, int month, int day) {
        shadowOf(activity).clickMenuItem(R.id.calendarMenuId);
        pickDate(year, month, day);
    }

    /** The day-screen calendar refuses a future day: a toast, and the dialog stays open. */
    public static void refuseFutureDay(Activity activity) {
        // 1450 stands for a year after today in the calendar the pickers use, so the screen must
        // reject the date.
        selectDay(activity, 1450, 1, 1);
        // A rejected date leaves the dialog showing for another try instead of dismissing it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.enter_date_correctly), ShadowToast.getTextOfLatestToast());
    }

    /** The open report dialog refuses an end before its start: a toast, and it starts again. */
    public static void refuseReversedRange(Activity activity, int[] later, int[] earlier) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickRange(later, earlier);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.enter_date_correctly), ShadowToast.getTextOfLatestToast());
        // After a refused range, the button's label goes back to the start-date prompt, which
        // shows the dialog is waiting for a new start date and not only a new end date.
        assertEquals(activity.getString(R.string.submit_start_date), text(dialog.findViewById(R.id.date_picker_btn)));
    }

    /** Reads what the screens saved, through the app's own repository. */
    public static <T> T saved(Context context, Function<PrayerRepository, T> query) {
        // open is called on the new repository before any query, and its return value is what gets
        // used, so queries run against an opened database.
        PrayerRepository repository = new PrayerRepository(context).open();
        T result = query.apply(repository);
        // Closing here leaves nothing open between calls, so query must return a value that does
        // not need the database afterwards, such as a list it has already built.
        repository.dbHelper.close();
        return result;
    }

    public static String text(View view) {
        // Throws ClassCastException if the view is not a TextView or a subclass, such as a Button.
        return ((TextView) view).getText().toString();
    }
}
