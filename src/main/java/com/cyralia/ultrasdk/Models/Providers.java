/*
 * Gson model for one account provider with its name, iin, numeric id and registered mobile format.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class Providers {

    @SerializedName("account-provider")
    public String accountProvider;

    @SerializedName("iin")
    public String iin;

    /**
     * A primitive int, so a provider whose JSON has no id gets 0, which cannot be told apart from
     * a real id of 0.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("reg-mob-format")
    public String regMobFormat;

    public String getAccountProvider() {
        return accountProvider;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Providers{" +
                "accountProvider='" + accountProvider + '\'' +
                ", id=" + id +
                ", iin='" + iin + '\'' +
                ", regMobFormat='" + regMobFormat + '\'' +
                '}';
    }
}
