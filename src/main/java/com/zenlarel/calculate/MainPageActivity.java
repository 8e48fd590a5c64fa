/*
 * Runs the main menu screen inside a navigation drawer. Four buttons each start their own
 * activity, and the drawer offers an About dialog and a related-content overlay. The overlay is
 * part of this activity's layout: showRelated and closeRelated toggle its visibility, enable or
 * disable the page content beneath it, and record the state in relatedOpen. onBackPressed reads
 * that flag together with the drawer state, so Back closes the drawer first, then the overlay, and
 * only then leaves. The About dialog's Telegram row and openTelegram use the same fallback chain
 * from installed client to web link.
 */
package com.zenlarel.calculate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.StyledTypefaceSpan;
import app.core.TelegramClickListener;
import app.core.WebsiteClickListener;
import app.util.ReportHelper;

import com.zenlarel.myapplication.R;

public class MainPageActivity extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public Button amalSalehButton;
    public Button farzNamazButton;
    public Button nvafelNamazButton;
    public Button sonatNamazButton;
    /**
     * Set only by showRelated and cleared only by closeRelated. onBackPressed relies on it to
     * decide whether Back should close the overlay.
     */
    public boolean relatedOpen = false;


    /**
     * Disables every view under the content page recursively, so taps behind the overlay do
     * nothing, then shows the overlay and sets the flag. It is static and takes the activity
     * explicitly; the drawer listener passes MainPageActivity.this.
     */
    public static void showRelated(MainPageActivity activity) {
        LinearLayout related_root = (LinearLayout) activity.findViewById(R.id.related_root);
        LinearLayout content_page = (LinearLayout) activity.findViewById(R.id.linearLayout);
        ReportHelper.setEnabledRecursive(content_page, false);
        related_root.setVisibility(View.VISIBLE);
        activity.relatedOpen = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Fetch Views
        amalSalehButton = (Button) findViewById(R.id.buttonAmalSalehe);
        farzNamazButton = (Button) findViewById(R.id.buttonNamazFarz);
        nvafelNamazButton = (Button) findViewById(R.id.buttonNamazNvafel);
        sonatNamazButton = (Button) findViewById(R.id.buttonNamazSonat);
        ConstraintLayout main_page_root = (ConstraintLayout) findViewById(R.id.main_page_root);
        CardView cv_farz_namaz = (CardView) findViewById(R.id.farz_cv);
        CardView cv_nvafel_namaz = (CardView) findViewById(R.id.nvafel_cv);
        CardView cv_sonat_namaz = (CardView) findViewById(R.id.sonat_cv);
        CardView cv_amal_saleh = (CardView) findViewById(R.id.amal_cv);

        // Set OnClickListeners on main page button
        amalSalehButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each main-page button starts its activity without finishing this one, so Back
                // from there returns to this screen.
                Intent i = new Intent(MainPageActivity.this, AmalSaleheActivity.class);
                startActivity(i);
            }
        });


        farzNamazButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainPageActivity.this, FarzNamazActivity.class);
                startActivity(i);
            }
        });


        nvafelNamazButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainPageActivity.this, NvafelNamazActivity.class);
                startActivity(i);
            }
        });


        sonatNamazButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainPageActivity.this, SonatNamazActivity.class);
                startActivity(i);
            }
        });

        // Phone display properties
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size and density.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // setup drawer layout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home icon to the drawer. The two strings are its
        // accessibility descriptions for opening and closing, and the arrow is drawn white.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the icon match the drawer's current open or closed state.
        drawerToggle.syncState();
        // getSupportActionBar can return null. The NullPointerException is caught and logged, so
        // the screen still builds, just without the home icon enabled.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.d("toolbar", "" + e.getMessage());
        }

        // set up navigation view
        navigationView = (NavigationView) findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every tapped item is marked checked and the drawer is closed before any action,
                // including ids not matched in the switch.
                menuItem.setChecked(true);
                drawerLayout.closeDrawer(Gravity.START);
                // Only the About and related items have actions. Any other id falls through, and
                // the listener still returns true, which keeps the item shown as selected.
                switch (menuItem.getItemId()) {
                    case R.id.nav_about_us:
                        // Builds the same About dialog as MainActivity.AboutUs, with the Telegram
                        // and website rows wired the same way.
                        final Dialog dialog = new Dialog(MainPageActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.about_us);
                        LinearLayout about_root = (LinearLayout) dialog.findViewById(R.id.about_us_root);
                        LinearLayout llTelegram = (LinearLayout) dialog.findViewById(R.id.open_telegram);
                        LinearLayout llSite = (LinearLayout) dialog.findViewById(R.id.open_site);
                        TextView ar = (TextView) dialog.findViewById(R.id.about_us_arabic);

                        ReportHelper.applyFont(about_root, MainPageActivity.this);
                        ReportHelper.applyArabicFont(new TextView[]{ar}, MainPageActivity.this);

                        llTelegram.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    getPackageManager().getPackageInfo("org.telegram.messenger", 0);  // Check for messenger telegram
                                } catch (Exception e) {
                                    try {
                                        getPackageManager().getPackageInfo("org.thunderdog.challegram", 0); // Cherck for challegram telegram
                                    } catch (Exception e2) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://www.telegram.me/SampleChannel"))); // If no telegram, just open URL
                                        return;
                                    }
                                }
                                // Opening telegram
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("tg://resolve?domain=SampleChannel")));
                                } catch (Exception ignore) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://www.telegram.me/SampleChannel"))); // If no telegram, just open URL
                                }
                            }
                        });
                        llSite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.example")));
                            }
                        });
                        dialog.show();

                        break;
                    case R.id.nav_related:
                        // The overlay opens while the drawer is already closing.
                        showRelated(MainPageActivity.this);
                        break;
                }
                return true;
            }
        });

        // Set font for navigation menu
        Menu m = navigationView.getMenu();
        // Wraps each menu title in a StyledTypefaceSpan covering its full length, so the drawer
        // text uses Sans.ttf. A new typeface is created from the asset for every item.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            Typeface font = Typeface.createFromAsset(getAssets(), "Sans.ttf");
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new StyledTypefaceSpan("", font), 0 , mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }

        // init and set OnClickListeners on related modal
        LinearLayout related_ll_telegram = (LinearLayout) findViewById(R.id.related_open_telegram);
        LinearLayout related_ll_site = (LinearLayout) findViewById(R.id.related_open_site);
        // The overlay's two rows get their listeners once here, built with this activity. They
        // stay wired while the overlay is hidden, but it is GONE then, so they cannot be tapped.
        related_ll_telegram.setOnClickListener(new TelegramClickListener(this));
        related_ll_site.setOnClickListener(new WebsiteClickListener(this));

        // apply fonts
        ReportHelper.applyFont(this);
        ReportHelper.applyFont(navigationView, this);
        ReportHelper.applyBoldFont(new TextView[]{amalSalehButton, farzNamazButton, nvafelNamazButton, sonatNamazButton}, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles a tap on the toolbar home icon by opening or closing the drawer. Any
        // other item goes to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reverses showRelated: it re-enables the content page, hides the overlay and clears
     * relatedOpen. The View parameter is never read, which is why onBackPressed can pass null.
     */
    public void closeRelated(@SuppressWarnings("UnusedParameters") View v) {
        LinearLayout related_root = (LinearLayout)findViewById(R.id.related_root);
        LinearLayout content_page = (LinearLayout) findViewById(R.id.linearLayout);
        ReportHelper.setEnabledRecursive(content_page, true);
        related_root.setVisibility(View.GONE);
        relatedOpen = false;
    }

    public void openTelegram() {

        try {
            getPackageManager().getPackageInfo("org.telegram.messenger", 0);  // Check for messenger telegram
        } catch (Exception e) {
            try {
                getPackageManager().getPackageInfo("org.thunderdog.challegram", 0); // Cherck for challegram telegram
            } catch (Exception e2) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.telegram.me/SampleChannel"))); // If no telegram, just open URL
                return;
            }
        }
        // Opening telegram
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tg://resolve?domain=SampleChannel")));
        } catch (Exception ignore) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.telegram.me/SampleChannel"))); // If no telegram, just open URL
        }

    }

    @Override
    public void onBackPressed() {
        // An open drawer closes first, then an open overlay. Only when both are closed does Back
        // reach the default handling and leave the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (relatedOpen) {
            closeRelated(null);
        } else {
            super.onBackPressed();
        }
    }
}
