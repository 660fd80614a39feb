/*
 * Finds a local IPv4 address by walking every network interface and its addresses, returning the
 * first match or an empty string.
 */
package com.brabeno.app.bizcircle.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取本机IP地址
 */
public class IpUtil {

    /**
     * 返回本机第一个非回环的IPv4地址（WiFi或移动网络），没有时返回空串。
     */
    public static String getNetWorkIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces are visited in the order the platform returns them, so which interface
            // wins is not controlled here; the null check covers an absent enumeration.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Skips loopback and every IPv6 address; other IPv4 addresses, link-local ones
                    // included, qualify.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when nothing qualifies or a SocketException was caught, so callers must treat ""
        // as no address.
        return "";
    }
}
