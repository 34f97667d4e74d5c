/*
 * Robolectric tests that call the phrase provider through the application's ContentResolver after
 * Wait.forPhrases. The helper checked reads one row's is_checked through URI_BAS, and toggle sends
 * an update to a base URI with the row id appended and toggle=1. The tests cover row ids,
 * toggling, bulk updates, a failed update followed by work on another thread, search suggestions,
 * MIME types and refused calls.
 */
package com.allezo.Yo.Korea.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's rules that the lists, the favourites and the search rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	private ContentResolver resolver;

	@Before
	public void load() throws Exception {
		Wait.forPhrases();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private String checked(int id) {
		// The id is quoted as text, so id 5 gives the selection _id='5'.
		Cursor c = resolver.query(YoContentProviderEN.URI_BAS, new String[] { "is_checked" }, "_id='" + id + "'", null, null);
		c.moveToFirst();
		return c.getString(0);
	}

	private int toggle(Uri base, int id) {
		// Values and selection are null, so the path id and the toggle parameter alone choose the
		// row; the result is the number of rows changed.
		return resolver.update(base.buildUpon().appendPath(String.valueOf(id)).appendQueryParameter("toggle", "1").build(), null, null, null);
	}

	@Test
	public void everyLineOfTheDataIsARowWhoseRowidIsItsId() {
		Cursor all = resolver.query(YoContentProviderEN.URI_BAS, new String[] { "_id", "rowid" }, null, null, null);
		// 57 rows in all, and each row's _id equals its SQLite rowid.
		assertEquals(57, all.getCount());
		while (all.moveToNext()) assertEquals(all.getInt(1), all.getInt(0));
	}

	@Test
	public void toggleFlipsOnlyTheNamedRowEachWay() {
		// Toggling 5 through URI_BAS sets it to 1 and leaves 4 at 0, toggling through URI_FAV
		// flips it back, and an id with no row, 99, changes 0 rows.
		assertEquals(1, toggle(YoContentProviderEN.URI_BAS, 5));
		assertEquals("1", checked(5));
		assertEquals("0", checked(4));
		assertEquals(1, toggle(YoContentProviderEN.URI_FAV, 5));
		assertEquals("0", checked(5));
		assertEquals(0, toggle(YoContentProviderEN.CONTENT_URI, 99));
	}

	@Test
	public void updateWithoutToggleSetsTheValuesOnEveryRow() {
		toggle(YoContentProviderEN.URI_BAS, 3);
		toggle(YoContentProviderEN.URI_BAS, 40);
		ContentValues none = new ContentValues();
		none.put("is_checked", "0");
		// Without toggle the values go to all 57 rows, not just the favourites the URI lists, so
		// rows 3 and 40 are cleared and the favourites query is empty.
		assertEquals(57, resolver.update(YoContentProviderEN.URI_FAV, none, null, null));
		assertEquals(0, resolver.query(YoContentProviderEN.URI_FAV, new String[] { "_id" }, null, null, null).getCount());
	}

	@Test
	public void aFailedUpdateLeavesTheDatabaseOpenToOtherThreads() throws Exception {
		// An update naming an unknown column must not throw out of update, and another thread must
		// still toggle row 5 within 10 seconds, which would time out if the database stayed
		// locked.
		ContentValues bad = new ContentValues();
		bad.put("no_such_column", "1");
		resolver.update(YoContentProviderEN.URI_FAV, bad, null, null);
		FutureTask<Integer> other = new FutureTask<Integer>(() -> toggle(YoContentProviderEN.URI_BAS, 5));
		Thread thread = new Thread(other);
		// A daemon thread cannot keep the JVM alive if the toggle blocks.
		thread.setDaemon(true);
		thread.start();
		assertEquals(1, (int) other.get(10, TimeUnit.SECONDS));
		assertEquals("1", checked(5));
	}

	@Test
	public void suggestionsMatchWordPrefixesAndGiveTheRowid() {
		// The suggestion URI ends with the typed text; matching ignores case, so HEL gives three
		// rows, and each suggestion's intent data id fetches a record with the same text 1.
		Uri suggest = Uri.parse("content://com.allezo.Yo.Korea.Lite.yocoreaen/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/HEL");
		Cursor c = resolver.query(suggest, null, " ?", new String[] { "HEL" }, null);
		assertEquals(3, c.getCount());
		while (c.moveToNext()) {
			String text = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
			Cursor row = resolver.query(Uri.withAppendedPath(YoContentProviderEN.CONTENT_URI,
					c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))), null, null, null, null);
			row.moveToFirst();
			assertEquals(text, row.getString(row.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		}
		// No match gives null, not an empty cursor.
		assertNull(resolver.query(suggest, null, " ?", new String[] { "zebra" }, null));
	}

	@Test
	public void typesAndRefusedCalls() {
		// A list, a single record and the suggestion path each have their own MIME type, and an
		// unknown path throws IllegalArgumentException, even on a provider made with new.
		assertEquals(YoContentProviderEN.BAS_MIME_TYPE, resolver.getType(YoContentProviderEN.URI_BAS));
		assertEquals("vnd.android.cursor.item/com.allezo.Yo.Korea.Lite", resolver.getType(Uri.withAppendedPath(YoContentProviderEN.CONTENT_URI, "3")));
		assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(Uri.parse("content://com.allezo.Yo.Korea.Lite.yocoreaen/search_suggest_query")));
		try {
			new YoContentProviderEN().getType(Uri.parse("content://com.allezo.Yo.Korea.Lite.yocoreaen/nothing"));
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// A query on CONTENT_URI without an id is refused with IllegalArgumentException, and
			// insert and delete are not supported.
			resolver.query(YoContentProviderEN.CONTENT_URI, null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.insert(YoContentProviderEN.URI_BAS, new ContentValues());
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		try {
			resolver.delete(YoContentProviderEN.URI_BAS, null, null);
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}
}
