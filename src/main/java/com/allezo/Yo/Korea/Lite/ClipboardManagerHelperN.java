/*
 * Holds the android.content clipboard service in a static field and replaces its primary clip with
 * a plain-text ClipData labelled "Yo Korea"; calling setText before Initialize throws a
 * NullPointerException.
 */
package com.allezo.Yo.Korea.Lite;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard from API 11 on. Initialize must run before setText.
 */
@SuppressLint("NewApi")
public class ClipboardManagerHelperN {

	private static ClipboardManager clipboard;

	public static void Initialize(Context mContext) {
		clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static void setText(String text) {
		clipboard.setPrimaryClip(ClipData.newPlainText("Yo Korea", text));
	}
}
