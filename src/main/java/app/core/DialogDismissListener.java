/*
 * Dismisses the dialog passed at construction each time the view this listener is set on is
 * clicked.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

import com.zenlarel.calculate.MainActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
