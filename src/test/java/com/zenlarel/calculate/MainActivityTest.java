package com.zenlarel.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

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
    public void firstRunShowsHelpAndSignsUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(1, help.getIntExtra("home", 0));
        Dialog hello = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.hello_dialog_title), ((TextView) hello.findViewById(R.id.ok_dialog_title)).getText().toString());
        assertEquals(activity.getString(R.string.sign_up_btn), activity.loginButton.getText().toString());
    }
}
