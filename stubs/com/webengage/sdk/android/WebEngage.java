// Stand-in for the WebEngage SDK's WebEngage: keeps the configuration it was engaged with and the
// push registration id it is handed.
package com.webengage.sdk.android;

public class WebEngage {

    private static final WebEngage INSTANCE = new WebEngage();

    private volatile WebEngageConfig config;
    private volatile String registrationId;

    public static WebEngage get() {
        return INSTANCE;
    }

    void engage(WebEngageConfig config) {
        this.config = config;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
    }
}
