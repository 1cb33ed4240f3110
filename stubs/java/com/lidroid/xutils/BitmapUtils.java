// Stand-in for xUtils' BitmapUtils: display() loads the URL with Universal Image Loader; an
// ImageView gets the image, any other View gets it as its background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The context is ignored here, unlike xUtils, which uses it for its caches.
     */
    public BitmapUtils(Context context) {
    }

    public void display(final View container, String uri) {
        if (container instanceof ImageView) {
            imageLoader.displayImage(uri, (ImageView) container);
            return;
        }
        imageLoader.loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                container.setBackground(new BitmapDrawable(container.getResources(), loadedImage));
            }
        });
    }
}
