package com.tornevik.wificonsole.system.wifi;

/**
 * A saved Wi-Fi key for one BSSID, one row of the WiFiNetworkPass table. keyType is "WPA", or
 * for WEP a text naming the key format and slot, such as "wep ascii key1".
 */
public class SavedNetwork {
    public String mac;
    public String password;
    public String keyType;

    public SavedNetwork(String mac, String password, String keyType) {
        this.mac = mac;
        this.password = password;
        this.keyType = keyType;
    }

    public String getMac() {
        return mac;
    }

    public String getPassKey() {
        return password;
    }

    public String getPassKeyProperties() {
        return keyType;
    }
}
