// Stand-in for the Umeng share SDK's UMImage: an image resource to share (not sent).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int res) {
    }
}
