/*
 * Supplies ViewPager pages that each show one drawable resource in a zoomable PhotoView, given a
 * list of resource ids. The constructor records the screen size once, and instantiateItem uses it
 * to downsample each image before decoding. destroyItem recycles the page's bitmap and removes its
 * view, so a page coming back is decoded again.
 */
package app.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.gesture.ImageZoomController;

import com.zenlarel.myapplication.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<Integer> imageIds;
    /**
     * Captured once in the constructor and used as the target size for downsampling; a later
     * change in screen size does not update it.
     */
    public int screenWidth;
    public int screenHeight;

    public PhotoPagerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = LayoutInflater.from(context);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated page view itself as the page key.
        return view == object;
    }

    /**
     * Each page gets its image decoded afresh, shrunk to about the screen's size, because
     * destroyItem recycles it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.help_page, container, false);
        PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), imageIds.get(position), options);
        // Integer division picks the smaller whole ratio of image to screen. Example: a 2160x3840
        // image on a 1080x1920 screen gives min(2, 2) = 2, so it decodes at half size. An image
        // smaller than the screen gives 0, which max raises to 1. The decoder may round the value
        // down to a power of two.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / screenWidth, options.outHeight / screenHeight));
        options.inJustDecodeBounds = false;
        photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), imageIds.get(position), options));
        photoView.setOnTouchListener(new ImageZoomController(photoView));

        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View imageLayout = (View)object;
        PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);

        // Free the page's bitmap once it leaves the pager
        BitmapDrawable bitmapDrawable = (BitmapDrawable) photoView.getDrawable();
        if(bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
            bitmapDrawable.getBitmap().recycle();
        }

        ((ViewPager) container).removeView(imageLayout);
    }
}
