// Stand-in for the Umeng share SDK's UMImage: an image resource to share (kept, not sent).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public int res;

    public UMImage(Context context, int res) {
        this.res = res;
    }
}
