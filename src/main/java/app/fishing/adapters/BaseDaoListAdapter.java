/*
 * Shared base for DAO-backed list adapters: it holds the context and the two DAOs, and can load
 * the user's catches as id-only rows into items for subclasses to index.
 */
package app.fishing.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDaoListAdapter extends BaseAdapter {
    protected Context context;
    protected RuntimeExceptionDao recordDao;
    protected RuntimeExceptionDao userFishDao;

    protected List items;

    public BaseDaoListAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao) {
        this.context = context;
        this.recordDao = recordDao;
        this.userFishDao = userFishDao;
    }

    /**
     * Only the id column is selected, so each element carries just its id. On an SQLException the
     * error is logged and items becomes empty, giving a zero count instead of a null list.
     */
    protected void loadIds() {
        try {
            items = userFishDao.queryBuilder().selectColumns("id").query();
        } catch (SQLException e) {
            Log.e("fishing", e.getMessage());
            items = new ArrayList();
        }
    }

}
