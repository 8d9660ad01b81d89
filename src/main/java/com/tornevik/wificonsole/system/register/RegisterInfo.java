/*
 * Plain holder for the four registration values; each starts as an empty string, so getters return
 * non-null text until a setter is given null.
 */
package com.tornevik.wificonsole.system.register;

public class RegisterInfo{
private String name="";
private String companyName="";
private String email="";
private String phoneNumber="";
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getCompanyName() {
	return companyName;
}
public void setCompanyName(String companyName) {
	this.companyName = companyName;
}
public String getEmail() {
	return email;
}
public void setEmail(String email) {
	this.email = email;
}
public String getPhoneNumber() {
	return phoneNumber;
}
public void setPhoneNumber(String phoneNumber) {
	this.phoneNumber = phoneNumber;
}

public String toString()
 {
	 // Builds space-prefixed key=value pairs, e.g. " registerName=N registerCompanyName=C
	 // registerEmail=E registerPhoneNumber=" when the phone is empty.
	 String s="";
     s+=" registerName=" + name;
     s+=" registerCompanyName=" + companyName;
     s+=" registerEmail=" + email;
     s+=" registerPhoneNumber=" + phoneNumber;
     
	 return s;
 }

}
