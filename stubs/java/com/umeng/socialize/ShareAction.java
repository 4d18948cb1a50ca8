// Stand-in for Umeng's share SDK (com.umeng.socialize), written from this app's callers:
// open() shows the platforms as a plain list and hands the pick to the board listener;
// share() hands the text, title and link to Android's ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener[] listeners = new UMShareListener[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private String targetUrl;
    // A plain-text share carries no image; it is only kept with the action.
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        listeners = new UMShareListener[] { listener };
        return this;
    }

    /** Shows the display list as a plain list dialog; the pick goes to the board listener. */
    public void open() {
        final SnsPlatform[] entries = new SnsPlatform[displayList.length];
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            entries[i] = new SnsPlatform(displayList[i]);
            labels[i] = entries[i].mLabel;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(labels, (dialog, which) -> {
            if (boardListener != null) {
                boardListener.onclick(entries[which], displayList[which]);
            }
        }).show();
    }

    /** Starts Android's share chooser with the text, title and link, then reports to the listeners. */
    public void share() {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (targetUrl != null) {
            body.append(body.length() > 0 ? " " : "").append(targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        String label = platform == null ? title : new SnsPlatform(platform).mLabel;
        try {
            activity.startActivity(Intent.createChooser(send, label));
        } catch (RuntimeException e) {
            for (UMShareListener l : listeners) {
                l.onError(platform, e);
            }
            return;
        }
        for (UMShareListener l : listeners) {
            l.onResult(platform);
        }
    }
}
