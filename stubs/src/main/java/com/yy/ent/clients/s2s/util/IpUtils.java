package com.yy.ent.clients.s2s.util;

/**
 * Stand-in for the S2S client's address helper.
 */
public class IpUtils {

    /**
     * A dotted IPv4 address as its unsigned 32-bit value.
     */
    public static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }
}
