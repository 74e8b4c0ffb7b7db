/*
 * Gson model for the details block: a mandate object plus lists of providers, accounts and pending
 * entries. It has getters for the two typed lists and a setter to replace the mandate.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Details {

    @SerializedName("mandate")
    public Mandate mandate;

    @SerializedName("providers")
    public List<Providers> providers;

    @SerializedName("accounts")
    public List<Accounts> accounts;

    /**
     * Typed as Object, so Gson fills this list with generic forms: JSON objects become maps and
     * JSON numbers become Double.
     */
    @SerializedName("pending")
    public List<Object> pending;

    public List<Accounts> getAccounts() {
        return accounts;
    }

    public List<Providers> getProviders() {
        return providers;
    }

    public void setMandate(Mandate mandate) {
        this.mandate = mandate;
    }

    @Override
    public String toString() {
        return "Details{" +
                "mandate=" + mandate +
                ", providers=" + providers +
                ", accounts=" + accounts +
                ", pending=" + pending +
                '}';
    }
}
