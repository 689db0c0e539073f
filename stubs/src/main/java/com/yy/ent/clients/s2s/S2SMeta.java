package com.yy.ent.clients.s2s;

/**
 * Stand-in for the S2S client's service entry: a name, a group, a type and encoded address data.
 */
public class S2SMeta {

    private String name;
    private int groupId;
    private int type;
    private byte[] data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
