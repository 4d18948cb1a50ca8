// Stand-in for Umeng's share SDK (com.umeng.socialize), written from this app's callers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The activity-result hook of the share SDK. */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The stand-in's ShareAction.share() reports to its callback as soon as the chooser starts, so
     * no share waits for an activity result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
