/*
 * Holds one network's static IP settings as unparsed strings, fixed in the constructor and read
 * through the getters. SystemDevice.setWifiStaticIp does the parsing, taking the prefix length as
 * a decimal number such as "24".
 */
package com.meltatia.advance.ext.system.network;

/**
 * Static IP settings of a network: address, prefix length, gateway and DNS server.
 */
public class IpBean {
    private final String ipAddress;
    private final String prefixLength;
    private final String gateway;
    private final String dnsServer;

    public IpBean(String ipAddress, String prefixLength, String gateway, String dnsServer) {
        this.ipAddress = ipAddress;
        this.prefixLength = prefixLength;
        this.gateway = gateway;
        this.dnsServer = dnsServer;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPrefixLength() {
        return prefixLength;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDnsServer() {
        return dnsServer;
    }
}
