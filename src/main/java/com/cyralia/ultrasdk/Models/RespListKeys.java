/*
 * Gson model wrapping the keyList object of a key-list response, with a getter and setter so the
 * list can be read or replaced after parsing.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class RespListKeys {

    @SerializedName("keyList")
    public KeyList keyList;

    public KeyList getKeyList() {
        return keyList;
    }

    public void setKeyList(KeyList keyList) {
        this.keyList = keyList;
    }

    @Override
    public String toString() {
        return "RespListKeys{" +
                "head=" + null +
                ", keyList=" + keyList +
                ", resp=" + null +
                ", signature=" + null +
                ", Txn=" + null +
                '}';
    }
}
