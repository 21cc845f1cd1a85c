/*
 * Network check and a text codec. check reports whether the active network is connected. _base64
 * with setup_use true plainly Base64-encodes or decodes; otherwise it lays the text out in rows of
 * ten characters and emits each row's cells in the order of a fixed column table picked by
 * setup_shift, and decoding reorders the cells through that table's inverse before a final plain
 * Base64 decode.
 */
package com.galvolio.fishing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

public class Utils2 {

	private Utils2() {}
	
	public static boolean check(Context context) {
 		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ( connectivityManager == null) {
        	return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) { 
            	return true;
            }
         }
        return false;
     }
 

	public static String _base64(String text, String action, boolean setup_use, int setup_shift) {
		// Empty input returns the marker "no", as does an unknown action.
		if (text.length() == 0) {
			return "no";
		}
		if (setup_use) {
			switch (action) {
				case "encode":
					return new String(Base64.encode(text.getBytes(), Base64.NO_WRAP));
				case "decode":
					return new String(Base64.decode(text.getBytes(), Base64.NO_WRAP));
			}
			return "no";
		}

		if (action == "encode") {
			text = new String(Base64.encode(text.getBytes(), Base64.NO_WRAP));
		}

		int [] setup_table = null;
		if (setup_shift == 0) {
			setup_table = new int [] {1, 3, 7, 4, 0, 6, 9, 8, 2, 5};
		} else {
			setup_table = new int [] {1, 5, 7, 4, 0, 6, 9, 8, 2, 3};
		}

		int text_length = text.length();
		int array_len_x = setup_table.length;
		// Rows round up: 23 characters give 3 rows of 10, the last holding 3 characters and 7
		// empty cells.
		int array_len_y = (int)Math.ceil((double)text_length/(double)setup_table.length);
		String [][] array_out = new String[array_len_y][array_len_x];
		//заполняем двумерный массив изначальной последовательностью
		int i = 0;
		int j = 0;
		for (int k = 0; k < text_length; ++k) {
			if (k % setup_table.length == 0 && k > 0) {
				i++;
				j = 0;
			}
			// substring(k) at the final index holds one character, the same as the other cells.
			if (k == text_length - 1) {
				array_out[i][j++] = text.substring(k);
			} else {
				array_out[i][j++] = text.substring(k, k + 1);
			}
		}

		String [] text_seq = new String[array_len_y * array_len_x];

		switch (action) {
			case "encode":
				int p = 0;
				for (String [] x : array_out) {
					for (i = 0; i < setup_table.length; ++i) {
						
						String k = x[setup_table[i]];
						// Empty cells of the last row are written as "-", so 23 characters encode
						// to 30.
						if (k == null) {
							text_seq[p++] = "-";
						} else {
							text_seq[p++] = k;
						}

					}

				}
				return TextUtils.join("", text_seq);
			case "decode":
				// Inverts the table so that table_restore[setup_table[i]] = i; reading a row
				// through it puts each cell back in its original column.
				int [] table_restore = new int [setup_table.length];

				i = 0;
				for (int k : setup_table) {
					table_restore[k] = i++;
				}

				p = 0;
				for (String [] x : array_out) {
					for (i = 0; i < table_restore.length; ++i) {
						String k = x[table_restore[i]];
						if (k == null || k == "-") {
							text_seq[p++] = "";
						} else {
							text_seq[p++] = k;
						}
					}
				}

				// The recursive call with setup_use true applies the plain Base64 decode to the
				// reordered text.
				return _base64(TextUtils.join("", text_seq), "decode", true, 0);
		}

		return "no";

	}


}
