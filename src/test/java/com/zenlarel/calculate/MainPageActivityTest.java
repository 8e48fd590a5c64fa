/*
 * Checks the main page after a real login: its four cards, its navigation drawer, the related
 * overlay and the about-us dialog. Every test logs in through AppFlow, so each one starts from a
 * fresh signed-up user. Robolectric does not draw frames, so the drawer's slide is driven by hand
 * in settleDrawer before its state is checked. The colour test reads the drawer's own item views,
 * found by their titles, to check the checked item's contrast.
 */
package com.zenlarel.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.GravityCompat;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.core.StyledTypefaceSpan;

import com.zenlarel.myapplication.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    @Test
    public void cardsOpenTheirScreens() {
        // Each open call logs in again from scratch, so the four cards are tested independently of
        // each other.
        AppFlow.open(R.id.buttonNamazFarz, FarzNamazActivity.class);
        AppFlow.open(R.id.buttonNamazNvafel, NvafelNamazActivity.class);
        AppFlow.open(R.id.buttonNamazSonat, SonatNamazActivity.class);
        AppFlow.open(R.id.buttonAmalSalehe, AmalSaleheActivity.class);
    }

    @Test
    public void drawerTogglesAndItsTitlesUseTheSansSpan() {
        MainPageActivity page = AppFlow.login();
        CharSequence title = page.navigationView.getMenu().findItem(R.id.nav_related).getTitle();
        // The drawer titles carry exactly one StyledTypefaceSpan, which is how the menu text gets
        // its font.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), StyledTypefaceSpan.class).length);

        // The home item in the action bar is what opens the drawer.
        shadowOf(page).clickMenuItem(android.R.id.home);
        settleDrawer(page);
        assertTrue(page.drawerLayout.isDrawerOpen(GravityCompat.START));

        page.onBackPressed();
        settleDrawer(page);
        assertFalse(page.drawerLayout.isDrawerVisible(GravityCompat.START));
        // Back closes the open drawer first, without finishing the activity.
        assertFalse(page.isFinishing());
    }

    /** Runs the drawer's slide, which the frames would drive on a device. */
    private static void settleDrawer(MainPageActivity page) {
        // 40 steps of 20 ms gives 800 ms of looper time. Each computeScroll call moves the
        // drawer's slide forward one step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            page.drawerLayout.computeScroll();
        }
    }

    @Test
    public void relatedOverlayOpensLinksAndCloses() {
        MainPageActivity page = AppFlow.login();
        View related = page.findViewById(R.id.related_root);
        page.navigationView.getMenu().performIdentifierAction(R.id.nav_related, 0);
        assertEquals(View.VISIBLE, related.getVisibility());
        // While the related overlay shows, the cards are disabled, so taps cannot go through to
        // them.
        assertFalse(page.farzNamazButton.isEnabled());

        page.findViewById(R.id.related_open_telegram).performClick();
        assertEquals("https://www.telegram.me/SampleChannel", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.related_open_site).performClick();
        assertEquals("http://website.example", shadowOf(page).getNextStartedActivity().getDataString());

        page.onBackPressed();
        // Back hides the overlay and enables the cards again instead of leaving the page.
        assertEquals(View.GONE, related.getVisibility());
        assertTrue(page.farzNamazButton.isEnabled());
        assertFalse(page.isFinishing());

        page.navigationView.getMenu().performIdentifierAction(R.id.nav_related, 0);
        // closeRelated is the overlay's own close handler. Passing null shows it does not use its
        // view argument.
        page.closeRelated(null);
        assertEquals(View.GONE, related.getVisibility());
    }

    @Test
    public void drawerAboutUsOpensTheSite() {
        MainPageActivity page = AppFlow.login();
        page.navigationView.getMenu().performIdentifierAction(R.id.nav_about_us, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.open_site).performClick();
        assertEquals("http://website.example", shadowOf(page).getNextStartedActivity().getDataString());

        // the tapped item stays checked: readable on the drawer, and told apart from the others
        shadowOf(Looper.getMainLooper()).idle();
        int background = ((ColorDrawable) page.navigationView.getBackground()).getColor();
        int checked = itemText(page, R.id.nav_about_us).getCurrentTextColor();
        // The checked item's text must have a contrast of at least 4.5 to 1 against the drawer
        // background, and a different colour from an unchecked item.
        assertTrue(ColorUtils.calculateContrast(checked, background) >= 4.5);
        assertNotEquals(itemText(page, R.id.nav_related).getCurrentTextColor(), checked);
    }

    private static TextView itemText(MainPageActivity page, int itemId) {
        ArrayList<View> found = new ArrayList<>();
        page.navigationView.findViewsWithText(found, page.navigationView.getMenu().findItem(itemId).getTitle().toString(),
                View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches the item's title, so two items with the same
        // title would make this read the wrong one.
        return (TextView) found.get(0);
    }
}
