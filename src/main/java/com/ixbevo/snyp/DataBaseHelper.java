package com.ixbevo.snyp;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's local database. It holds the notifications received from the web service.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "snyp.db";
	private static final String SCHEMA = "CREATE TABLE `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "`title` TEXT, `text` TEXT, `status` INTEGER)";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCHEMA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Makes sure the database file exists with its schema.
	 */
	public void createDataBase() throws IOException {
		try {
			getWritableDatabase();
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Replaces the database with a new, empty one.
	 */
	public void newDataBase() throws IOException {
		close();
		mContext.deleteDatabase(DB_NAME);
		createDataBase();
	}

	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}
}
