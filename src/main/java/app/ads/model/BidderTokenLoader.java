package app.ads.model;

import android.content.Context;

import java.util.Map;

/**
 * This interface define a method for request a bidder token
 * @see BidderTokenListener
 */
public interface BidderTokenLoader {

    /**
     * Requests a bidder token; the result is reported to the listener.
     * @param context A context
     * @param params A generic Map of parameters
     * @param bidderTokenListener The listener that receives the result
     */
    public void loadBidderToken(Context context, Map params, BidderTokenListener bidderTokenListener);

}
