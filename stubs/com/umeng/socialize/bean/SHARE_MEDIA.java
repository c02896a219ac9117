// Stand-in for the Umeng share/login SDK (com.umeng.socialize, not served here): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("qq"), QZONE("qzone"), WEIXIN("wxsession"), WEIXIN_CIRCLE("wxtimeline"), SINA("sina"),
    FACEBOOK("facebook"), GOOGLEPLUS("google_plus");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
