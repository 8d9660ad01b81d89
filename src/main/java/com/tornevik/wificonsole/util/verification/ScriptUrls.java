/*
 * Builds the server script URLs by reading a base from the config file named by configFileName and
 * appending a fixed script name. Each getter reads the file once and caches the result in its own
 * static field. Later changes to configFileName or the file therefore don't affect a URL already
 * built. Nothing is inserted between base and script name, so any separator must already end the
 * configured value.
 */
package com.tornevik.wificonsole.util.verification;

import com.tornevik.wificonsole.util.ConfigFiles;

public class ScriptUrls {

    private static String addRecordUrl = null;
    public static String getAddRecordUrl() {
        if(addRecordUrl == null) {
            addRecordUrl = ConfigFiles.readServerUrl(configFileName) + "add_record_to_idtable.php";
        }
        return addRecordUrl;
    }

    private static String idRecordUrl = null;
    public static String getIdRecordUrl() {
        if(idRecordUrl == null) {
            idRecordUrl = ConfigFiles.readServerUrl(configFileName)  + "get_idrecord.php";
        }
        return idRecordUrl;
    }

    /**
     * Read only at each getter's first call, so it must be set before then to take effect.
     */
    public static String configFileName = "db_php_script_url.cfg";
    private static String updateRecordUrl = null;
    public static String getUpdateRecordUrl() {
        if(updateRecordUrl == null) {
            updateRecordUrl = ConfigFiles.readServerUrl(configFileName)  + "update_record_to_idtable.php";
        }
        return updateRecordUrl;
    }


    private static String updateEmailRecordUrl = null;
    public static String getUpdateEmailRecordUrl() {
        if(updateEmailRecordUrl == null) {
            updateEmailRecordUrl = ConfigFiles.readServerUrl(configFileName)  + "update_email_record_to_idtable.php";
        }
        return updateEmailRecordUrl;
    }
}
