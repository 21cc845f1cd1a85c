/*
 * Connectivity helpers: one reports whether an active network is connected, and the other shows a
 * cancelable dialog telling the user there is no network.
 */
package app.fishing.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolio.fishing.R;

public abstract class NetworkUtils {

    /**
     * Проверка на наличие доступных сетей (Wi-Fi, Bluetooth, Сотовая)
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as offline instead of throwing.
        if (connectivityManager == null)
            return false;
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not yet
        // connected is also false.
        return info != null && info.isConnected();
    }

    public static void showNoNetworkDialog(final Context context) {
        // The OK button has no listener, so pressing it just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_wifi_title)
                .setMessage(R.string.no_wifi_message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

}
