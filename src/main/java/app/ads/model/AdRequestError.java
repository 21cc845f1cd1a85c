/*
 * Immutable value pairing a numeric error code with a text description, which BannerListener
 * receives when a banner fails to load. Equality and hashing use both fields, so two errors with
 * the same code and text behave as the same key in a map or set.
 */
package app.ads.model;

import java.util.Locale;

public final class AdRequestError {

    private final int code;
    private final String description;

    public AdRequestError(final int code, String description) {
        this.code = code;
        // A null description is replaced with a fixed text, so equals, hashCode and toString never
        // meet a null description.
        if (description == null) {
            description = "Unknown reason";
        }
        this.description = description;
    }

    public final int getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final boolean equals(final Object other) {
        boolean b;
        if (this == other) {
            b = true;
        } else if (other != null && AdRequestError.class == other.getClass()) {
            final AdRequestError otherError = (AdRequestError)other;
            if (code != otherError.code) {
                b =  false;
            } else {
                // Codes are compared first, so errors with different codes skip the string
                // comparison.
                b = description.equals(otherError.description);
            }
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public final int hashCode() {
        // Example: code 3 with a description whose hash is 10 gives 10 * 31 + 3 = 313; overflow
        // simply wraps around.
        return description.hashCode() * 31 + code;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "AdRequestError (code: %d, description: %s)", code, description);
    }
}
