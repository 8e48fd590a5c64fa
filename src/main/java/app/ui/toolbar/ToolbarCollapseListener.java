package app.ui.toolbar;

import android.support.v7.widget.Toolbar;
import android.view.View;

import app.ui.view.menu.MenuItemImpl;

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
        Toolbar.c_2 expandedActionView =
                toolbar.L;
        // Either the holder or its item may be null; the click is then ignored.
        MenuItemImpl item = expandedActionView == null ? null : expandedActionView.c;
        if (item != null) {
            item.collapseActionView();
        }
    }
}
