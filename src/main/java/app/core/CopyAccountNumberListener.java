/*
 * Copies a fixed plain-text value with a label to the system clipboard on click, replacing the
 * current primary clip, then shows a short confirmation toast using the activity given at
 * construction.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenlarel.calculate.AmalSaleheActivity;

public class CopyAccountNumberListener implements View.OnClickListener {
    public final AmalSaleheActivity activity;

    public CopyAccountNumberListener(AmalSaleheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clipboard service is looked up from the stored activity on each click.
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("شماره حساب", "0000000000000");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, "شماره حساب کپی شد", Toast.LENGTH_SHORT).show();
    }
}
