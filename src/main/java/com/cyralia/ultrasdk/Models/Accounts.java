/*
 * Gson model for one account entry: @SerializedName binds each JSON key to a public field, and the
 * nested CredsAllowed array becomes a list of AllowedCredentials. Every scalar is kept as a
 * String, and keys absent from the JSON leave their field null. Only some fields have getters; the
 * rest are read directly.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Accounts {

    @SerializedName("accRefNumber")
    public String accRefNumber;

    @SerializedName("account")
    public String account;

    @SerializedName("va")
    public String va;

    /**
     * Hyphenated JSON keys such as default-debit cannot be Java identifiers, so the annotation
     * maps them onto underscore names.
     */
    @SerializedName("default-debit")
    public String default_debit;

    @SerializedName("default-credit")
    public String default_credit;

    @SerializedName("aeba")
    public String aeba;

    @SerializedName("ifsc")
    public String ifsc;

    @SerializedName("mbeba")
    public String mbeba;

    @SerializedName("mmid")
    public String mmid;

    @SerializedName("name")
    public String name;

    /**
     * The JSON key accType differs from the field name, so changing the annotation changes which
     * key Gson reads.
     */
    @SerializedName("accType")
    public String accountType;

    @SerializedName("CredsAllowed")
    public List<AllowedCredentials> allowedCredentials;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public List<AllowedCredentials> getAllowedCredentials() {
        return allowedCredentials;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMbeba() {
        return mbeba;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and the credentials list prints through
        // List.toString, which calls AllowedCredentials.toString for each element.
        return "Accounts{" +
                "accRefNumber='" + accRefNumber + '\'' +
                ", account='" + account + '\'' +
                ", va='" + va + '\'' +
                ", default_debit='" + default_debit + '\'' +
                ", default_credit='" + default_credit + '\'' +
                ", aeba='" + aeba + '\'' +
                ", ifsc='" + ifsc + '\'' +
                ", mbeba='" + mbeba + '\'' +
                ", mmid='" + mmid + '\'' +
                ", name='" + name + '\'' +
                ", accountType='" + accountType + '\'' +
                ", allowedCredentials=" + allowedCredentials +
                '}';
    }
}
