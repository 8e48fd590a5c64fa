/*
 * Click listener that copies a fixed card-number string to the system clipboard as plain text,
 * using the given activity to reach the clipboard service, and then shows a short toast confirming
 * the copy.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenlarel.calculate.AmalSaleheActivity;

public class CopyCardNumberListener implements View.OnClickListener {
    public final AmalSaleheActivity activity;

    public CopyCardNumberListener(AmalSaleheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's user-visible label; the second is the text that
        // gets pasted.
        ClipData clip = ClipData.newPlainText("شماره کارت", "0000000000000000");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, "شماره کارت کپی شد", Toast.LENGTH_SHORT).show();
    }
}
