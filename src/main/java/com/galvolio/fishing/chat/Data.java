/*
 * Holds app-wide session state in static fields shared by every caller. initialize must run first:
 * it creates an empty UserData and starts the Client singleton. parseInit then replaces userData
 * with the server's copy when an InitObject carries one, and refresh_userData asks the Client to
 * import values again.
 */
package com.galvolio.fishing.chat;

import android.util.Log;

import com.galvolio.fishing.net.Client;
import com.galvolio.fishing.obj.InitObject;
import com.galvolio.fishing.obj.UserData;

public class Data {

    public static final String HOST = "203.0.113.16";

    public static int id;
    public static String login;

    public static int width;
    public static int height;
    public static int pond;
    public static boolean pondIsVisible;

    public static boolean visibleOnScreen;

    public static UserData userData;

    public static void initialize() {
        Log.d("TAG", "НАЧАЛО ИНИЦИАЛИЗАЦИИ");
        userData = new UserData();
        Log.d("TAG", "Открытие клиента");
        Client.getInstance().initialize();
        Log.d("TAG", "КОНЕЦ ИНИЦИАЛИЗАЦИИ");
    }

    public static void parseInit(InitObject initObject) {
        Console.print("Старт Парс");

        // A missing user block keeps the current userData, so this method never sets it to null.
        if (initObject.getUserData() != null) {
            userData = initObject.getUserData();
        }

        Console.print("Финиш Парс");
    }

    public static void refresh_userData() {
        Client.getInstance().import_value();
    }
}
