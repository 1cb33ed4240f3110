/*
 * Shows a set of images full screen in a swipeable pager. The image URIs come from the Intent's
 * "data" string list, and the first page shown is the "position" extra. Each page is an ImageView
 * that shows a placeholder while Universal Image Loader fetches the image, using memory and disc
 * caching. The back button closes the screen.
 */
package com.beldedex.Meeting.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.R;

import java.util.ArrayList;

//查看大图界面
public class PhotoCheckActivity extends BaseActivity {
    private ArrayList<String> data;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_check);
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        // Must be non-null, because getCount calls size on it as soon as the adapter is set.
        data = getIntent().getStringArrayListExtra("data");
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_photo_check_viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // Defaults to the first page. It is called after setAdapter so the pager already knows the
        // page count.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.activity_photo_check_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Pages are built on demand in instantiateItem and removed in destroyItem, so only the pages
     * the pager keeps alive exist at once.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(PhotoCheckActivity.this);
            // The placeholder shows until displayImage finishes loading.
            view.setImageResource(R.mipmap.loading_photo);
            imageLoader.displayImage(data.get(position), view, options);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast holds because instantiateItem returns the added ImageView as the key.
            container.removeView((View) object);
        }
    }
}
