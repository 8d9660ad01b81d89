/*
 * Holds the settings for one site survey report: project and author texts, a timestamp, customer
 * image paths, detail flags, a note and a filter built from the main activity's settings. The
 * constructor fills in placeholders, then loadProperties overwrites the four text fields with any
 * values stored in ConfigDatabase. saveProperties writes the same four fields back; nothing else
 * here is persisted. Thresholds are not kept in this object: setThresholds and getThresholds go
 * through the main activity's wifiData tracker, so every config sees the same thresholds.
 */
package com.tornevik.wificonsole.system.report2;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.util.ConfigDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReportConfig {
    private String project;
    private String generatedBy;
    private String conductedBy;
    private String generatedFor;
    private String generatedAt;
    private String customerLogoImage;
    private String customerFrontPageImage;
    private boolean detailSummary;
    private boolean detailSurveyPoints;
    private boolean applySummaryOnly;
    private String note;
    private Filters filter;
    /**
     * Marker value meaning no custom image; usesDefaultLogoImage and usesDefaultFrontPageImage
     * compare against it without regard to case.
     */
    private static String defaultLogoImage = "Default";
    private static String defaultFrontPageImage = "Default";
    
    public ReportConfig(){
        this.project = "Lakeside Center Project";
        this.generatedBy = "WiFi Survey Company";
        this.conductedBy = "John Doe";
        this.generatedFor = "Lakeside Center Properties";
        Calendar cal = Calendar.getInstance();
        // Month/day/year with 24-hour time, taken at creation. ReportDialog overwrites it with the
        // stop-time field through setGeneratedAt.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        this.generatedAt = dateFormat.format(cal.getTime());
        this.customerLogoImage = defaultLogoImage;
        this.customerFrontPageImage = defaultFrontPageImage;
        this.detailSummary = true;
        this.detailSurveyPoints = true;
        this.applySummaryOnly = false;
        this.note = "";
        
        // Requires MainScreenActivity.appContext to be the main activity with wifiData set.
        MainScreenActivity activity =  (MainScreenActivity) MainScreenActivity.appContext;
        
        this.filter = new Filters(activity.wifiData.settings);
        // Runs last so that stored values replace the placeholders above; a missing key leaves its
        // placeholder in place.
        this.loadProperties();
    }
    
    public Filters getFilter(){
        return this.filter;
    }
    
    /**
     * Installs the object as the activity-wide tracker instead of storing it here; getThresholds
     * reads it back from the same place.
     */
    public void setThresholds(PerformanceThresholds thresholds){
        MainScreenActivity activity =  (MainScreenActivity) MainScreenActivity.appContext;
        activity.wifiData.setTracker(thresholds);
    }
    
    public void setProject(String project){
        this.project = project;
    }
    
    public void setDetailSummary(boolean detailSummary){
        this.detailSummary = detailSummary;
    }
    
    public void setGeneratedBy(String generatedBy){
        this.generatedBy = generatedBy;
    }
    
    public void setDetailSurveyPoints(boolean detailSurveyPoints){
        this.detailSurveyPoints = detailSurveyPoints;
    }
    
    /**
     * Returns false at once if getting the database or saving the project throws. Each later save
     * still runs because its call sits left of &&, and success ends false if any saveConfig
     * returns -1. An exception in the later group is ignored and leaves success as it stood at
     * that point.
     */
    public boolean saveProperties() {
        boolean success = true;
        ConfigDatabase config;
        
        try {
            config = ConfigDatabase.getInstance();

            success = config
                    .saveConfig("PROPERTY_REPORTCFG_PROJECT", this.project) != -1;
        }
        catch (Exception e) {
            return false;
        }

        try {
            success = config.saveConfig("PROPERTY_REPORTCFG_GENERATEDBY", this.generatedBy) != -1
                    && success;
            success = config.saveConfig("PROPERTY_REPORTCFG_CONDUCTEDBY", this.conductedBy) != -1
                    && success;
            success = config.saveConfig("PROPERTY_REPORTCFG_GENERATEDFOR", this.generatedFor) != -1
                    && success;
           
        }
        catch (Exception e) {

        }

        return success;
    }
    
    public void setConductedBy(String conductedBy){
        this.conductedBy = conductedBy;
    }
    
    public void setApplySummaryOnly(boolean applySummaryOnly){
        this.applySummaryOnly = applySummaryOnly;
    }
    
    /**
     * Each value found is applied at once, even if a later key is missing. Only the project key
     * sets success to true, and any missing key forces it false. For example, with no generatedFor
     * key the other three fields still change and the result is false. An exception returns
     * whatever success held when it was thrown.
     */
    public boolean loadProperties() {

        boolean success = false;

        try {
            ConfigDatabase config = ConfigDatabase.getInstance();

            String strValue = config.getConfig("PROPERTY_REPORTCFG_PROJECT");
            if (strValue != null) {
                this.project = strValue;
                success = true;
            }
            else {
                success = false;
            }

            strValue = config.getConfig("PROPERTY_REPORTCFG_GENERATEDBY");
            if (strValue != null) {
                this.generatedBy= strValue;
            }
            else {
                success = false;
            }

            strValue = config.getConfig("PROPERTY_REPORTCFG_CONDUCTEDBY");
            if (strValue != null) {
                this.conductedBy = strValue;
            }
            else {
                success = false;
            }

            strValue = config.getConfig("PROPERTY_REPORTCFG_GENERATEDFOR");
            if (strValue != null) {
                this.generatedFor = strValue;
            }
            else {
                success = false;
            }

        }
        catch (Exception e) {

        }

        return success;
    }
    
    public String getProject(){
        return this.project;
    }
    
    public void setGeneratedFor(String generatedFor){
        this.generatedFor = generatedFor;
    }
    
    public String getGeneratedBy(){
        return this.generatedBy;
    }
    
    public void setGeneratedAt(String generatedAt){
        this.generatedAt = generatedAt;
    }
    
    public String getConductedBy(){
        return this.conductedBy;
    }
    
    public void setCustomerLogoImage(String customerLogoImage){
        this.customerLogoImage = customerLogoImage;
    }
    
    public String getGeneratedFor(){
        return this.generatedFor;
    }
    
    public void setNote(String note){
        this.note = note;
    }
    
    public String getGeneratedAt(){
        return this.generatedAt;
    }
    
    public void setCustomerFrontPageImage(String customerFrontPageImage){
        this.customerFrontPageImage = customerFrontPageImage;
    }
    
    public String getCustomerLogoImage(){
        return this.customerLogoImage;
    }
    
    public boolean isDetailSummary(){
        return this.detailSummary;
    }
    
    public boolean isDetailSurveyPoints(){
        return this.detailSurveyPoints;
    }
    
    /**
     * The comparison ignores case, so "default" typed into the dialog also counts as the default
     * image.
     */
    public boolean usesDefaultLogoImage(){
        return this.customerLogoImage.equalsIgnoreCase(defaultLogoImage);
    }
    
    public String getNote(){
        return this.note;
    }
    
    /**
     * Both null and an empty string count as no note.
     */
    public boolean hasNote(){
        return this.note != null && !this.note.isEmpty();
    }
    
    public PerformanceThresholds getThresholds(){
        MainScreenActivity activity =  (MainScreenActivity) MainScreenActivity.appContext;
        return activity.wifiData.getTracker();
    }
    
    public boolean isApplySummaryOnly(){
        return this.applySummaryOnly;
    }
    
    public String getCustomerFrontPageImage(){
        return this.customerFrontPageImage;
    }
    
    public boolean usesDefaultFrontPageImage(){
        return this.customerFrontPageImage.equalsIgnoreCase(defaultFrontPageImage);
    }

    @Override
    public String toString() {
        return "ReportCfg [strProject=" + this.project + ", strGeneratedBy="
                + this.generatedBy + ", strConductedBy=" + this.conductedBy
                + ", strGeneratedFor=" + this.generatedFor
                + ", strGeneratedAt=" + this.generatedAt
                + ", strCustomerLogoImage=" + this.customerLogoImage
                + ", strCustomerFrontPageImage=" + this.customerFrontPageImage
                + ", isDetailSummary=" + this.detailSummary
                + ", isDetailSurveyPoints=" + this.detailSurveyPoints
                + ", isApply2SummaryOnly=" + this.applySummaryOnly
                + ", strNote=" + this.note
                + ", fileter=" + this.filter
                + "]";
    }
}
