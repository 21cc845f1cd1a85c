/*
 * Defines what a banner ad adapter must provide. loadBanner receives a context, the local and
 * server extras and a BannerListener, and the adapter reports back through that listener: a loaded
 * view, a failure carried as an AdRequestError, clicks, leaving the application, and impressions.
 * onInvalidate is a separate hook that subclasses must implement.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

import app.ads.model.AdRequestError;
import app.ads.model.AdapterBase;

public abstract class BannerAdapter extends AdapterBase {

    public interface BannerListener {

        void onAdLoaded(final View bannerView);

        void onAdFailedToLoad(final AdRequestError error);

        void onAdClicked();

        void onAdLeftApplication();

        void onAdImpression();
    }

    /**
     * Local extras hold values of any type, while server extras hold only strings; all four
     * arguments are marked non-null.
     */
    public abstract void loadBanner(@NonNull final Context context,
                                    @NonNull final BannerAdapter.BannerListener listener,
                                    @NonNull final Map<String, Object> localExtras,
                                    @NonNull final Map<String, String> serverExtras);
	
	public abstract void onInvalidate();

}
