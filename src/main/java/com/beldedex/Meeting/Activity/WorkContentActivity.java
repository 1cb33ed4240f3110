/*
 * Shows one report: its title and time from the Intent, a pager of up to three images, and the
 * branch the report was sent to, fetched by a POST. onCreate binds the views and gets the shared
 * ImageLoader, then initView reads the extras, starts the request, and fills imageUrls and
 * imageViewList in step, one placeholder ImageView per kept URL. MyPagerAdapter reads both lists
 * by the same position, so they must keep the same length and order. With no usable image, the
 * frame holding the pager is hidden.
 */
package com.beldedex.Meeting.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Request.DoPost;
import com.beldedex.Meeting.Request.ThreadCallback;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkContentActivity extends BaseActivity {

    @Bind(R.id.activity_work_content_viewpager)
    ViewPager activityWorkContentViewpager;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.activity_work_content_text)
    TextView activityWorkContentText;
    @Bind(R.id.activity_work_content_time)
    TextView activityWorkContentTime;
    @Bind(R.id.activity_work_content_framelayout)
    FrameLayout activityWorkContentFramelayout;
    @Bind(R.id.activity_work_content_worker)
    TextView activityWorkContentWorker;

    /**
     * URLs that passed the checks in initView, in extra order; index i belongs to the view at
     * index i of imageViewList.
     */
    private ArrayList<String> imageUrls;
    /**
     * One ImageView per URL, made up front and reused by the adapter whenever that page is
     * instantiated.
     */
    private ArrayList<ImageView> imageViewList;
    private ImageLoader imageLoader;
    /**
     * Built in initView with memory and disk caching, and used for every page load.
     */
    private DisplayImageOptions options;

    private String image1 = "";
    private String image2 = "";
    private String image3 = "";
    /**
     * Sent as the only body parameter of the POST in initView.
     */
    private String report_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_content);
        ButterKnife.bind(this);
        // Fetched before initView so the pager adapter has a loader by the time it asks for pages.
        imageLoader = ImageLoader.getInstance();
        initView();
    }

    private void initView() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        imageUrls = new ArrayList<>();
        imageViewList = new ArrayList<>();
        // getStringExtra returns null for a missing extra, which the image checks below treat as
        // no image.
        image1 = getIntent().getStringExtra("image1");
        image2 = getIntent().getStringExtra("image2");
        image3 = getIntent().getStringExtra("image3");
        report_id = getIntent().getStringExtra("report_id");

        activityWorkContentText.setText(getIntent().getStringExtra("title"));
        activityWorkContentTime.setText(getIntent().getStringExtra("time"));

        // The access token goes in the query string, while report_id goes in the POST body.
        String url = "https://reports.example/web.php?m=Report&a=look_report&accessToken=" + util.getToken();
        NameValuePair[] data = {
                new NameValuePair("report_id", report_id)
        };
        // The callback writes straight into a bound view; it relies on DoPost delivering on the UI
        // thread, and drops a reply that comes after onDestroy, when unbind has nulled the field.
        new DoPost(200, this, url, data, new ThreadCallback() {
            @Override
            public void callback(String back) {
                if (isDestroyed()) return;
                try {
                    Log.e("back", back);
                    // The reply must be a JSON object with a string branch_name; otherwise the
                    // JSONException is caught and the worker text keeps its layout value.
                    activityWorkContentWorker.setText("已发送给" + new JSONObject(back).getString("branch_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Only add images the server actually provided
        if (image1 != null && !image1.equals("http://reports.examplenull") && !image1.equals("http://reports.example0") && !image1.equals("null")) {
            // Each kept image adds its URL and its placeholder view together, so the lists grow in
            // step; if only image1 and image3 pass, the pager has two pages, at positions 0 and 1.
            imageUrls.add(image1);
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Placeholder shown until the loader replaces it with the downloaded image.
            view.setImageResource(R.mipmap.loading_photo);
            imageViewList.add(view);
        }
        if (image2 != null && !image2.equals("http://reports.examplenull") && !image2.equals("http://reports.example0") && !image2.equals("null")) {
            imageUrls.add(image2);
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(R.mipmap.loading_photo);
            imageViewList.add(view);
        }
        if (image3 != null && !image3.equals("http://reports.examplenull") && !image3.equals("http://reports.example0") && !image3.equals("null")) {
            imageUrls.add(image3);
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(R.mipmap.loading_photo);
            imageViewList.add(view);
        }
        if (imageUrls.size() != 0) {
            activityWorkContentViewpager.setAdapter(new MyPagerAdapter());
            // Set after the adapter so the indicator can read the page count from the pager.
            indicator.setViewPager(activityWorkContentViewpager);
        } else {
            // GONE also frees the frame's space, leaving no empty image area.
            activityWorkContentFramelayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.activity_work_content_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields listed in the ViewBinder; the request callback checks
        // isDestroyed before touching them.
        ButterKnife.unbind(this);
    }

    /**
     * Pages are the prebuilt ImageViews; the page count is the number of kept URLs.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object instantiateItem returns is the page's view itself, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt view for this position; displayImage runs each time the page is
            // instantiated, with the options allowing cached copies.
            ImageView view = imageViewList.get(position);
            String url = imageUrls.get(position);
            imageLoader.displayImage(url, view, options);
            // A tap opens PhotoCheckActivity with the tapped position and the whole URL list, so
            // it can start on the same image.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(WorkContentActivity.this, PhotoCheckActivity.class);
                    it.putExtra("position", position);
                    it.putStringArrayListExtra("data", imageUrls);
                    startActivity(it);
                }
            });
            // The view has no parent here because destroyItem removes it, so it can be added again
            // when the page comes back.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view but keeps it in imageViewList for the next
            // instantiateItem at this position.
            container.removeView(imageViewList.get(position));
        }
    }
}
