package app.fishing.sync;

import android.content.Context;

import java.util.Locale;

public abstract class LocaleHelper {

    /**
     * The lower-case language of the context's configuration locale, e.g. "ru" or "en".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().toLowerCase(Locale.ROOT);
    }
}
