// Stand-in for Play services' Credential: an account picked by the user (id, names, picture, type),
// handed back to the app in an activity result's extras.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {

    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id;
    private final String name;
    private final String givenName;
    private final String familyName;
    private final Uri profilePictureUri;
    private final String accountType;

    private Credential(String id, String name, String givenName, String familyName, Uri profilePictureUri,
                       String accountType) {
        this.id = id;
        this.name = name;
        this.givenName = givenName;
        this.familyName = familyName;
        this.profilePictureUri = profilePictureUri;
        this.accountType = accountType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public String getAccountType() {
        return accountType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a plain fixed field order that CREATOR reads back; Play services' class uses its
        // own safe-parcel layout, so the two parcels are not interchangeable.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeParcelable(profilePictureUri, flags);
        dest.writeString(accountType);
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel source) {
            return new Credential(source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readParcelable(Uri.class.getClassLoader()), source.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    public static class Builder {

        private final String id;
        private String name;
        private String givenName;
        private String familyName;
        private Uri profilePictureUri;
        private String accountType;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setGivenName(String givenName) {
            this.givenName = givenName;
            return this;
        }

        public Builder setFamilyName(String familyName) {
            this.familyName = familyName;
            return this;
        }

        public Builder setProfilePictureUri(Uri profilePictureUri) {
            this.profilePictureUri = profilePictureUri;
            return this;
        }

        public Builder setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        public Credential build() {
            // The id is kept as given, null or empty included; Play services' Credential rejects a
            // null or empty id.
            return new Credential(id, name, givenName, familyName, profilePictureUri, accountType);
        }
    }
}
