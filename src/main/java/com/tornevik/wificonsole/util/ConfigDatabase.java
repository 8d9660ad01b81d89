/*
 * Keeps the app's settings in a SQLite file on external storage, through a single shared
 * ConfigDatabase built by initialize or getInstance. The constructor opens the file at schema
 * version 4, which first runs onUpgrade when an older file is found, and then creates each of the
 * six tables if it is missing, so dropped tables come back empty. Most methods open a connection,
 * run one query, insert, update or delete, and close it again. Named settings go through
 * saveConfig and getConfig on Config2, and the typed setters and getters wrap those two. Wi-Fi
 * passwords, file-explorer folders, scan frequency, access-point MACs and login details each have
 * their own table and methods.
 */
package com.tornevik.wificonsole.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.wifi.SavedNetwork;
import com.tornevik.wificonsole.util.verification.DeviceVerificationTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Singleton helper: the static instance is set once by initialize, read by getInstance, and never
 * reset anywhere in this class.
 */
public class ConfigDatabase extends SQLiteOpenHelper {

    //Private Static variables
    private static ConfigDatabase instance = null;
    /**
     * Tag for the debug messages logged when a CREATE TABLE statement fails.
     */
    private static String logTag = "ConfigDatabaseManager";
    /**
     * Computed once when the class loads, so the external-storage root is read at that moment;
     * this absolute path is what the helper is given as the database name.
     */
    public static String databasePath = buildDatabasePath();

    //Instance fields
    private int oldVersion = 0;

