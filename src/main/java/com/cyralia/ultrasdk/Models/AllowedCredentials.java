/*
 * Gson model for one permitted credential entry inside an account's CredsAllowed list, holding its
 * type, subtype, data type and length as plain strings.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class AllowedCredentials {

    @SerializedName("CredsAllowedSubType")
    public String subtype;

    @SerializedName("CredsAllowedType")
    public String type;

    /**
     * The length arrives as a String, so a caller that needs a number must parse it, e.g.
     * Integer.parseInt("6"), and must handle null when dLength is absent.
     */
    @SerializedName("dLength")
    public String dlength;

    @SerializedName("CredsAllowedDType")
    public String dtype;

    @Override
    public String toString() {
        return "AllowedCredentials{" +
                "subtype='" + subtype + '\'' +
                ", dlength='" + dlength + '\'' +
                ", type='" + type + '\'' +
                ", dtype='" + dtype + '\'' +
                '}';
    }

    public String getDlength() {
        return dlength;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }
}
