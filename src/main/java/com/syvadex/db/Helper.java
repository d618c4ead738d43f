/*
 * Opens the SQLite database db_south_ewar and defines the factory table's name, column names and
 * creation statement, which FactoryManager uses. The column order in CREATE_TABLE_FACTORY sets the
 * positions FactoryManager reads by index, so any added or reordered column must be matched there.
 */
package com.syvadex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Helper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade the next time an older database is
	 * opened.
	 */
	private static final int VERSION = 1;
	public static final String DB_NAME = "db_south_ewar";

	public static final String TABLE_FACTORY = "factory";
	public static final String ID_FACTORY = "id_factory";
	public static final String NAME_FACTORY = "name_factory";
	public static final String IMAGE_FACTORY = "image_factory";
	public static final String NBEMP_FACTORY = "nbemp_factory";
	public static final String NBMACH_FACTORY = "nbmach_factory";
	public static final String NBMACH_MAX_FACTORY = "nbmach_max_factory";
	public static final String NBEMP_MAX_FACTORY = "nbemp_max_factory";
	public static final String LEVEL_FACTORY = "level_factory";
	public static final String PROD_FACTORY = "prod_factory";
	public static final String BONUS_FACTORY = "bonus_factory";
	public static final String TYPE_FACTORY = "type_factory";
	public static final String RANK_FACTORY = "rank_factory";
	public static final String NBEMP_ACTION_FACTORY = "nbemp_action_factory";
	public static final String STRIKS_FACTORY = "striks_factory";
	public static final String HAVE_MANAGER = "have_manager";
	public static final String MANAGER_COUNT = "manager_count";
	public static final String HAVE_PIZZA = "have_pizza";
	public static final String PIZZA_COUNT = "pizza_count";
	public static final String HAVE_PRIME = "have_prime";
	public static final String PRIME_COUNT = "prime_count";

	/**
	 * Twenty columns: the id is an autoincrement key, the have flags are INTEGER, and prod and
	 * bonus are FLOAT.
	 */
	public static final String CREATE_TABLE_FACTORY = "CREATE TABLE "
			+ TABLE_FACTORY + " (" + ID_FACTORY
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + NAME_FACTORY
			+ " TEXT," + IMAGE_FACTORY + " INTEGER," + NBEMP_FACTORY
			+ " INTEGER," + NBMACH_FACTORY + " INTEGER," + NBMACH_MAX_FACTORY
			+ " INTEGER," + NBEMP_MAX_FACTORY + " INTEGER," + LEVEL_FACTORY
			+ " INTEGER," + PROD_FACTORY + " FLOAT," + BONUS_FACTORY
			+ " FLOAT," + TYPE_FACTORY + " INTEGER," + RANK_FACTORY
			+ " INTEGER," + NBEMP_ACTION_FACTORY + " INTEGER,"
			+ STRIKS_FACTORY + " INTEGER," + HAVE_MANAGER + " INTEGER,"
			+ MANAGER_COUNT + " INTEGER," + HAVE_PIZZA + " INTEGER,"
			+ PIZZA_COUNT + " INTEGER," + HAVE_PRIME + " INTEGER,"
			+ PRIME_COUNT + " INTEGER);";

	public Helper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_FACTORY);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_FACTORY);
		onCreate(db);

	}

}
