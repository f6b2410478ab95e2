// Stand-in for the UMConfigure class of the Umeng common SDK, written for this project: an
// analytics set-up that only logs its calls (tag "UMeng").
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
        Log.d("UMeng", "setLogEnabled " + enabled);
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.d("UMeng", "preInit appKey=" + appKey + " channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMeng", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
