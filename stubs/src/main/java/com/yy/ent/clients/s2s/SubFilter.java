package com.yy.ent.clients.s2s;

/**
 * Stand-in for the S2S client's subscription filter; a zero group or type matches any.
 */
public class SubFilter {

    private String interestedName;
    private int interestedGroup;
    private int s2sType;

    public String getInterestedName() {
        return interestedName;
    }

    public void setInterestedName(String interestedName) {
        this.interestedName = interestedName;
    }

    public int getInterestedGroup() {
        return interestedGroup;
    }

    public void setInterestedGroup(int interestedGroup) {
        this.interestedGroup = interestedGroup;
    }

    public int getS2sType() {
        return s2sType;
    }

    public void setS2sType(int s2sType) {
        this.s2sType = s2sType;
    }
}
