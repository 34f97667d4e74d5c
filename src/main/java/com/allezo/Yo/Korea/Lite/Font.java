package com.allezo.Yo.Korea.Lite;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Typefaces read from the assets folder, created once per file name and then shared.
 */
public class Font {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context context, String name) {
		synchronized (cache) {
			Typeface typeface = cache.get(name);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), name);
				cache.put(name, typeface);
			}
			return typeface;
		}
	}
}
