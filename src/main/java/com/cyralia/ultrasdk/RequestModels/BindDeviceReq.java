/*
 * Holds two strings for a device-binding call, with getters, setters and a toString that prints
 * both.
 */
package com.cyralia.ultrasdk.RequestModels;

public class BindDeviceReq {

    public String channelCustomerId;

    public String verificationData;
    public String getChannelCustomerId() {
        return channelCustomerId;
    }

    public String getVerificationData() {
        return verificationData;
    }

    public void setChannelCustomerId(String channelCustomerId) {
        this.channelCustomerId = channelCustomerId;
    }

    public void setVerificationData(String verificationData) {
        this.verificationData = verificationData;
    }

    /**
     * Both values are printed in quotes exactly as stored, and null prints as null; e.g.
     * channelCustomerId "c1" with no verification data gives BindDeviceReq{channelCustomerId='c1',
     * verificationData='null'}.
     */
    @Override
    public String toString() {
        return "BindDeviceReq{" +
                "channelCustomerId='" + channelCustomerId + '\'' +
                ", verificationData='" + verificationData + '\'' +
                '}';
    }
}
