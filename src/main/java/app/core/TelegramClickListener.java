/*
 * Holds its activity and calls openTelegram on it for every click, whichever view was clicked.
 */
package app.core;

import android.view.View;

import com.zenlarel.calculate.MainPageActivity;

/**
 * Forwards every click to activity.openTelegram(); the behaviour lives in the activity.
 */
public class TelegramClickListener implements View.OnClickListener {

    public final MainPageActivity activity;

    public TelegramClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTelegram();
    }
}
