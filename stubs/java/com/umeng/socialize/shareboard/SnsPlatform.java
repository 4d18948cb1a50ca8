// Stand-in for Umeng's share SDK (com.umeng.socialize), written from this app's callers.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One entry of the share board: its keyword and the label shown for it. */
public class SnsPlatform {

    public String mKeyword;
    public String mLabel;

    public SnsPlatform(SHARE_MEDIA media) {
        mKeyword = media.name();
        switch (media) {
            case QQ:
                mLabel = "QQ好友";
                break;
            case WEIXIN:
                mLabel = "微信好友";
                break;
            case WEIXIN_CIRCLE:
                mLabel = "微信朋友圈";
                break;
            default:
                mLabel = "新浪微博";
                break;
        }
    }
}