    //Container is a singleton
    private ConfigDatabase(Context context) {
        // A file stored with a lower version makes the helper call onUpgrade inside
        // getWritableDatabase, before the CREATE statements below run.
        super(context, databasePath, null, 4);

        SQLiteDatabase db = null;

        // If the file can't be opened the constructor stops here and no tables are created, yet
        // initialize still stores and returns the object.
        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        // Each table gets its own try block, so a failure on one still lets the rest be attempted;
        // IF NOT EXISTS leaves existing tables and their rows as they are.
        try {
            // One row per network MAC; as primary key it lets insertWifiPassword add a MAC once
            // and updateWifiPassword change it later.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "WiFiNetworkPass" + "(" +
                    "MAC" + " TEXT PRIMARY KEY," +
                    "PASS_KEY" + " TEXT," +
                    "PASSKEY_PROPERTIES" + " TEXT" +
                    ")"
            );
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Keyed by a purpose string such as ToLoadFloorMap, so each file-explorer purpose
            // remembers one folder.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "FileExplorerLastPath" + "(" +
                    "FILEEXP_OPENED_PURPOSE" + " TEXT PRIMARY KEY," +
                    "FILEEXP_LASTPATH" + " TEXT" +
                    ")"
            );
        } catch (SQLException e) {
            Log.d(logTag, "CREATE_TABLE_FILEEXPLORER_LASTPATH");
            e.printStackTrace();
        }

        try {
            // Frequency rows keyed by a numeric id; insertScanFreq chooses the id, and
            // updateScanFreq only touches id 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "ScanFreq4" + "(" +
                    "SCAN_FREQ_ID" + " INTEGER PRIMARY KEY," +
                    "SCAN_FREQ" + " INTEGER" +
                    ")"
            );
        } catch (SQLException e) {
            Log.d(logTag, "CREATE_TABLE_SCAN_FREQ");
            e.printStackTrace();
        }

        try {
            // Generic name-value settings behind saveConfig, getConfig and the typed setters such
            // as setUnit.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "Config2" + "(" +
                    "Field_Name" + " TEXT PRIMARY KEY," +
                    "Field_Value" + " TEXT" +
                    ")"
            );
        } catch (SQLException e) {
            Log.d(logTag, "CREATE_TABLE_CONFIG");
            e.printStackTrace();
        }

        try {
            // AP_ID is an INTEGER PRIMARY KEY, so SQLite fills it in when insertApMac leaves it
            // out.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "WiFiApMacAddressList" + "(" +
                    "AP_ID" + " INTEGER PRIMARY KEY," +
                    "MAC_ADDRESS" + " TEXT" +
                    ")");
        } catch (SQLException e) {
            Log.d(logTag, "CREATE_TABLE_WIFIAPMACLIST");
            e.printStackTrace();
        }

        try {
            // Login details; saveUserInfo inserts only while no row is found and updates
            // otherwise.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "WifiConsoleUserInfo" + "(" +
                    "Username" + " VARCHAR(45) PRIMARY KEY," +
                    "Password" + " VARCHAR(45), " +
                    "ServletUrl" + " VARCHAR(200), " +
                    "SessionId" + " VARCHAR(45) " +
                    ")"
            );
        } catch (SQLException e) {
            Log.d(logTag, "CREATE_TABLE_WIFIAPMACLIST");
            e.printStackTrace();
        }
    }

    /**
     * Builds the shared instance only on the first call; later calls return it and skip both the
     * defaults and the verification task. The activity is needed because setupDefaults reads and
     * sets its reportManager.
     */
    public static ConfigDatabase initialize(MainScreenActivity context){
        if (instance==null){
            instance = new ConfigDatabase(context.getBaseContext());
            instance.setupDefaults(context);

            // The task starts once, when the instance is created. From API 11 it is sent to the
            // shared thread pool so it does not wait behind other queued tasks; older platforms
            // use plain execute.
            DeviceVerificationTask task = new DeviceVerificationTask();
            if (Build.VERSION.SDK_INT >= 11)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "isDeviceRegistered");
            else
                task.execute("isDeviceRegistered");
        }
        return instance;
    }

    /**
     * Overwrites the value of an existing name. It returns the number of rows changed, 0 when the
     * name is absent, or -1 when opening fails or the update throws. saveConfig calls it only
     * after getConfig has found a value.
     */
    private int updateConfig(String fieldName, String fieldValue) {
        SQLiteDatabase db = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        // updating row
        ContentValues values = new ContentValues();
        // Field_Name is written with the same value the where clause matches, so the key stays
        // unchanged.
        values.put("Field_Name", fieldName);
        values.put("Field_Value", fieldValue);

        int result = -1;

        try {
            result = db.update("Config2", values, "Field_Name = ?",
                    new String[]{fieldName});
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        db.close();

        return result;
    }

    /**
     * With external root R the result is R/TorneVik/database/ConfigDatabase.db, because File drops
     * the trailing slash before the file name is appended.
     */
    public static String buildDatabasePath(){
        /* Folder that holds the database */
        File folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/TorneVik/database/");
        /* get the path of the DataBase */
        String databasePath = folder + ("/ConfigDatabase.db");
        return databasePath;
    }

    /**
     * Falls back to initialize using MainScreenActivity.appContext, which must hold a
     * MainScreenActivity or the cast throws.
     */
    public static ConfigDatabase getInstance(){
        if (instance==null)
            instance = initialize((MainScreenActivity) MainScreenActivity.appContext);
        return instance;
    }

    /**
     * Returns the previous schema version recorded by onUpgrade, or 0 when the file was created
     * new or was already at version 4.
     */
    public int getVersion(){
        return oldVersion;
    }

    /**
     * The null where clause writes these four values into every row of WifiConsoleUserInfo. It
     * returns the count of rows changed, and -1 only when opening fails.
     */
    public int updateUserInfo(User user) {
        SQLiteDatabase db = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        // updating row
        ContentValues values = new ContentValues();

        values.put("Username", user.getUsername() );
        values.put("Password", user.getPassword() );
        values.put("ServletUrl", user.getServletUrl() );
        values.put("SessionId", user.getSessionId() );

        // This connection is left open, unlike in the other write methods.
        return db.update("WifiConsoleUserInfo", values,  null, null);
    }

    /**
     * Adds a frequency row whose id equals the current row count: an empty table gives id 0, a
     * table with one row gives id 1. It returns the new row id, or -1 when opening or inserting
     * fails.
     */
    public long insertScanFreq(int scanFreq){

        SQLiteDatabase db = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        ContentValues values = new ContentValues();
        Cursor cursor =
                db.query(
                        "ScanFreq4",
                        new String[]{"SCAN_FREQ_ID", "SCAN_FREQ"},
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                );

        // the new row's id is the number of rows already stored
        int id = 0;
        // A null cursor leaves id at 0.
        if (cursor!=null){
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                id = cursor.getCount();
            }
            cursor.close();
        }

        values.put("SCAN_FREQ_ID", id);
        values.put("SCAN_FREQ", scanFreq);

        long result = db.insert("ScanFreq4", null, values);

        db.close();

        return result;
    }

    /**
     * Upsert for one setting. When getConfig returns null it inserts and returns the new row id;
     * otherwise updateConfig returns the number of rows changed. Both paths use -1 for failure,
     * and the typed setters treat only -1 as failure, so an update that changes 0 rows still
     * counts as success.
     */
    public long saveConfig(String fieldName, String fieldValue){

        ContentValues values = new ContentValues();
        values.put("Field_Name", fieldName);
        values.put("Field_Value", fieldValue);

        long result = -1;

        // This read opens and closes its own connection before the write below opens another one.
        String config = getConfig(fieldName);

        if (config==null){
            SQLiteDatabase db = null;

            try {
                //This will try to open an existing database and if that is
                //not possible this will create a new database.
                db = this.getWritableDatabase();
            }
            catch(SQLException e){
                e.printStackTrace();
                return result;
            }

            result = db.insert("Config2", null, values);

            db.close(); // Closing database connection
        }
        else{
            result = updateConfig(fieldName, fieldValue);
        }

        return result;
    }

    /**
     * Looks up one saved network by the exact MAC text, without case folding, and returns null
     * when no row matches or reading fails. The projection order (MAC, key, properties) is the
     * argument order of the SavedNetwork constructor.
     */
    public SavedNetwork getWifiPassword(String mac){

        SQLiteDatabase db = getReadableDatabase();
        SavedNetwork savedNetwork = null;

        try{
            Cursor cursor = db.query("WiFiNetworkPass",
                    new String[]{"MAC", "PASS_KEY", "PASSKEY_PROPERTIES"},
                    "MAC=?",
                    new String[]{mac},
                    null,
                    null,
                    null,
                    null
            );

            if (cursor!=null){
                cursor.moveToFirst(); //point to the first record
                if(cursor.getCount() > 0){
                    try{
                        savedNetwork = new SavedNetwork(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                    }catch (Exception ex){
                        ex.printStackTrace();
                        savedNetwork = null;
                    }
                }
                cursor.close();
            }
        }catch (Exception x){
            x.printStackTrace();
            savedNetwork = null;
        }

        db.close();

        return savedNetwork;
    }

    /**
     * Adds a new row. MAC is the primary key, so inserting a MAC that is already stored fails
     * inside insert and nothing is returned; existing rows are changed through updateWifiPassword.
     */
    public void insertWifiPassword(SavedNetwork savedNetwork){
        SQLiteDatabase db = null;
        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return;
        }

        ContentValues values = new ContentValues();
        values.put("MAC", savedNetwork.getMac());
        values.put("PASS_KEY", savedNetwork.getPassKey());
        values.put("PASSKEY_PROPERTIES", savedNetwork.getPassKeyProperties());

        db.insert("WiFiNetworkPass", null, values);
        db.close();
    }

    /**
     * Purpose is the primary key, so a second insert for the same purpose fails quietly;
     * setupDefaults calls this only after getLastPath returned null.
     */
    public void insertLastPath(LastPathEntry lastPath){
        SQLiteDatabase db = null;
        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return;
        }

        ContentValues values = new ContentValues();
        values.put("FILEEXP_OPENED_PURPOSE", lastPath.getPurpose());
        values.put("FILEEXP_LASTPATH", lastPath.getPath());

        db.insert("FileExplorerLastPath", null, values);
        db.close();
    }

    /**
     * Keeps the login details in one stored row: with no row yet it inserts one, otherwise it
     * overwrites the fields of the row read back and writes them through updateUserInfo.
     */
    public void saveUserInfo(String username, String password, String servletUrl, String sessionId){

        User user = getUserInfo();

        if (user==null){
            SQLiteDatabase db = null;

            try {
                //This will try to open an existing database and if that is
                //not possible this will create a new database.
                db = this.getWritableDatabase();
            }
            catch(SQLException e){
                e.printStackTrace();
                return;
            }

            ContentValues values = new ContentValues();
                values.put("Username", username );
                values.put("Password", password );
                values.put("ServletUrl", servletUrl );
                values.put("SessionId", sessionId );

            // SessionId is named as the null-column hack, which SQLite needs only for an empty
            // values set; all four keys are always put here, even when their values are null.
            db.insert("WifiConsoleUserInfo", "SessionId", values);
            db.close(); // Closing database connection
        }else {
            // updateUserInfo writes these values to every row, not only to the row read back.
            user.setUsername(username);
            user.setPassword(password);
            user.setServletUrl(servletUrl);
            user.setSessionId(sessionId);

            updateUserInfo(user);
        }
    }

    /**
     * Stores Y or N under Test_On for isTestOn, and returns true unless saveConfig returned -1.
     */
    public boolean setTestOn(boolean isTestOn){
        String testOn = "N";
        if (isTestOn)
            testOn = "Y";

        boolean success = true;
        long result = saveConfig("Test_On", testOn);
        if (result==-1)
            success = false;

        return success;
    }

    /**
     * Changes only the row with id 0, which is the id insertScanFreq gives when the table is
     * empty. It returns the rows changed, 0 when no such row exists, or -1 on failure.
     */
    public int updateScanFreq(int scanFreq) {
        SQLiteDatabase db = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        // updating row
        ContentValues values = new ContentValues();
        values.put("SCAN_FREQ_ID", 0);
        values.put("SCAN_FREQ", scanFreq);

        int result = -1;

        try {
            // Updating row
            result = db.update("ScanFreq4", values, "SCAN_FREQ_ID = ?",
                    new String[] {"0"});
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        db.close();

        return result;
    }

    /**
     * Upper-cases the argument to match the form insertApMac stores, then returns the number of
     * rows deleted, or -1 when opening fails.
     */
    public long deleteApMac(String macAddress){
        SQLiteDatabase db = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        long result = db.delete(
                "WiFiApMacAddressList",
                "MAC_ADDRESS=?",
                new String[]{macAddress.toUpperCase()}
        );

        db.close(); // Closing database connection

        return result;
    }

    /**
     * Changes the key and properties of a MAC that is already stored. It returns the rows
     * affected, so 0 means the MAC has no row yet and insertWifiPassword is needed instead.
     */
    public int updateWifiPassword(SavedNetwork savedNetwork){
        SQLiteDatabase db = null;
        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("PASS_KEY", savedNetwork.getPassKey());
        values.put("PASSKEY_PROPERTIES", savedNetwork.getPassKeyProperties());

        int rowsAffected = 0;

        rowsAffected = db.update("WiFiNetworkPass", values, "MAC = ?", new String[]{savedNetwork.getMac()});

        db.close();

        return rowsAffected;
    }

    /**
     * Rewrites the folder for one purpose. It returns the rows affected, 0 when that purpose was
     * never inserted, or -1 when opening fails.
     */
    public int updateLastPath(LastPathEntry lastPath){
        SQLiteDatabase db = null;
        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("FILEEXP_LASTPATH", lastPath.path);

        int rowsAffected = 0;

        rowsAffected = db.update("FileExplorerLastPath", values, "FILEEXP_OPENED_PURPOSE = ?", new String[]{lastPath.getPurpose()});

        db.close();

        return rowsAffected;
    }

    /**
     * Returns the stored entry for a purpose, or null when it is absent or on any error;
     * setupDefaults relies on that null to decide whether to insert a default.
     */
    public LastPathEntry getLastPath(String purpose){

        SQLiteDatabase db = null;
        LastPathEntry result = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return null;
        }

        try{
            Cursor cursor = db.query("FileExplorerLastPath",
                    new String[]{"FILEEXP_OPENED_PURPOSE", "FILEEXP_LASTPATH"},
                    "FILEEXP_OPENED_PURPOSE=?",
                    new String[]{purpose},
                    null,
                    null,
                    null,
                    null
            );

            if (cursor!=null){
                cursor.moveToFirst(); //point to the first record
                if(cursor.getCount() > 0){
                    try{
                        result = new LastPathEntry(cursor.getString(0), cursor.getString(1));
                    }catch (Exception ex){
                        ex.printStackTrace();
                        result = null;
                    }
                }
                cursor.close();
            }
        }catch (Exception x){
            x.printStackTrace();
            result = null;
        }

        if (db != null)
            db.close();

        return result;
    }

    /**
     * Gives the three file-explorer purposes the external-storage root as their folder when none
     * is stored, then syncs the scan interval with reportManager. It runs only when initialize
     * first creates the instance, and rows already stored stay as they are.
     */
    public void setupDefaults(MainScreenActivity context){

        LastPathEntry lastFileExplorerPath = getLastPath("ToLoadFloorMap");
        if (lastFileExplorerPath == null){
            insertLastPath(new LastPathEntry("ToLoadFloorMap", Environment.getExternalStorageDirectory().getAbsolutePath()));
        }

        lastFileExplorerPath = getLastPath("ToLoadCsvSurvey");
        if (lastFileExplorerPath == null){
            insertLastPath(new LastPathEntry("ToLoadCsvSurvey", Environment.getExternalStorageDirectory().getAbsolutePath()));
        }

        lastFileExplorerPath = getLastPath("ToLoadRogueApList");
        if (lastFileExplorerPath == null){
            insertLastPath(new LastPathEntry("ToLoadRogueApList", Environment.getExternalStorageDirectory().getAbsolutePath()));
        }

        // A stored value above 0, e.g. 30, is pushed into reportManager. A 0 from an empty or
        // unreadable table instead stores the manager's current interval, which gets id 0 when the
        // table is empty.
        int scanFreq = getScanFreq();
        if (scanFreq > 0)
            context.reportManager.setScanInterval(scanFreq);
        else
            insertScanFreq(context.reportManager.getScanInterval());
    }

    /**
     * Stores the MAC upper-cased, so findApMac and deleteApMac, which also upper-case their input,
     * match it whatever case callers use. With CONFLICT_IGNORE a constraint clash makes insert
     * return -1 instead of throwing.
     */
    public long insertApMac(String MacAddress){

        SQLiteDatabase db;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();
            return -1;
        }

        ContentValues values = new ContentValues();

        long result;
        values.put("MAC_ADDRESS", MacAddress.toUpperCase());
        result = db.insertWithOnConflict("WiFiApMacAddressList", null, values, SQLiteDatabase.CONFLICT_IGNORE);


        db.close(); // Closing database connection

        return result;
    }

    /**
     * Synchronized, unlike the other methods, so concurrent calls to this read run one at a time.
     * It returns the first row as a User, or null when the table is empty or reading fails.
     */
    public synchronized User getUserInfo(){

        SQLiteDatabase db = getReadableDatabase();
        User user = null;

        try{
            Cursor cursor = db.query("WifiConsoleUserInfo",
                    new String[]{"Username", "Password", "ServletUrl", "SessionId"},
                    null,
                    null,
                    null,
                    null,
                    null
            );

            if (cursor!=null){
                cursor.moveToFirst(); //point to the first record
                if(cursor.getCount() > 0){
                    try{
                        user = new User(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                    }catch (Exception ex){
                        ex.printStackTrace();
                        user = null;
                    }
                }
                cursor.close();
            }
        }catch (Exception x){
            x.printStackTrace();
            user = null;
        }

        db.close();

        return user;
    }

    /**
     * Returns the stored MAC upper-cased, or the marker NOT FOUND when no row matches or reading
     * fails, so callers compare against that string rather than against null.
     */
    public String findApMac(String MacAddress) {

        SQLiteDatabase db = getReadableDatabase();
        String mac = null;

        try{
            Cursor cursor = db.query("WiFiApMacAddressList",
                    new String[]{"AP_ID", "MAC_ADDRESS"},
                    "MAC_ADDRESS=?",
                    new String[]{MacAddress.toUpperCase()},
                    null,
                    null,
                    null,
                    null
            );

            if (cursor!=null){
                cursor.moveToFirst(); //point to the first record
                if(cursor.getCount() > 0){
                    try{
                        mac = cursor.getString(1);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        mac = "not found";
                    }
                }else {
                    mac = "not found";
                }
                cursor.close();
            }else {
                mac = "not found";
            }
        }catch (Exception x){
            x.printStackTrace();
            mac = "not found";
        }

        db.close();

        // Upper-casing also turns the lower-case marker into NOT FOUND, and the same happens for a
        // stored address.
        return mac.toUpperCase();
    }

    /**
     * Reads SCAN_FREQ from the first row of the unordered query, or returns 0 when the table is
     * empty or reading fails; setupDefaults treats 0 as unset.
     */
    public int getScanFreq(){

        SQLiteDatabase db = getReadableDatabase();
        int freq = 0;

        try{
            Cursor cursor = db.query("ScanFreq4",
                    new String[]{"SCAN_FREQ_ID", "SCAN_FREQ"},
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            if (cursor!=null){
                cursor.moveToFirst(); //point to the first record
                if(cursor.getCount() > 0){
                    try{
                        freq = cursor.getInt(1);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        freq = 0;
                    }
                }
                cursor.close();
            }
        }catch (Exception x){
            x.printStackTrace();
            freq = 0;
        }

        db.close();

        return freq;
    }

    /**
     * The null where clause deletes every row. It returns the count removed, or -1 when opening
     * fails.
     */
    public long clearApMacs(){

        SQLiteDatabase db = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();

            return -1;
        }

        long result = db.delete(
                "WiFiApMacAddressList",
                null,
                null
                );

        db.close(); // Closing database connection

        return result;
    }

    /**
     * Returns the stored value for a name, or null both when the name is absent and when reading
     * fails; saveConfig uses that null to choose an insert.
     */
    public String getConfig(String fieldName){

        SQLiteDatabase db = getReadableDatabase();
        String fieldValue = null;

        try{
            Cursor cursor = db.query("Config2",
                    new String[]{"Field_Name", "Field_Value"},
                    "Field_Name=?",
                    new String[]{fieldName},
                    null,
                    null,
                    null,
                    null
            );

            if (cursor!=null){
                cursor.moveToFirst(); //point to the first record
                if(cursor.getCount() > 0){
                    try{
                        fieldValue = cursor.getString(1);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        fieldValue = null;
                    }
                }
                cursor.close();
            }
        }catch (Exception x){
            x.printStackTrace();
            fieldValue = null;
        }

        db.close();

        return fieldValue;
    }

    /**
     * Returns a raw list of MAC strings in query order. It is null only when the database can't be
     * opened; after a query error it holds whatever was read before the error.
     */
    public ArrayList getApMacList() {

        SQLiteDatabase db = null;

        try {
            //This will try to open an existing database and if that is
            //not possible this will create a new database.
            db = this.getWritableDatabase();
        }
        catch(SQLException e){
            e.printStackTrace();

            return null;
        }

        //returns the table in a Cursor
        Cursor cursor = null;
        int recordCount = 0;
        ArrayList MacList = new ArrayList();
        try {
            cursor = db.query("WiFiApMacAddressList",
                    new String[]{"AP_ID", "MAC_ADDRESS"},
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            recordCount = cursor.getCount();
            String MacAddress = null;
            if (cursor != null) {
                cursor.moveToFirst(); //point to the first record
            }
            // The loop is bounded by the row count taken before it starts, and each pass reads the
            // current row and then moves to the next one.
            for (int x = 0; x < recordCount; x++) {
                MacAddress = cursor.getString(1);
                MacList.add(MacAddress);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null)
            cursor.close();

        db.close(); // Closing database connection

        return MacList;
    }

    /**
     * Rejects null and codes longer than 10 characters without touching the database: a
     * 10-character code is saved, an 11-character one returns false.
     */
    public boolean setLastOneClickCode(String oneClickCode){
        if (oneClickCode==null || oneClickCode.length()>10)
            return false;

        boolean success = true;
        long result = saveConfig("LAST_ONE_CLICK_CODE", oneClickCode);
        if (result==-1)
            success = false;

        return  success;
    }

    /**
     * The comparison ignores case, so both y and Y count as on; a missing setting or any other
     * value is off.
     */
    public boolean isTestOn() {

        String config = getConfig("Test_On");
        if (config != null){
            if (config.equalsIgnoreCase("Y"))
                return true;
            else
                return false;
        }
        else {
            return false;
        }

    }

    /**
     * Unlike setLastOneClickCode, this does no null or length check before saving.
     */
    public boolean setLastOneClickCfg(String oneClickCfg){

        boolean success = true;
        long result = saveConfig("LAST_ONE_CLICK_CFG", oneClickCfg);
        if (result==-1)
            success = false;

        return  success;
    }

    /**
     * Returns null when no code has been saved.
     */
    public String getLastOneClickCode(){
        return getConfig("LAST_ONE_CLICK_CODE");
    }

    /**
     * Null is refused before saveConfig is reached; any other string is stored.
     */
    public boolean setUnit(String unit){
        if (unit==null)
            return false;

        boolean success = true;
        long result = saveConfig("UNIT", unit);
        if (result==-1)
            success = false;

        return  success;
    }

    public String getLastOneClickCfg(){
        return getConfig("LAST_ONE_CLICK_CFG");
    }

    public String getUnit(){
        return getConfig("UNIT");
    }

    /**
     * Left empty because the constructor creates every table with IF NOT EXISTS after opening, for
     * new and existing files alike.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        return;
    }

    /**
     * Records the old version for getVersion and drops the password and user tables. The
     * constructor recreates them empty afterwards, so saved passwords and login details do not
     * survive the upgrade, while the other tables keep their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        this.oldVersion = oldVersion;

        try {
            db.execSQL("DROP TABLE IF EXISTS " + "WiFiNetworkPass");
            db.execSQL("DROP TABLE IF EXISTS " + "WifiConsoleUserInfo");
        }
        catch (SQLException e){
            e.printStackTrace();
            return;
        }

        onCreate(db);
    }
}
