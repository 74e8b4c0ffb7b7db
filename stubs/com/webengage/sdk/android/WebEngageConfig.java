// Stand-in for the WebEngage SDK's WebEngageConfig: the license key and debug flag.
package com.webengage.sdk.android;

public class WebEngageConfig {

    private final String webEngageKey;
    private final boolean debugMode;

    private WebEngageConfig(String webEngageKey, boolean debugMode) {
        this.webEngageKey = webEngageKey;
        this.debugMode = debugMode;
    }

    /**
     * Unlike the SDK's Builder, this keeps only the key and debug flag.
     */
    public static class Builder {

        private String webEngageKey;
        private boolean debugMode;

        public Builder setWebEngageKey(String webEngageKey) {
            this.webEngageKey = webEngageKey;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig(webEngageKey, debugMode);
        }
    }
}
