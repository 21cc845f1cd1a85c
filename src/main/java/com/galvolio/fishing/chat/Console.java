/*
 * Thin logging helpers that write debug lines under the tag "TAG"; printTime prefixes the message
 * with the current time in the default locale's short date-time pattern.
 */
package com.galvolio.fishing.chat;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Console {

    public static void print(String string) {
        Log.d("TAG", string);
    }

    public static void printTime(String text) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        String dateString = simpleDateFormat.format(new Date());
        Log.d("TAG", dateString + " " + text);
    }
}
