// Stand-in for the MobclickAgent class of the Umeng analytics SDK, written for this project:
// page and event calls are accepted and only logged (tag "UMeng").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d("UMeng", "setPageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        Log.d("UMeng", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("UMeng", "onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d("UMeng", "onEvent " + eventId + " " + map);
    }
}
