/*
 * Watches network connectivity for one game session: about every 4.9 seconds it looks for an
 * active network and asks Client to restart the app when there is none. The static lock lets only
 * one watcher run at a time, so a newer one waits until the older loop ends on finish, a cleared
 * or changed session, or a lost network.
 */
package com.galvolio.fishing.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galvolio.fishing.chat.Console;
import com.galvolio.fishing.core.MyFishing;
import com.galvolio.fishing.net.Client;

public class SysThread implements Runnable {
	private String sessionId;
	private static final Object lock=new Object();

	public SysThread(String id) {
		sessionId=id;
	}

	public void run() {
		synchronized (lock) {
			Console.printTime("CHECK NETWORK START");
			while (!Client.finish) {
				if (MyFishing.session==null) break;
				// The loop ends on its next pass once MyFishing.session no longer equals the id
				// given at construction.
				if (sessionId!=null && (sessionId.compareTo(MyFishing.session)==0)) {
					try {
						Thread.sleep(4900);
					} catch (InterruptedException e) {
					}
					boolean status= SysThread.this.isNetworkConnected();
					Console.printTime("NETWORK: "+status);
					if (!status) {
						Client.getInstance().restartApp("NetWorkChecker");
						Console.print("Close by NetWorkChecker");
						break;
					}
				} else {
					break;
				}
			}
			Console.printTime("CHECK NETWORK STOP");
		}
	}

	public boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) MyFishing.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// True whenever an active network exists, without asking whether it is connected.
		return cm.getActiveNetworkInfo() != null;
	}

}
