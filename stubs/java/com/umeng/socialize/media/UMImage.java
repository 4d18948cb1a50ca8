// Stand-in for Umeng's share SDK (com.umeng.socialize), written from this app's callers.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by its web address. */
public class UMImage {

    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
