/*
 * Shows a ViewPager of six help images with a circle indicator. Page changes are reported to
 * HelpPagerListener, which receives this activity. goLeft and goRight step currentPage within 0 to
 * 5, and goRight on the last page closes the screen. An int extra "home" read in onCreate sets
 * homeMode. When homeMode is nonzero, back does not return to the previous screen: it moves the
 * task to the back and ends the process.
 */
package com.zenlarel.calculate;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.core.HelpPagerListener;
import app.core.PhotoPagerAdapter;
import app.util.ReportHelper;

import com.zenlarel.myapplication.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class HelpActivity extends AppCompatActivity {
    public static final Integer[] imageResIds = new Integer[]{
            R.drawable.help0, R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.help5
    };

    public ViewPager viewPager;
    public TextView nextButton;
    public int currentPage = 0;

    public PhotoPagerAdapter adapter;
    public ArrayList<Integer> pageImages = new ArrayList<>();
    /**
     * Set from the "home" extra and left at 0 when there are no extras.
     */
    public int homeMode,nextButtonWidth = 0;

    public boolean onLastPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                homeMode = extras.getInt("home", 0);
        }
        catch (Exception e){
            Log.d("Test","no Bundle Help Activity");
        }

        for (int i = 0;i < imageResIds.length; i++)
            pageImages.add(imageResIds[i]);

        nextButton = (TextView)findViewById(R.id.next_btn);
        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new PhotoPagerAdapter(this,pageImages);
        viewPager.setAdapter(adapter);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new HelpPagerListener(this));

        ReportHelper.applyFont(this);
    }

    public void goLeft(View view) {
        if (currentPage > 0) {
            currentPage--;
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    /**
     * Moves forward within the six pages. On the last page it finishes the activity instead.
     */
    public void goRight(View view) {
        if (currentPage < imageResIds.length - 1) {
            currentPage++;
            viewPager.setCurrentItem(currentPage, true);
        }
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        // With homeMode 0, back acts normally. Any other value moves the task to the back and
        // kills the process, so the app restarts the next time it is launched.
        if (homeMode == 0)
            super.onBackPressed();
        else {
            this.moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
