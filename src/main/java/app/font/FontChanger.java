/*
 * Loads a Typeface from the app's assets through the held Context and pushes it down a view tree.
 * Call loadTypeface first, then pass its result to applyTypeface with the root view.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads a font from the assets and sets it on every TextView of a view tree.
 */
public class FontChanger {
    public Context context;

    public FontChanger(Context context) {
        this.context = context;
    }

    public Typeface loadTypeface(String assetName) {
        return Typeface.createFromAsset(context.getAssets(), assetName);
    }

    public void applyTypeface(View view, Typeface typeface) {
        // Recursion stops at each TextView, so subclasses such as Button and EditText get the font
        // too, while leaf views that are not TextViews are skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyTypeface(viewGroup.getChildAt(i), typeface);
            }
        }
    }
}
