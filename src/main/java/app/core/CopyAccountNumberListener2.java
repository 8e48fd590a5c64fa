/*
 * Click listener that copies a fixed account-number string to the system clipboard as plain text,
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

public class CopyAccountNumberListener2 implements View.OnClickListener {
    public final AmalSaleheActivity activity;

    public CopyAccountNumberListener2(AmalSaleheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's user-visible label; the second is the text that
        // gets pasted.
        ClipData clip = ClipData.newPlainText("شماره حساب", "0000000000000");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, "شماره حساب کپی شد", Toast.LENGTH_SHORT).show();
    }
}
