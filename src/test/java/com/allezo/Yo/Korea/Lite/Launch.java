package com.allezo.Yo.Korea.Lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android does it on a fresh install: the launcher opens Splash, which installs the
 * phrases and hands over to EnMenu. Prints the tabs and the first page, saves target/splash.png
 * and target/menu.png. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		save(splash, "target/splash.png");
		Intent next = Wait.until(() -> shadowOf(splash).getNextStartedActivity());

		final EnMenu menu = Robolectric.buildActivity(EnMenu.class, next).setup().get();
		for (int i = 0; i < menu.padapter.getCount(); i++) {
			System.out.println("tab " + (i + 1) + ": " + menu.padapter.getPageTitle(i));
		}
		ListAdapter rows = Wait.page(menu, 0).getListAdapter();
		System.out.println("rows of \"" + menu.padapter.getPageTitle(0) + "\":");
		for (int i = 0; i < rows.getCount(); i++) {
			Cursor row = (Cursor) rows.getItem(i);
			System.out.println("  " + row.getString(row.getColumnIndex("en")) + " - "
					+ row.getString(row.getColumnIndex("suggest_text_2")));
		}
		save(menu, "target/menu.png");
	}

	private static void save(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
