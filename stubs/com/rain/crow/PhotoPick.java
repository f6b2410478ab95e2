// Stand-in for the PhotoPick class of the com.rain.crow photo-pick library, written for this
// project: keeps the application context and options, and shows toasts with that context (the
// running application's, when init has not run yet).
package com.rain.crow;

import android.app.ActivityThread;
import android.content.Context;
import android.widget.Toast;

public class PhotoPick {

    private static Context appContext;
    private static PhotoPickOptions options;

    public static void init(Context context, PhotoPickOptions pickOptions) {
        appContext = context.getApplicationContext();
        options = pickOptions;
    }

    public static void toast(String message) {
        Context context = appContext != null ? appContext : ActivityThread.currentApplication();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
