/*
 * Stores push state in two places. The default shared preferences hold the registration and bound
 * flag, with each key prefixed by a caller-given string such as "GeTui". The "config" file holds
 * three user toggles for push, ring and vibrate. Every write uses commit, which saves before
 * returning, so a value is readable right after the setter returns.
 */
package com.garvizo.qysmartcity.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 个推设置
 */
public class PushPreferences {

    public static String lastValue = "";

    /**
     * True only when the stored flag equals "ok", ignoring case. A missing key reads as "", so key
     * "GeTui" returns false until setBound writes "GeTuibind_flag".
     */
    public static boolean isBound(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sharedPreferences.getString(key + "bind_flag", "");
        if ("ok".equalsIgnoreCase(value)) {
            return true;
        }
        return false;
    }

    /**
     * Passing false writes "not" instead of removing the key; isBound treats both the same way.
     */
    public static void setBound(Context context, String key, boolean bound) {
        String flag = "not";
        if (bound) {
            flag = "ok";
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key + "bind_flag", flag);
        editor.commit();
    }

    /**
     * The prefix is joined to each key with no separator. The receiver passes "getui" as userId
     * and the client id as channelId.
     */
    public static void saveRegistration(Context context, String args, String userId, String channelId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(args + "push_user_id", userId);
        editor.putString(args + "push_channel_id", channelId);
        editor.commit();
    }

    /**
     * The returned map uses the unprefixed key names, and values that were never saved come back
     * as empty strings.
     */
    public static Map<String, String> getRegistration(Context context, String args) {
        Map<String, String> result = new HashMap<String, String>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        result.put("push_user_id", sharedPreferences.getString(args + "push_user_id", ""));
        result.put("push_channel_id", sharedPreferences.getString(args + "push_channel_id", ""));
        return result;
    }

    //消息推送状态设置项
    public static void setMessagePushEnabled(Context context, boolean enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("MessagePushState", enabled).commit();
    }

    /**
     * Defaults to true, so push stays on until the user turns it off.
     */
    public static boolean isMessagePushEnabled(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("MessagePushState", true);
    }

    //消息推送铃声设置项
    public static void setRingEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("QYPushRing", enabled).commit();
    }

    /**
     * Defaults to true; the notification factory reads this to decide whether to attach sound.
     */
    public static boolean isRingEnabled(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("QYPushRing", true);
    }

    //消息推送震动设置项
    public static void setVibrateEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("QYPushVibrate", enabled).commit();
    }

    /**
     * Defaults to true; the notification factory reads this to decide whether to set vibration.
     */
    public static boolean isVibrateEnabled(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("QYPushVibrate", true);
    }
}
