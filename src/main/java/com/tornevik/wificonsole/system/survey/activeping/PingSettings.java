/*
 * Holds the one shared set of ping parameters as text, exactly as the settings dialog stores them,
 * with no checks on the values. Defaults are 5 echoes, a buffer size of 256, a timeout of 500 and
 * periodic mode. The host starts as the address WiFiViewDialog.getLocalIpAddress returns when the
 * instance is first created.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import com.tornevik.wificonsole.dialogs.WiFiViewDialog;

public class PingSettings {
    private String host = "";
    private String echoCount = "5";
    private String bufferSize = "256";
    private String timeout = "500";
    private boolean periodic = true;
    private static PingSettings instance = null;

    private PingSettings() {
        host = WiFiViewDialog.getLocalIpAddress();
    }

    /**
     * Created on first use and shared by every caller afterwards, so values saved through the
     * dialog are seen everywhere.
     */
    public static PingSettings getInstance() {
        if (instance == null) {
            instance = new PingSettings();
        }
        return instance;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPeriodic(boolean periodic) {
        this.periodic = periodic;
    }

    public String getHost() {
        return host;
    }

    public void setEchoCount(String echoCount) {
        this.echoCount = echoCount;
    }

    public String getEchoCount() {
        return echoCount;
    }

    public void setBufferSize(String bufferSize) {
        this.bufferSize = bufferSize;
    }

    public String getBufferSize() {
        return bufferSize;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getTimeout() {
        return timeout;
    }

    public boolean isPeriodic() {
        return periodic;
    }

    @Override
    public String toString() {
        String toString = "";
        toString = toString + " strPingConnectedIP=" + host;
        toString = toString + " strPingEchoNo=" + echoCount;
        toString = toString + " strPingBufferSize=" + bufferSize;
        toString = toString + " strPingTimeout=" + timeout;
        return toString;
    }
}
