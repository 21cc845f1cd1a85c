package app.ads.model;

/**
 * This interface define the callbacks for the loading of a bidder token
 */
public interface BidderTokenListener {

    /**
     * This callback signal that the bidder token has been correctly loaded
     * @param bidderToken the bidder token
     */
    public void onBidderTokenLoaded(String bidderToken);

    /**
     * This callback signal that the loading of a bidder token has failed
     * @param errorMessage a description of the error
     */
    public void onBidderTokenFailedToLoad(String errorMessage);

}
