package com.allezo.Yo.Korea.Lite;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they slide away from the centre; pages off screen are hidden.
 */
public class PageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			page.setAlpha(0);
		} else {
			float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setAlpha(1 - Math.abs(position) / 2);
		}
	}
}
