package com.galvolio.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The aapt package as the jobs meet it: pinned numeric ids, arrays the generators index. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void userListRowInflatesByItsNumericIdWithTheViewsChatLooksUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Chat.UserListAdapter inflates its row by this literal
        View row = LayoutInflater.from(context).inflate(2131492942, null, false);
        assertTrue(row.findViewById(R.id.textViewULLOG) instanceof TextView);
        assertTrue(row.findViewById(R.id.textViewULOTHER) instanceof TextView);
        assertTrue(row.findViewById(R.id.imageViewULFR) instanceof ImageView);
        assertTrue(row.findViewById(R.id.imageViewULPREM) instanceof ImageView);
        assertTrue(row.findViewById(R.id.imageViewULBAN) instanceof ImageView);
        assertTrue(row.findViewById(R.id.imageViewULROLE) instanceof ImageView);
        // the pinned strings and the role icon that Chat and FishResultDialog use by number
        assertNotNull(context.getString(2131820917));
        assertNotNull(context.getString(2131821074));
        assertNotNull(context.getDrawable(2131165685));
        assertEquals(141, context.getResources().getStringArray(R.array.au_fish_names).length);
    }
}
