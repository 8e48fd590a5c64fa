/*
 * Reacts to page changes in the help pager by reshaping the activity's next button when the user
 * reaches or leaves the last page. It reads and writes three activity fields: currentPage,
 * nextButtonWidth and onLastPage. nextButtonWidth holds the button width taken on arrival at the
 * last page. onLastPage holds the side of that boundary seen before, so the width animation and
 * background cross-fade run only once per crossing. The scroll callbacks do nothing.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;

import com.zenlarel.calculate.HelpActivity;
import com.zenlarel.myapplication.R;

public class HelpPagerListener implements ViewPager.OnPageChangeListener {

    public final HelpActivity activity;

    public HelpPagerListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        boolean scrollToLast;
        // currentPage is taken from the pager itself rather than from the position argument.
        activity.currentPage = activity.viewPager.getCurrentItem();
        int width_1 = 0, width_2 = 0;
        Drawable drawable1 = activity.getResources().getDrawable(R.drawable.button_help_right_green);
        Drawable drawable2 = activity.getResources().getDrawable(R.drawable.button_help_right);
        // nextButtonWidth is the button's width taken on reaching the last page. A width of 200
        // animates to 300 there and back to 200 on leaving.
        if (activity.currentPage == HelpActivity.imageResIds.length -1) {
            scrollToLast = true;
            activity.nextButtonWidth = activity.nextButton.getWidth();
            drawable1 = activity.getResources().getDrawable(R.drawable.button_help_right);
            drawable2 = activity.getResources().getDrawable(R.drawable.button_help_right_green);
            activity.nextButton.setText("ورود");
            width_1 = activity.nextButtonWidth; width_2 = (int) (activity.nextButtonWidth * 1.5);
        } else {
            scrollToLast = false;
            // nextButtonWidth is above zero only when it was captured on the last page, so the
            // shrinking widths are set only when coming back from there.
            if (activity.nextButtonWidth > 0) {
                activity.nextButton.setText("بعدی");
                width_1 = (int) (activity.nextButtonWidth * 1.5); width_2 = activity.nextButtonWidth;
            }
            // Clearing it makes the next arrival on the last page capture the width again.
            activity.nextButtonWidth = 0;
        }
        // The animation runs only when the selection moves onto or off the last page.
        if (activity.onLastPage != scrollToLast) {
            // ObjectAnimator drives the button's "width" property, calling setWidth with values
            // from width_1 to width_2 over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(activity.nextButton, "width", width_1, width_2);
            animator.setDuration(500);
            animator.start();
            // ساخت 2 دراب ایبل با استفاده از دو فایل تصویری
            Drawable[] layers = {drawable1, drawable2};
            // The cross-fade runs from drawable1 to drawable2 over 500 ms. On the last page it
            // goes from button_help_right to the green image; on leaving it goes back.
            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
            activity.nextButton.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);
            // Padding is set again after setBackground, because a new background drawable can
            // replace the view's padding with its own.
            activity.nextButton.setPadding(Math.round(activity.getResources().getDimension(R.dimen.p12)), Math.round(activity.getResources().getDimension(R.dimen.p4)), Math.round(activity.getResources().getDimension(R.dimen.p12)), Math.round(activity.getResources().getDimension(R.dimen.p4)));
        }
        // Storing the new side here is what limits the effects above to one run per crossing.
        activity.onLastPage = scrollToLast;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
