package com.allezo.Yo.Korea.Lite;

public class Config {


	// The index (key) column name for use in where clauses.
	public static final String KEY_id = "_id";

	// The name and column index of each column in your database.
	// These should be descriptive.
	/**
	 * KEY_EN uses the search-suggestion column name, and KEY_EN2 "en" is a separate column.
	 * DialogBox and DialogBox2 differ in which one they read.
	 */
	public static final String KEY_EN = "suggest_text_1";

	public static final String KEY_KO = "suggest_text_2";

	public static final String KEY_CH = "is_checked";

	public static final String KEY_cat = "cat";

	public static final String KEY_TIP = "tip";

	public static final String KEY_IMG = "img";

	public static final String KEY_MP3 = "mp3";

	public static final String KEY_EN2 = "en";

	public static final String KEY_MP3F = "mp3f";

	public static final String DB_TABLE_EN = "eng";

}
