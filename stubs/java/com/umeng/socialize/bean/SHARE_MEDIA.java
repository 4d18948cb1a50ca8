// Stand-in for Umeng's share SDK (com.umeng.socialize), written from this app's callers.
package com.umeng.socialize.bean;

/** The platforms the app offers on its share board. */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
