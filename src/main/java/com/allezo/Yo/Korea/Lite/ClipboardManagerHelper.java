/*
 * Keeps the older android.text clipboard service in a static field and sets plain text on it;
 * setText before Initialize throws a NullPointerException.
 */
package com.allezo.Yo.Korea.Lite;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * Clipboard below API 11. Initialize must run before setText.
 */
@SuppressWarnings("deprecation")
public class ClipboardManagerHelper {

	private static ClipboardManager clipboard;

	public static void Initialize(Context mContext) {
		clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static void setText(String text) {
		clipboard.setText(text);
	}
}
