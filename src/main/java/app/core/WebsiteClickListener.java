/*
 * On each click, starts an ACTION_VIEW intent for a fixed web address through the stored
 * MainPageActivity, letting whichever app handles that address open it.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlarel.calculate.MainPageActivity;

public class WebsiteClickListener implements View.OnClickListener {

    public final MainPageActivity activity;

    public WebsiteClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://website.example");
        activity.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
