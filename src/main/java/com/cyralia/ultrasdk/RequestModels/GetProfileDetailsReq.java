/*
 * Wraps one profileId string with a getter and setter.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.google.gson.annotations.SerializedName;

public class GetProfileDetailsReq {
    /**
     * Gson maps this field to the JSON key profileId even if the Java field is renamed.
     */
    @SerializedName("profileId")
    public String profileId;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
