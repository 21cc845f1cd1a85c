/*
 * Background task that watches connectivity for one login session, polling about every five
 * seconds. Once no active network is reported, it restarts the app through the client. It stops
 * when the client finishes, when the session ends or is replaced, or after triggering a restart.
 */
package app.fishing.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolio.fishing.chat.Console;
import com.galvolio.fishing.core.MyFishing;
import com.galvolio.fishing.net.Client;

public class NetworkChecker implements Runnable {

    private String session = null;
    /**
     * Shared by every instance, so only one checker runs its loop at a time; a checker started for
     * a new session waits until the previous one exits.
     */
    private static final Object lock = new Object();

    public NetworkChecker(String session){
        this.session = session;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyFishing.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void run() {
        synchronized (lock){
            Console.printTime("CHECK NETWORK START");
            // The global session is compared on each pass, so a new session ends this loop within
            // one poll.
            while (!Client.finish && MyFishing.session != null && session != null && session.compareTo(MyFishing.session) == 0) {
                try { Thread.sleep(1000 * 4 + 900); } catch (InterruptedException ignore) { }
                final boolean networkAvailable  = isNetworkAvailable();
                Console.printTime("NETWORK: " + networkAvailable);
                if(!networkAvailable){
                    Client.getInstance().restartApp("NetWorkChecker");
                    Console.print("Close by NetWorkChecker");
                    break;
                }
            }
            Console.printTime("CHECK NETWORK STOP");
        }
    }
}
