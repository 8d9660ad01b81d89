/*
 * Holds the iperf test settings in one shared instance, mostly as strings, which
 * IPerfSettingsDialog loads into its views and writes back on save. buildCommandLine turns the
 * current settings into an argument string for the iperf binary and keeps it in commandLine.
 * hasReverseFlag and clearReverseFlag work on that stored string, so they only see what the last
 * build produced. The server address may also hold a typed command such as "iperf host"; the
 * command-parsing methods split it on whitespace.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.util.Log;

import com.tornevik.wificonsole.dialogs.WiFiViewDialog;

public class IPerfConfig {

	private static  IPerfConfig instance=null;

	public final String udpProtocol="UDP";
	public final String tcpProtocol="TCP";
	public final String clientRole="Client";
	public final String serverRole="Server";
	private final String defaultPort="5002";
    public final String iperf2Port="5001";
    public final String iperf3Port="5201";

	/**
	 * Taken once when the instance is built; each save overwrites it with the dialog's client
	 * address text.
	 */
	private String clientIp=WiFiViewDialog.getLocalIpAddress();
	private String clientPort=defaultPort;
	private String serverIp="iperf.he.net";
	private String serverPort="5001";
	private String tcpWindowSize="400";
	private String direction=clientRole;
	private String testType=udpProtocol;
	private String duration="10";
	private String timeInterval="2";
	private String bandwidth="200";
    private int iperfVersion = 2;
    private boolean repeatedMode = true;
	/**
	 * Empty until buildCommandLine first runs; afterwards it holds the last built arguments.
	 */
	private String commandLine = "";
    private boolean reverseMode = false;
	private boolean duplex=false;
	
	private IPerfConfig(){
		
	}
public static IPerfConfig getInstance() {
			
	if(instance==null){
			instance =new IPerfConfig();
		}
	return instance;
}

public static boolean isIperf3Version(int val){
	return val == 3;
}

public void setIperf3(){
	iperfVersion = 3;
}

public void setIperf2(){
	iperfVersion = 2;
}

public boolean isIperf3(){
	return iperfVersion == 3;
}

public boolean isIperf2(){
	return iperfVersion == 2;
}

/**
 * Reverse mode (-R) is only valid for iPerf3.
 * Returns false if not iPerf3 even if reverseMode flag is set.
 */
public boolean isReverseMode(){
	return isIperf3() && reverseMode;
}

public boolean isDuplex() {
	return duplex;
}



public void setClientIp(String clientIp) {
this.clientIp=clientIp;	
}

public void setRepeatedMode(boolean val) {
	repeatedMode = val;
}

	public String getClientIp() 				{return clientIp; }

public void setServerIp(String serverIp) {
	this.serverIp=serverIp;	
}

/** Set reverse (-R) mode. Only kept while iPerf3 is selected. */
public void setReverseMode(boolean val){
	// The version must be chosen before this is called. While version 2 is selected,
	// setReverseMode(true) stores false, and switching to version 3 later does not bring it back.
	// The dialog saves the version before the reverse checkbox.
	reverseMode = isIperf3() && val;
}
	public String getClientPort() 		{return clientPort;}

public void setServerPort(String serverPort) {
this.serverPort=serverPort;	
}

public void setDuplex(boolean duplex) {
this.duplex=duplex;	
}
public String getServerIp() 		{return serverIp;  }

public void setDuration(String duration) {
	this.duration=duration;	
	
}
	public String getServerPort() 	  { return serverPort;	}

public void setTimeInterval(String time) {
	this.timeInterval=time;	
	
}
public String getDuration()	 {return duration;    	}	  		

public void setBandwidth(String bandwidth) {
	this.bandwidth=bandwidth;	
	
}
public String getTimeInterval(){
	return timeInterval;
}

public void setTestType(String testType) {
	this.testType=testType;	
}

public String getBandwidth() {
	return bandwidth; 	
}


public void setDirection(String direction) {
this.direction=direction;	
}
	
public String getTestType()       { return testType;  		}

public void setTcpWindowSize(String s) {
	this.tcpWindowSize=s;
		
}	

	public String getDirection()      {return direction;    	}	

public String getDirectionText() {return direction;    	}	


public boolean isRepeatedMode()	 {return repeatedMode;    	};	 
public boolean isTcp()	 {return testType.equalsIgnoreCase(tcpProtocol);	}
public boolean isUdp()	 {return testType.equalsIgnoreCase(udpProtocol);	}
public boolean isClientRole() {return direction.equalsIgnoreCase(clientRole);}
public boolean isServerRole() {return direction.equalsIgnoreCase(serverRole);}

/**
 * Starts from a fallback of 10 seconds for UDP and 14 otherwise, which is kept only when the
 * duration string does not parse. For example, "30" gives 30, while "abc" with TCP gives 14.
 */
public int getDurationSeconds(){
	int duration=0;
	if(isUdp())duration=10;
	else duration=14;
	try{
		duration=Integer.parseInt(this.duration);	
	}
	catch(Exception ex){ex.printStackTrace();}
	return duration;
}

