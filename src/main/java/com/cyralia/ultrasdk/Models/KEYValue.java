/*
 * Gson model holding one string, filled from the "content" field, with a plain getter and setter;
 * toString prints that string in full.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class KEYValue {

    /**
     * The Base64 text of the key, as read from the keyValue element.
     */
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "KEYValue{" +
                "content='" + content + '\'' +
                '}';
    }
}
