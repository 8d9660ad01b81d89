package com.tornevik.wificonsole.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Opens the owner's database file at schema version 4 and runs the statements the owner supplies.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper
{
    final SqlTableHelper owner;
    DatabaseOpenHelper(SqlTableHelper owner, Context ctx)
    {
        // Version 4 must match the target version in SqlTableHelper's explicit onUpgrade call.
        super(ctx, owner.getDatabaseName(), null, 4);
        this.owner = owner;
    }
    //===============================================================================
    /**
     * Executes the statements returned by getCreateStatements() of the owning table helper
     *
     * @param database Database to perform onCreate on
     */
    //===============================================================================

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // Runs both when SQLiteOpenHelper creates a new file and on every SqlTableHelper
        // construction.
        for (String strStmt : (ArrayList<String>) owner.getCreateStatements())
        {
            database.execSQL(strStmt);
        }
    }
    //===============================================================================
    /**
     * Executes the statements returned by getUpgradeStatements() of the owning table helper,
     * only when there is a known current version and the new version is higher
     *
     * @param database SQLiteDatabase object used for the transaction
     * @param iCurVer Current version
     * @param iNewVer New version
     */
    //===============================================================================
    @Override
    public void onUpgrade(SQLiteDatabase database, int iCurVer, int iNewVer)
    {
        // A current version of 0 means the version is unknown, so nothing runs; downgrades are
        // skipped too. For example, 2 to 4 runs the owner's statements for 2 to 4.
        if (iCurVer > 0 && iNewVer > iCurVer)
        {
            for (String strStmt : (ArrayList<String>) owner.getUpgradeStatements(iCurVer, iNewVer))
            {
                database.execSQL(strStmt);
            }
        }
    }
}
