package com.allezo.Yo.Korea.Lite;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Runs the main looper until the app's own threads have produced what a test waits for. */
final class Wait {

	private static Fragment restarted;

	static <T> T until(Callable<T> what) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = what.call();
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Builds Yo.db as the app does and waits for the loader thread to insert every line. */
	static void forPhrases() throws Exception {
		final YoContentProviderEN.DatabaseHelper helper =
				new YoContentProviderEN.DatabaseHelper(RuntimeEnvironment.getApplication());
		until(() -> {
			Cursor c = helper.getReadableDatabase().rawQuery("SELECT count(*) FROM eng", null);
			c.moveToFirst();
			boolean done = c.getInt(0) == 57;
			c.close();
			return done;
		});
	}

	/** The list fragment at a pager position (or the only one), once its rows are on screen. */
	static ListFragment page(final FragmentActivity activity, final int position) throws Exception {
		return until(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (f instanceof ListFragment && (f.getArguments() == null
						|| f.getArguments().getInt("position") == position)) {
					ListFragment list = (ListFragment) f;
					if (list.getView() == null || list.getView().getWindowToken() == null) return null;
					if (list.getListView().getChildCount() > 0) return list;
					// On a device the first load is delivered after the window's first traversal;
					// Robolectric may deliver it before, when the fragments drop it (isVisible() is
					// false). Reload as onResume does.
					if (restarted != f && (list.getListAdapter() == null || list.getListAdapter().getCount() == 0)) {
						restarted = f;
						f.getClass().getMethod("restart", String.class).invoke(f, (Object) null);
					}
					return null;
				}
			}
			return null;
		});
	}

	/** Lets Robolectric's media player take every res/raw clip, and keeps the players made. */
	static java.util.List<MediaPlayer> players() {
		final java.util.List<MediaPlayer> made = new java.util.ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(mp));
		for (java.lang.reflect.Field clip : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(clip(clip.getName()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		return made;
	}

	static DataSource clip(String name) {
		return DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://com.allezo.Yo.Korea.Lite/raw/" + name));
	}

	/** Waits until the only player made has started on the clip. */
	static void playing(java.util.List<MediaPlayer> made, String name) throws Exception {
		until(() -> made.size() == 1 && clip(name).equals(shadowOf(made.get(0)).getDataSource())
				&& shadowOf(made.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
	}
}
