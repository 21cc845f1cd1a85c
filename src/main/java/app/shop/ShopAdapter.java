/*
 * Base for the shop lists. It adds the user-data DAO and a ShopListener to the DAO-backed list
 * adapter, and passes on the context, record DAO and inventory DAO. purchase is left for each
 * subclass to buy the item at a list position.
 */
package app.shop;

import android.content.Context;

import app.fishing.adapters.BaseDaoListAdapter;

import com.j256.ormlite.dao.RuntimeExceptionDao;

public abstract class ShopAdapter extends BaseDaoListAdapter {

    protected ShopListener listener;
    protected RuntimeExceptionDao userDataDao;

    public ShopAdapter(Context context,
                       RuntimeExceptionDao recordDao,
                       RuntimeExceptionDao userFishDao,
                       RuntimeExceptionDao userDataDao,
                       ShopListener listener) {
        super(context, recordDao, userFishDao);
        this.listener = listener;
        this.userDataDao = userDataDao;
    }

    /**
     * Click handlers read the listener field when tapped, so taps after this call go to the new
     * listener.
     */
    public void setListener(ShopListener listener) {
        this.listener = listener;
    }

    public abstract void purchase(int position);

    /**
     * onButtonClickListner receives a row's position and display name when its buy button is
     * tapped. onBuy receives the message produced by purchase.
     */
    public interface ShopListener {
        void onButtonClickListner(int position, String itemName);

        void onBuy(String message);
    }
}
