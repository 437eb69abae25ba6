// Stand-in for ShareSDK (cn.sharesdk.framework) ShareSDK: the WeChat platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** The stand-in platforms need no setup. */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** Wechat.NAME or WechatMoments.NAME; null for any other name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
