/*
 * Serves a word list stored in one SQLite FTS3 table that DatabaseHelper builds from a raw text
 * resource. A UriMatcher turns each URI into a code, and query routes by it. Record searches and
 * search suggestions use a prefix MATCH on suggest_text_1 through queryen, whose projection map
 * exposes rowid as _id. A numeric records URI returns one row by rowid, fav lists rows with
 * is_checked '1', and any other URI runs a plain table query. update either toggles one row's
 * is_checked or writes values to every row, and insert and delete throw. On a version change
 * DatabaseHelper drops the table, rebuilds it and sets isUpgrade.
 */
package com.allezo.Yo.Korea.Lite;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class YoContentProviderEN extends ContentProvider {

	private static final String URI_AUTHORITY = "com.allezo.Yo.Korea.Lite.yocoreaen";

	private static final String CAT_BAS = "bas";
	private static final String CAT_FAV = "fav";
	private static final String CAT_RECORDS = "records";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + URI_AUTHORITY
			+ "/" + CAT_RECORDS);
	public static final Uri URI_BAS = Uri.parse("content://" + URI_AUTHORITY
			+ "/" + CAT_BAS);
	public static final Uri URI_FAV = Uri.parse("content://" + URI_AUTHORITY
			+ "/" + CAT_FAV);
	public final static String BAS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/" + "com.allezo.Yo.Korea.Lite";
	private static final String BAS_ROW_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/" + "com.allezo.Yo.Korea.Lite";
	private static final String FAV_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/" + "com.allezo.Yo.Korea.Lite";
	private static final String FAV_ROW_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/" + "com.allezo.Yo.Korea.Lite";
	private static final String RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/" + "com.allezo.Yo.Korea.Lite";
	private static final String RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/" + "com.allezo.Yo.Korea.Lite";

	/**
	 * The FTS3 virtual table that DatabaseHelper creates; every query and update in this provider
	 * goes through it.
	 */
	private static final String DB_TABLE_BASEN = "eng";

	private static final int URI_BAS_CODE = 1;
	private static final int URI_BAS_ROW_CODE = 2;
	private static final int URI_FAV_CODE = 3;
	private static final int URI_FAV_ROW_CODE = 4;
	private static final int SEARCH_RECORDS = 5;
	private static final int GET_RECORD = 6;
	private static final int SEARCH_SUGGEST = 7;
	/**
	 * In the patterns below, "#" accepts a numeric last segment and "*" accepts any text, so fav/7
	 * matches URI_FAV_ROW_CODE but fav/abc matches nothing.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);


	static {

		uriMatcher.addURI(URI_AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY,
				SEARCH_SUGGEST);
		uriMatcher.addURI(URI_AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY
				+ "/*", SEARCH_SUGGEST);
		uriMatcher.addURI(URI_AUTHORITY, CAT_RECORDS, SEARCH_RECORDS);
		uriMatcher.addURI(URI_AUTHORITY, CAT_RECORDS + "/#", GET_RECORD);
		
		
		
		uriMatcher.addURI(URI_AUTHORITY, CAT_BAS, URI_BAS_CODE);
		uriMatcher.addURI(URI_AUTHORITY, CAT_BAS + "/#", URI_BAS_ROW_CODE);
		
		
		
		uriMatcher.addURI(URI_AUTHORITY, CAT_FAV, URI_FAV_CODE);
		uriMatcher.addURI(URI_AUTHORITY, CAT_FAV + "/#", URI_FAV_ROW_CODE);
	
	
	
	}

	private final HashMap<String, String> mColumnMap = buildColumnMap();


	private DatabaseHelper mDbHelper;

	@Override
	public boolean onCreate() {
		mDbHelper = new DatabaseHelper(getContext());
		return false;
	}

	@Override
	public String getType(Uri uri) {

		// Unmatched URIs throw IllegalArgumentException instead of returning null.
		switch (uriMatcher.match(uri)) {

		case URI_BAS_CODE:
			return BAS_MIME_TYPE;
		case URI_BAS_ROW_CODE:
			return BAS_ROW_MIME_TYPE;
		case URI_FAV_CODE:
			return FAV_MIME_TYPE;
		case URI_FAV_ROW_CODE:
			return FAV_ROW_MIME_TYPE;
		case SEARCH_RECORDS:
			return RECORDS_MIME_TYPE;
		case GET_RECORD:
			return RECORD_MIME_TYPE;
		case SEARCH_SUGGEST:
			return SearchManager.SUGGEST_MIME_TYPE;

		default:
			throw new IllegalArgumentException("Pas d'URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(DB_TABLE_BASEN);
		// The database is opened for every match, even the search paths that query again through
		// queryen.
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		// Only selectionArgs[0] is used as the search text; the caller's projection, selection and
		// sort order are ignored, and the result is null when nothing matches.
		case SEARCH_RECORDS:
			if (selectionArgs == null) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			}
			cursor = ensearch(selectionArgs[0]);
			break;
		case GET_RECORD:
			// The last URI segment is the rowid; records/42 returns the row with rowid 42, or null
			// if there is none.
			cursor = engetRecord(uri);
			break;
		case URI_FAV_CODE:
			if (uriMatcher.match(uri) != URI_FAV_CODE) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
		}
			 // Lists rows whose is_checked is '1'; the caller's selection is replaced by that
			 // condition. The cursor watches URI_FAV with descendants, so a notify on fav/5 from
			 // update refreshes it.
			 cursor = db.query(false, DB_TABLE_BASEN, projection,
						"is_checked='1'", selectionArgs, null, null, sortOrder,
						null);
			
			 cursor.setNotificationUri(getContext().getContentResolver(), URI_FAV);
			break;
		
		case SEARCH_SUGGEST:
			if (selectionArgs == null) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			}
			
			// Returns null rather than an empty cursor when no word matches.
			cursor = engetSuggestions(selectionArgs[0]);
			break;
			
		case URI_BAS_CODE:
			if (uriMatcher.match(uri) != URI_BAS_CODE) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			}
			// falls through to the plain table query

		default:
			 // Uses the caller's own projection and selection without the projection map, so here
			 // _id is the table's stored column, not the rowid.
			 cursor = qb.query(db, projection, selection,selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(),uri);
			break;
		}
			return cursor;
	}

	@SuppressLint("DefaultLocale")
	private Cursor engetSuggestions(String query) {
		// Lowercases with the default locale before the text becomes a MATCH term.
		query = query.toLowerCase();
		// Through the projection map, both _id and suggest_intent_data_id come out as the rowid,
		// so a chosen suggestion carries the row's id.
		String[] columnen = new String[] {
				"_id",
				SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};
		
		return engetRecordMatches(query, columnen);
	}

	@SuppressLint("DefaultLocale")
	private Cursor ensearch(String query) {
		
		query = query.toLowerCase();
		// Same projection as engetRecord, so a search row and a single-record row have the same
		// columns.
		String columnens[] = new String[] { "_id",
				SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_TEXT_1, "mp3", "mp3f", "tip",
				"is_checked" };

		return engetRecordMatches(query, columnens);
	}


	
	private Cursor engetRecord(Uri uri) {
		String rowId = uri.getLastPathSegment();

		String columnens[] = new String[] { "_id",
				SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_TEXT_1, "mp3", "mp3f", "tip",
				"is_checked" };

		return engetRecord(rowId, columnens);

	}



	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Rows are only added by DatabaseHelper while it loads the dictionary; this provider
		// accepts no inserts or deletes.
		throw new UnsupportedOperationException();
	}

	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int count = 0;
		// The helper is opened for writing, which may run onCreate or onUpgrade first.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int code = uriMatcher.match(uri);
		
		try {
			
			if (uriMatcher.match(uri) == code) {
			
			db.beginTransaction();
			try {

				// With toggle=1 the last URI segment names one row. For fav/5 with is_checked '1',
				// the first update sets it to '0' and returns 1; if it was '0', the first update
				// matches nothing and the second sets it to '1'.
				if ("1".equals(uri.getQueryParameter("toggle"))) {
					
					ContentValues values1 = new ContentValues();
					values1.put("is_checked", "0");
					// The WHERE clause compares the table's stored _id column, not the rowid that
					// queries expose as _id.
					count = db
							.update(DB_TABLE_BASEN, values1, "_id=? AND is_checked=?",
									new String[] { uri.getLastPathSegment(),
											"1" });
				
					if (count < 1) {
						ContentValues values2 = new ContentValues();
						values2.put("is_checked", "1");
						count = db
								.update(DB_TABLE_BASEN, values2,
										"_id=? AND is_checked=?",
										new String[] { uri.getLastPathSegment(),
												"0" });
						
					}

					
					db.setTransactionSuccessful();

				} else {

					// Without toggle, values are written to every row; selection and selectionArgs
					// are not applied.
					count = db.update(DB_TABLE_BASEN, values, null, null);

					db.setTransactionSuccessful();
				}
			} finally {
				db.endTransaction();
			}
				
				// Notify any observers of the change in the data set.
				getContext().getContentResolver().notifyChange(uri, null);
				
	}
		}catch (Exception e) {
			// Any failure, including one from the transaction, returns 0 and skips the change
			// notification.
			e.printStackTrace();
			count = 0;
	}
		return count;		
}
	
	
	public Cursor engetRecordMatches(String query, String[] columns) {
		// The trailing "*" makes an FTS3 prefix search: "Hello" becomes "hello" and then "hello*",
		// which matches words in suggest_text_1 starting with hello.
		String selection = "suggest_text_1" + " MATCH ?";
		
		String[] selectionArgs = new String[] { query + "*" };
		
		return queryen(selection, selectionArgs, columns);
		
	}

	public Cursor engetRecord(String rowId, String[] columns) {
		// FTS tables always have the implicit rowid column, which is why lookups use it.
		String selection = "rowid" + " = ?";
		
		String[] selectionArgs = new String[] { rowId };
		return queryen(selection, selectionArgs, columns);
	}
	
	/**
	 * Any column queryen asks for must be a key here, or SQLiteQueryBuilder rejects it; en and img
	 * are absent, so they can't be read through queryen.
	 */
	private HashMap<String, String> buildColumnMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cat", "cat");
		map.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_TEXT_1);
		map.put(SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_TEXT_2);
		map.put("is_checked", "is_checked");
		map.put("mp3", "mp3");
		map.put("mp3f", "mp3f");
		map.put("tip", "tip");
		map.put("_id", "rowid AS _id");
		map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
				"rowid AS " + "suggest_intent_data_id");

		return map;
	}
	
	/**
	 * Returns null when there are no rows; otherwise the cursor is already on its first row and
	 * notifies on CONTENT_URI.
	 */
	private Cursor queryen(String selection, String[] selectionArgs,
			String[] columns) {
	
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		
		builder.setTables(DB_TABLE_BASEN);
	
		builder.setProjectionMap(mColumnMap);

		Cursor cursor = builder.query(mDbHelper.getReadableDatabase(), columns,
				selection, selectionArgs, null, null, null);
		
		if (cursor == null) {
		
			return null;
		} else if (!cursor.moveToFirst()) {
		
			cursor.close();
		
			return null;
		}
		cursor.setNotificationUri(getContext().getContentResolver(),
				CONTENT_URI);

		return cursor;
	}

	/**
	 * Creates, fills and versions the Yo.db database that both the provider and Splash open.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		public static final int DB_VERSION = 3;
		public static final String DB_NAME = "Yo.db";
		
		/**
		 * Set only in onUpgrade, so it is true only after an open that found an older version;
		 * Splash reads it after opening.
		 */
		public boolean isUpgrade;
		/**
		 * The handle passed to onCreate, kept so that the loader thread can insert through it.
		 */
		private SQLiteDatabase mDatabase;
		private Context mHelperContext;

		/**
		 * FTS3 ignores column types, and a "column MATCH ?" condition limits a match to that
		 * column.
		 */
		private final String FTS_TABLE_CREATEen =
				
		"CREATE VIRTUAL TABLE " + DB_TABLE_BASEN + " USING fts3 "
										+ "(" + "_id" + ","
										+ "cat"
										+ "," + "en" + ","
										+ SearchManager.SUGGEST_COLUMN_TEXT_1 + ","
										+ SearchManager.SUGGEST_COLUMN_TEXT_2 + ","
										+ "is_checked" + ","
										+ "mp3" + "," + "mp3f" + "," + "tip" + "," + "img" 
										+ ");";
		
		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			mHelperContext = context;
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			mDatabase = db;
			mDatabase.execSQL(FTS_TABLE_CREATEen);
			loadDictionaryEn();
			
		}

		private void loadDictionaryEn() {
			// Runs the load on a new thread so onCreate returns without waiting; an IOException is
			// rethrown as a RuntimeException, which ends that thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
				try{
					loadWordsEn();
				}catch (IOException e){
					throw new RuntimeException(e);
				}
				}
			}).start();
		}
		
		final void loadWordsEn() throws IOException{
		
			InputStream inputStream = mHelperContext.getResources().openRawResource(R.raw.en);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		
				try {
					
					
					String line;
					// Each line holds fields separated by "@": _id, cat, en, suggest_text_1,
					// Korean text, is_checked, mp3, mp3f, tip and img; lines with fewer than two
					// fields are skipped.
					while((line = reader.readLine()) != null){
						
						String[] strings = TextUtils.split(line,"@");
						if(strings.length < 2) continue;
						addWordEn(strings[0].trim(),strings[1].trim(),strings[2].trim(),
								strings[3].trim(),strings[4].trim(),strings[5].trim(),strings[6].trim(),
								strings[7].trim(), strings[8].trim(),strings[9].trim());
						
						
					}
					
				}finally{
					inputStream.close();
					reader.close();
					
				}
		
			
		}

		/**
		 * Each parameter fills the column of its name; suggestEn fills suggest_text_1 and ko fills
		 * suggest_text_2.
		 */
		public long addWordEn(String id,String cat, String en,String suggestEn,String ko,String checked,String mp3,String mp3f,
				String tip,String img){
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id",id);
				initialValues.put("cat", cat);
				initialValues.put("en", en);
				initialValues.put(SearchManager.SUGGEST_COLUMN_TEXT_1, suggestEn);
				initialValues.put(SearchManager.SUGGEST_COLUMN_TEXT_2, ko);
				initialValues.put("is_checked",checked);
				initialValues.put("mp3", mp3);
				initialValues.put("mp3f", mp3f);
				initialValues.put("tip", tip);
				initialValues.put("img", img);

				// SQLiteDatabase.insert returns the new rowid, or -1 if the insert fails.
				return mDatabase.insert(DB_TABLE_BASEN, null, initialValues);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping and rebuilding reloads every row from the raw file, so is_checked values go
			// back to those stored in the file.
			this.isUpgrade = true;
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_BASEN);
			onCreate(db);

		}
	}

}
