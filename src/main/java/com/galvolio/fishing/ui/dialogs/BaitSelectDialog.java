/*
 * Shows a full-screen list of the user's baits and saves the tapped one as the bait of user tackle
 * row 1. The list adapter reads the user baits table through the DAO on every count, item and row
 * request, so the list reflects the table as it is when drawn. After the choice is written, the
 * optional listener is told and the dialog closes.
 */
package com.galvolio.fishing.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.generators.BaitGenerator;
import com.galvolio.fishing.database.objects.base.Bait;
import com.galvolio.fishing.database.objects.user.UserBait;
import com.galvolio.fishing.database.objects.user.UserTackle;

public class BaitSelectDialog extends Dialog {

    private Context context;
    private DatabaseHelper databaseHelper;
    /**
     * May be null; it is checked before each use, so the dialog still saves the choice without a
     * listener.
     */
    private BaitSelectListener listener;

    public BaitSelectDialog(Context context, DatabaseHelper databaseHelper, BaitSelectListener listener) {
        super(context, R.style.MyFullScreenDialog);
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = context.getResources();
        setTitle(resources.getString(R.string.choose_bait));

        // Built in code instead of from a layout; it is final so the click handler can read its
        // adapter back.
        final ListView listView = new ListView(getContext());
        setContentView(listView);

        listView.setAdapter(new BaitAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaitAdapter adapter = (BaitAdapter) listView.getAdapter();
                // Only the tackle row with id 1 is changed.
                UserTackle tackle = databaseHelper.getUserTacklesDao().queryForId(1);
                // Stores the id of the UserBait row at that position, not the id of its Bait.
                tackle.setBaitId(adapter.getItem(position).getId());
                databaseHelper.getUserTacklesDao().update(tackle);

                if (listener != null) {
                    listener.onBaitSelected();
                }

                // Dismissing after the listener runs means the listener is called while the dialog
                // is still showing.
                dismiss();
            }
        });
    }

    private class BaitAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Positions are valid only while this count matches the size of the list queryForAll
            // returns.
            return (int) databaseHelper.getUserBaitsDao().countOf();
        }

        @Override
        public UserBait getItem(int position) {
            // Loads every row on each call and picks by index, so a position refers to the order
            // queryForAll returns.
            return databaseHelper.getUserBaitsDao().queryForAll().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused as is; only a new one is inflated.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.bait_list_item, parent, false);
            }

            ImageView imageView = view.findViewById(R.id.iv_bait_preview);
            TextView tvName = view.findViewById(R.id.tv_bait_name);
            TextView tvCount = view.findViewById(R.id.tv_bait_count);

            UserBait userBait = getItem(position);
            Bait bait = userBait.getBait();
            // Fills in the Bait's fields from the baits table before its id is used below.
            databaseHelper.getBaitsDao().refresh(bait);
            // Bait ids start at 1 while the generator and the name array start at 0, so bait id 3
            // uses index 2.
            imageView.setImageResource(new BaitGenerator(context).generate(bait.getId()-1).getImage());
            Resources resources = context.getResources();
            String[] baitNames = resources.getStringArray(R.array.bait_names);
            tvName.setText(baitNames[bait.getId()-1]);
            // The amount is followed by the pieces string, e.g. 5 and then that suffix.
            tvCount.setText(userBait.getAmount() + resources.getString(R.string.pieces));

            return view;
        }
    }

    public interface BaitSelectListener {
        void onBaitSelected();
    }
}
