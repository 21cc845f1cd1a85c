package app.ads.model;

/**
 * Information about an ad adapter, created with {@link AdapterInfoBuilder}.
 * Fields that were not set are null.
 */
public final class AdapterInfo {

    // General information
    private final String name;
    private final String version;
    // SDK specific information
    private final String sdkVersion;

    /**
     * @return the name of the ad provider
     */
    public String getName() {
        return name;
    }

    /**
     * @return the version of the adapter
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return the version of the ad SDK
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Copies the builder's fields once, so later builder changes leave this instance as it is.
     */
    private AdapterInfo(AdapterInfoBuilder builder) {
        this.name = builder.name;
        this.version = builder.version;
        this.sdkVersion = builder.sdkVersion;
    }

    public static final class AdapterInfoBuilder {

        // General information
        private String name;
        private String version;
        // SDK specific information
        private String sdkVersion;

        public AdapterInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public AdapterInfoBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public AdapterInfoBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        /**
         * Each call makes a new instance from the current fields, so a builder can be reused. No
         * field is checked, and unset ones stay null.
         */
        public AdapterInfo build() {
            return new AdapterInfo(this);
        }

    }

}
