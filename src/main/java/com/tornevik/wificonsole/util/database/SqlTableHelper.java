/*
 * Base class for one SQLite table. Subclasses give the table name and supply create statements,
 * upgrade statements and column names, and inherit insert, update, query and counting helpers. The
 * constructor opens the database through DatabaseOpenHelper. It then itself runs the create
 * statements and, when the stored version is from 1 to 3, the upgrade statements up to version 4.
 * The other methods all use the database field opened there.
 */
package com.tornevik.wificonsole.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tornevik.wificonsole.util.ConfigDatabase;

import java.util.ArrayList;

public abstract class SqlTableHelper
{
	private static String   tag   = "DBPersistenceManager";
	protected SQLiteDatabase database = null;
	/**
	 * Field initializers run before the constructor body, so the name is already set when
	 * DatabaseOpenHelper's constructor asks for it.
	 */
	private   String          databaseName = ConfigDatabase.buildDatabasePath();
	protected String          tableName = null;

	/**
	 * Constructor - takes the context to allow the database to be opened/created
	 *
	 * @param ctx the Context within which to work
	 */
	//===============================================================================
	protected SqlTableHelper(Context ctx, String tableName)
	{
		// Set before the open helper is made because getCreateStatements and getUpgradeStatements
		// are called during this constructor, before any subclass fields are initialised.
		this.tableName = tableName;
		DatabaseOpenHelper openHelper = new DatabaseOpenHelper(this, ctx);

		database = null;
		int dbVersion;
		try
		{
			database = openHelper.getWritableDatabase();
			dbVersion = ConfigDatabase.getInstance().getVersion();
		}
		catch (SQLException exc)
		{
			exc.printStackTrace();
			// On failure database stays null and no statements run.
			return;
		}

		// Create statements run on every construction, not only for a new database, so each must
		// succeed when the table already exists; execSQL errors here are not caught.
		openHelper.onCreate(database);
		// Upgrades run only for a stored version from 1 to 3; e.g. version 2 asks for
		// getUpgradeStatements(2, 4), while 0 or 4 runs nothing.
		openHelper.onUpgrade(database, dbVersion, 4);
	}
	//===============================================================================

	//===============================================================================
	public int update(ContentValues values, String condition)
	{
		int ret;

		try
		{
			// The condition is a raw WHERE clause with no bind arguments; the result is the number
			// of rows changed, and any exception yields 0.
			ret = database.update(tableName, values, condition, null);
		}
		catch (Exception e)
		{
			ret = 0;
		}

		return ret;
	}
	//===============================================================================
	protected abstract ArrayList getUpgradeStatements(int fromVersion, int toVersion);
	//===============================================================================
	protected abstract ArrayList getCreateStatements();
	//===============================================================================
	protected abstract String[] getColumns();
	//===============================================================================
	public boolean insert(ContentValues values)
	{
		boolean ret;

		try
		{
			database.insert(tableName, null, values);
			ret = true;
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			ret = false;
		}

		return ret;
	}
	//===============================================================================
	/**
	 * Return a Cursor over all rows of the table, moved to the first row
	 *
	 * @return Cursor over all rows
	 */
	public Cursor query(String[] columns)
	{
		Cursor mCursor = database.query(tableName, columns, null, null, null, null, null);

		// On an empty table moveToFirst leaves the cursor before the first row; the caller owns
		// the returned cursor and must close it.
		mCursor.moveToFirst();

		return mCursor;
	}
	//===============================================================================
	public SQLiteDatabase getDatabase()
	{
		return database;
	}
	//===============================================================================
	public String getDatabaseName()
	{
		return databaseName;
	}
	//===============================================================================
	public String getTableName()
	{
		return tableName;
	}
	//===============================================================================
	public boolean hasRows()
	{
		boolean ret;
		String  query;

		ret   = false;
		query = "SELECT count(*) FROM " + tableName;
		try
		{
			Cursor mCursor = database.rawQuery(query, null);

			if (mCursor.moveToFirst())
			{
				// count(*) is read as text and parsed, e.g. "3" gives true; each branch closes the
				// cursor, and any exception leaves the result false.
				int count = Integer.parseInt(mCursor.getString(0));

				if (count > 0)
				{
					ret = true;
					mCursor.close();
				}
				else
				{
					mCursor.close();
				}
			}
			else
			{
				mCursor.close();
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}

		return ret;
	}
	//===============================================================================
	public Cursor queryAll()
	{
		return query(getColumns());
	}
	//===============================================================================
	public long count()
	{
		return DatabaseUtils.queryNumEntries(database, tableName);
	}
}
