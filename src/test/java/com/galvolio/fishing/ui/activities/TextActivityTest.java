/*
 * Checks TextActivity's wait formatting and the grouped help text its screen shows.
 */
package com.galvolio.fishing.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void waitsReadAsHoursMinutesAndSecondsLeavingOutZeroParts() {
        Context c = RuntimeEnvironment.getApplication();
        // 125 s is 2 min and 5 s; 180 s drops the zero seconds, 3605 s drops the zero minutes, and
        // 0 s keeps the seconds so the result is never empty.
        assertEquals("2 min 5 s", TextActivity.timeConversion(c, 125));
        assertEquals("3 min", TextActivity.timeConversion(c, 180));
        assertEquals("1 h 5 s", TextActivity.timeConversion(c, 3605));
        assertEquals("0 s", TextActivity.timeConversion(c, 0));
    }

    @Test
    public void textScreenShowsAGroupsParagraphsAsHtml() {
        TextActivity screen = Robolectric.buildActivity(TextActivity.class).setup().get();
        // The expandable list is the content root's first child; child 0 of group 1 is the shop
        // paragraph, bound without a convertView.
        ExpandableListView list = (ExpandableListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        TextView shop = (TextView) list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertTrue(shop.getText().toString().startsWith("Buy bait, rods, lines, coils and coupons in the Shop."));
    }
}
