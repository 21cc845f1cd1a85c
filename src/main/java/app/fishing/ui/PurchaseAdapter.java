/*
 * Shared base for the shop adapters. It holds the balance, a prices array indexed by row position
 * and the listener that receives purchase results, and it loads the ids of the records the
 * subclasses display. Subclasses supply purchase and canPurchase and read prices by the same
 * position as their rows.
 */
package app.fishing.ui;

import android.content.Context;
import android.util.Log;

import app.fishing.adapters.BaseDaoListAdapter;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract class PurchaseAdapter extends BaseDaoListAdapter {

    /**
     * Set from outside through setBalance; the subclasses lower it after a purchase and pass it to
     * the listener.
     */
    protected int balance;

    /**
     * Holds one entry per row position. getPrice does no bounds check, so an array shorter than
     * the row count throws ArrayIndexOutOfBoundsException.
     */
    private int[] prices;

    protected PurchaseListener listener;

    public PurchaseAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao, PurchaseListener listener, int[] prices) {
        super(context, recordDao, userFishDao);
        this.listener = listener;

        setPrices(prices);
        // Runs after the prices and listener are set, so items is filled when the constructor
        // returns.
        loadIds();
    }

    // Only the ids of records with a zero price column are loaded
    @Override
    protected void loadIds() {
        try {
            items = recordDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("price", 0)
                    .query();

        } catch (SQLException e) {
            Log.e("fishing", e.getMessage());
            // A failed query leaves an empty list rather than null, so items.size() gives 0 and no
            // rows are shown.
            items = new ArrayList<>();
        }
    }

    public int getPrice(int position) {
        return prices[position];
    }

    abstract public void purchase(int position);

    abstract public Boolean canPurchase(int position);

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setPrices(int[] prices) {
        this.prices = prices;
    }

    static public interface PurchaseListener {

        /**
         * The subclasses pass code 1 from purchase and 0 from canPurchase.
         */
        void showMessage(String text, int balance, int code);
        void onButtonClickListner(int position, String name);
    }
}
