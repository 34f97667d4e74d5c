/*
 * Static helpers that open or close the on-screen keyboard for a given view; each one fetches the
 * input method service from the supplied context and does nothing when that service is
 * unavailable.
 */
package com.allezo.Yo.Korea.Lite.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodManagerHelper {

    /**
     * @param flags   0, InputMethodManager.SHOW_IMPLICIT or InputMethodManager.SHOW_FORCED
     */
    public static void showSoftInput(Context context, View view, int flags) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(view, flags);
    }

    /**
     * Hide
     *
     * @param InputFlagToHide InputMethodManager.HIDE_IMPLICIT_ONLY or 0
     */
    public static void hideSoftInput(Context context, View view, int InputFlagToHide) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is keyed to the view's window token, which Android reports as null
        // while the view is not attached to a window.
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputFlagToHide);
    }
}
