/*
 * Builds a MainPageActivity through AppFlow.login, adds a collapsible search item with an EditText
 * action view and expands it. It then checks that a click on ToolbarCollapseListener collapses the
 * item. The listener is built with the toolbar and is also handed the toolbar as the clicked view.
 */
package app.ui.toolbar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import com.zenlarel.calculate.AppFlow;
import com.zenlarel.calculate.MainPageActivity;
import com.zenlarel.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarCollapseListenerTest {

    @Test
    public void clickCollapsesTheExpandedActionView() {
        MainPageActivity page = AppFlow.login();
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().add("search");
        search.setActionView(new EditText(page));
        // The COLLAPSE_ACTION_VIEW flag is needed here: without it expandActionView returns false
        // and the assertion below fails.
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        assertTrue(search.expandActionView());
        assertTrue(search.isActionViewExpanded());

        new ToolbarCollapseListener(toolbar).onClick(toolbar);
        assertFalse(search.isActionViewExpanded());
    }
}
