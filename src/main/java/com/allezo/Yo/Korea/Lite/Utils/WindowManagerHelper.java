/*
 * Static lookups that reach the default display through the window manager service of a supplied
 * context, returning null instead of failing when that service is missing.
 */
package com.allezo.Yo.Korea.Lite.Utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class WindowManagerHelper {

    public final static String TAG = WindowManagerHelper.class.getName();

    public static WindowManager getWindowManager(Context applicationContext) {
        Object windowManagerObj = applicationContext.getSystemService(Context.WINDOW_SERVICE);
        if(windowManagerObj == null)
            return null;

        return (WindowManager) windowManagerObj;
    }

    /**
     *
     * @return le defaultDisplay du windowManager
     */
    public static Display getDefaultDisplay(Context applicationContext) {

        WindowManager windowManager = getWindowManager(applicationContext);
        // A missing window manager becomes a null display, so every caller must check the result
        // before using it.
        if(windowManager==null)
            return null;

        return windowManager.getDefaultDisplay();
    }


}
