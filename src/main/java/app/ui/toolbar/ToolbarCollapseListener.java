package app.ui.toolbar;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Listener that collapses the Toolbar's currently expanded action view
 * when clicked.
 */
public class ToolbarCollapseListener implements View.OnClickListener {
    public final Toolbar toolbar;

    public ToolbarCollapseListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // With no expanded action view the click is ignored.
        toolbar.collapseActionView();
    }
}
