/*
 * Prepares and reads small files in MainScreenActivity.tempFolderPath. setupEnvironment creates
 * the preconfig file and the ScriptUrls config file as empty files when they are absent, then uses
 * reflection so the framework reports no permanent menu key. readServerUrl reads the first line of
 * a named file in that same folder.
 */
package com.tornevik.wificonsole.util;

import android.util.Log;
import android.view.ViewConfiguration;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.verification.ScriptUrls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

public class ConfigFiles {

	public static String preconfigFileName = "preconfig.cfg";
	public static String logTag = "ConfigurationParms";

    public ConfigFiles(){

    }

    /**
     * Returns a File for the temp folder path; the File itself is not checked or created here.
     */
    public static File getFile() {
        File f = null;
        try{
            f = new File(MainScreenActivity.tempFolderPath);
        } catch(Exception e){

        }
        return f;
    }

    /**
     * Reads one line only. An empty file gives the fixed default URL, a missing file gives an
     * empty string, and a read error keeps whatever the result held so far.
     */
    public static String readServerUrl(String fileName){
        String result = "";
        /* Start reading buffer */
        String tempFilePath = MainScreenActivity.tempFolderPath + "/" + fileName;

        BufferedReader reader = null;
        try {

            reader =
                    new BufferedReader(new FileReader(tempFilePath));
            try {
                result = reader.readLine();
                if (result == null){
                    result = "http://config-server.example/php/";
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch (FileNotFoundException fnfe)
        {
            Log.d(logTag, "Configuration file not found");
            result = "";
        }

        return result;
    }

	/**
	 * The files are created before the reflection step, so they exist even if that step fails.
	 */
	public static void setupEnvironment(MainScreenActivity context) {

		createPreconfigFile();
        createFileIfMissing(ScriptUrls.configFileName);

        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            // Forces the private ViewConfiguration flag to false, so hasPermanentMenuKey reports
            // no hardware menu key; any failure here is ignored.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
	}

    public static void createPreconfigFile(){
        try {
            File dir = new File(MainScreenActivity.tempFolderPath);
            File myFile = new File(dir + "/" + preconfigFileName);

            if (!myFile.exists()){
                // The file is only written when it is missing, so existing content is kept. If the
                // folder is absent, the writer throws and nothing is created.
                FileWriter fstream = new FileWriter(dir + "/" + preconfigFileName,false); //create a new file or purge an existing one
                fstream.close();
            }
        } catch (IOException e) {

        }
    }

    /**
     * Same steps as createPreconfigFile, but for any name; IO errors are swallowed.
     */
    public static void createFileIfMissing(String fileName){
        try {
            File dir = new File(MainScreenActivity.tempFolderPath);
            File myFile = new File(dir + "/" + fileName);

            if (!myFile.exists()){
                FileWriter fstream = new FileWriter(dir + "/" + fileName,false); //create a new file or purge an existing one
                fstream.close();
            }
        } catch (IOException e) {

        }
    }
}