/**
 * With the defaults (UDP client, server iperf.he.net, bandwidth 200, interval 2, duration 10) this
 * yields "-c iperf.he.net -u -b 200K -i 2 -t 10 -f K". Only the TCP client line carries -p. If the
 * direction or test type matches neither known value, commandLine keeps its previous content.
 */
public String buildCommandLine() {
			
	String windowSize;
	String udpBandwidht;
	String timeDuration;
	String timeInterval;
	String udp;
	String port;
	windowSize=" -w "+tcpWindowSize+"K";
	udpBandwidht=" -b "+bandwidth+"K";
	timeDuration=" -t "+getDurationSeconds();
	timeInterval=" -i "+this.timeInterval;
	udp = isUdp() ? " -u" : "";
	port=" -p " + this.serverPort;

	if (isClientRole()) 
	{
		if (isTcp())
		{
			commandLine = "-c " + this.serverIp + windowSize+timeDuration+timeInterval+port+" -f K";
		}
		else if (isUdp())
		{
			commandLine = "-c " + this.serverIp + udp+udpBandwidht+timeInterval+timeDuration+" -f K";
		}
	}
	else if (isServerRole()) {
		// Server role ignores the address and port; UDP with the defaults gives "-s -u -t 10 -i 2
		// -f K".
		commandLine = "-s"+udp+timeDuration+timeInterval+" -f K";
	}
	
	// Append reverse flag only for iPerf3
	if (isReverseMode()) {
		commandLine = commandLine + " -R";
	}
	
	Log.d("IperfTest", "IPerfTest iPerfCommandLine ="+IperfTask.getBinaryName()+" "+commandLine);
	return commandLine;
}



/**
 * Check if current command line has the reverse flag (-R)
 */
public boolean hasReverseFlag() {
	// Checks the last built line, not the reverseMode field.
	return commandLine.contains(" -R");
}

/**
 * Clear the reverse flag from current command line
 */
public boolean clearReverseFlag() {
	try {
		if (hasReverseFlag()) {
			// replace drops every occurrence, and the reverse setting is cleared as well, so the
			// next build does not add -R again.
			commandLine = commandLine.replace(" -R", "");
			setReverseMode(false);
			return true;
		}
	} catch (Exception e) {}
	return false;
}

@Override
public String toString(){

	String str="";
	str=str+" strIPerfClientIP="+		  clientIp;
	str+=" strIPerfClientPort="+		  clientPort;	
	str+=" strIPerfServerIP="+			  serverIp;	
	str+=" strIPerfServerPort="+		  serverPort;
	str+=" strIPerfDuration="+			  duration;
	str+=" strIPerfTimeIntervel="+		  timeInterval;
	str+=" strIPerfUDPBandwidthSize="+	  bandwidth;
	str+=" iPerfDirection="+			  direction;	
	str+=" iPerfTestType="+				  testType;
	str+=" isRepeatedMode="+			  repeatedMode;
	str+="strIPerfTCPWindowSize="+		  tcpWindowSize;
    str+="iPerfVersion="+		  iperfVersion;
	return str;	
}



	public boolean isValidIperfCommand() {
		boolean valid=false;
		try{
			// Only the first whitespace-separated token counts: "iperf3 -c host" passes, while
			// "iperf.he.net" fails.
			String parts[]=serverIp.split("\\s");
			if(parts[0].equalsIgnoreCase("-iperf") ||
			   parts[0].equalsIgnoreCase("iperf") || parts[0].equalsIgnoreCase("iperf3") )
				valid=true;	
		}
		catch(Exception ex){}
		return valid;
	}
	
	public boolean hasExtraArguments() {
		String parts[]=serverIp.split("\\s");
		// True for "iperf host -u" or "iperf -c", but false for "iperf host", where the second
		// token is only a server.
		return isValidIperfCommand() && 
				( parts.length>2||(parts.length==2 && parts[1].startsWith("-")));	
	}

	public String getExtraArguments()
	{	
		String str=null;
		
		String parts[]=null;
		try{
			parts= serverIp.split("\\s");
			str="";
			// Each token after the first is followed by one space, so "iperf -c host" gives "-c
			// host " and a lone token gives an empty string.
			for(int i=1;i<parts.length;i++)
			str+=parts[i]+" "	;		
		}
		catch(Exception ex){}
		
		return str;
	}
	public String parseServerAndBuild() {
	String str =null;
	
	if(isValidIperfCommand())
		try{
			// Overwrites the stored server with the second token, so "iperf host" leaves "host".
			// With no second token the index error is caught and null is returned, as it also is
			// when the command is not valid.
			serverIp=serverIp.split("\\s")[1];
			str=buildCommandLine();
		}
		catch(Exception ex){}
		return str;
		
	}

	public String getTcpWindowSize() {
		return tcpWindowSize;
		
	}

	public int getIperfVersion() {
		return iperfVersion;
	}
}
