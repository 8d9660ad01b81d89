/*
 * Holds one device license record: device ID, issue and expiry date strings, feature and issued
 * integers, checksum and email, with plain getters and setters. Strings default to empty and
 * integers to zero, so a fresh instance reports not issued. isIssued treats any non-zero issued
 * value as issued.
 */
package com.tornevik.wificonsole.util.verification;

public class LicenseInfo {
	protected String deviceId = "";	
	public String getDeviceId() {
		return deviceId;
	}
	public void setFeatures(int features) {
		this.features = features;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getIssueDate() {
		return issueDate;
	}
	public void setIssued(int issued) {
		this.issued = issued;
	}
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public int getFeatures() {
		return features;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	public int getIssued() {
		return issued;
	}	
	public void setEmail(String email) {
		this.email = email;
	}
	public boolean isIssued(){
		return issued != 0;
	}
	protected String issueDate = "";
	protected String expireDate = "";
	protected int features = 0;
	protected int issued = 0;	
	protected String checksum = "";
	public String getChecksum() {
		return checksum;
	}
	
	protected String email = "";
	public String getEmail(){ return email; }
	
    /**
     * Joins every field as label:value followed by two spaces. A default instance gives each
     * string label with an empty value, plus features:0 and issued:0.
     */
    @Override
    public String toString(){
    	String str = "";
    	
    	str += "device_id:" + deviceId + "  ";
    	str += "issue_Date:" + issueDate + "  ";
    	str += "expire_Date:" + expireDate + "  ";
    	str += "features:" + features + "  ";
    	str += "issued:" + issued + "  ";
    	str += "ck:" + checksum + "  ";
    	str += "email:" + email + "  ";

    	return str;
    }
}
