package com.galvolio.fishing.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void waitsReadAsHoursMinutesAndSecondsLeavingOutZeroParts() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("2 min 5 s", TextActivity.timeConversion(c, 125));
        assertEquals("3 min", TextActivity.timeConversion(c, 180));
        assertEquals("1 h 5 s", TextActivity.timeConversion(c, 3605));
        assertEquals("0 s", TextActivity.timeConversion(c, 0));
    }
}
