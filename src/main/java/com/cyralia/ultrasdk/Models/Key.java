/*
 * Gson model for one key entry with owner, code and type strings and a nested keyValue object that
 * can be read or replaced through its getter and setter.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class Key {

    public String ki;

    @SerializedName("owner")
    public String owner;

    @SerializedName("code")
    public String code;

    @SerializedName("type")
    public String type;

    @SerializedName("keyValue")
    public KEYValue keyValue;

    public KEYValue getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(KEYValue keyValue) {
        this.keyValue = keyValue;
    }

    @Override
    public String toString() {
        return "Key{" +
                "ki='" + ki + '\'' +
                ", owner='" + owner + '\'' +
                ", code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", keyValue=" + keyValue +
                '}';
    }
}
