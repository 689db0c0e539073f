package com.yy.ent.clients.s2s.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the S2S entry data encoder: writes an ip list (count, then isp key and address of
 * each) and a tcp port in network byte order.
 */
public class S2SEncoder {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public void writeIpList(Map<Integer, Long> ipList) {
        try {
            out.writeShort(ipList.size());
            for (Map.Entry<Integer, Long> entry : ipList.entrySet()) {
                out.writeInt(entry.getKey());
                out.writeInt(entry.getValue().intValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeTcpPort(int port) {
        try {
            out.writeShort(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] endToByteArray() {
        return bytes.toByteArray();
    }
}
