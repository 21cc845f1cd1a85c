package app.ads.model;

import androidx.annotation.NonNull;

/**
 * Base class for ad adapters.
 */

public abstract class AdapterBase {

    /**
     * Provides information about this adapter.
     * <p>
     * The default returns an AdapterInfo with no fields set; subclasses may override it.
     * </p>
     */
    @NonNull
    public AdapterInfo getAdapterInfo() {
        // Returns a new empty instance on each call, so all its getters return null.
        return new AdapterInfo.AdapterInfoBuilder().build();
    }

    /**
     * Whether impressions are tracked automatically for this adapter; true by default.
     */
    public boolean shouldTrackImpressionAutomatically() {
        return true;
    }
}
