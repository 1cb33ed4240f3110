// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share targets named by the app.
package com.umeng.socialize.bean;

/**
 * Umeng's enum has many more targets than these four, such as SINA and SMS.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
