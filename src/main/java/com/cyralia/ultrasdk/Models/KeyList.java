/*
 * Gson model wrapping the one Key found under "key"; toString relies on Key's own toString and
 * shows null when no key was read.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class KeyList {

    @SerializedName("key")
    public Key key;

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "KeyList{" +
                "key=" + key +
                '}';
    }
}
