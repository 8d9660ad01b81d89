/*
 * Lazily created singleton that holds the report form's sender name, email, subject and
 * description, plus the static support recipient, subject prefixes and mode constants read by
 * ReportIssueDialog. Values start empty and stay in the one instance until overwritten.
 */
package com.tornevik.wificonsole.system.report;

public class ReportSettings{
	
	private String senderName="";
	private String emailId="";
	private String subject="";
	private String description="";
	public static String supportEmail ="support@vendor.example", REPORT_SUBJECT_PREFIX="Report Issue-", FEEDBACK_SUBJECT_PREFIX="Feedback-";
	// Mode of Email
	public static  int MODE_FEEDBACK = 0, MODE_REPORT_ISSUE = 1, MODE_DIRECT = 2;
	
	private boolean enabled = true;
	private ReportSettings()
	{
		
	}
	
	private static ReportSettings instance=null;
	public static ReportSettings getInstance()
	{
		if(instance==null)
		{
			instance=new ReportSettings();
		}
		return instance;
	}
	
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSubject() {
		return subject;
	}
	public String getDescription() {
		return description;
	}
	public String toString()
    {
   	 // Produces space-prefixed key=value pairs, e.g. " emailSenderName=N emailID=E emailSubject=S
   	 // emailDescription=" when the description is empty.
   	 String s="";
        s+=" emailSenderName=" + senderName;
        s+=" emailID=" + emailId;
        s+=" emailSubject=" + subject;
        s+=" emailDescription=" + description;
        
   	 return s;
    }
}
