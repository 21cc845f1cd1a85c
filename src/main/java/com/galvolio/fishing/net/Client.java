package com.galvolio.fishing.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.fishing.sync.ByteCipher;

import com.galvolio.fishing.R;
import com.galvolio.fishing.chat.Chat;
import com.galvolio.fishing.chat.Console;
import com.galvolio.fishing.chat.Data;
import com.galvolio.fishing.chat.models.Tours;
import com.galvolio.fishing.core.MyFishing;
import com.galvolio.fishing.obj.InitObject;
import com.galvolio.fishing.obj.Mess;
import com.galvolio.fishing.obj.UserOnline;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The game's connection to the server's chat socket (server_host:server_chat_port): Mess objects
 * over Java object streams, each answer carrying its request's type. The receive thread hands chat
 * messages to Chat, the tours list to Tours, the profile to Data.parseInit and every other answer
 * to the request that waits for it.
 */
public class Client {

    /**
     * Set when the game restarts, so the running network watchdog stops.
     */
    public static volatile boolean finish;
    /**
     * The password of Data.login as the user typed it (user row 1 of the game database). The game
     * screen sets both before Data.initialize.
     */
    public static String password;

    private static Client instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final ConcurrentHashMap<String, BlockingQueue<Mess>> waiting = new ConcurrentHashMap<>();
    private Socket socket;
    private ObjectOutputStream out;

    public static synchronized Client getInstance() {
        if (instance == null)
            instance = new Client();
        return instance;
    }

    /**
     * Connects and logs in as Data.login with md5(md5(password)), as the HTTP login does. Blocks
     * until the init answer has gone through Data.parseInit, so call it off the UI thread.
     */
    public void initialize() {
        finish = false;
        if (!connect())
            return;
        Mess m = simpleMess("login");
        m.setObject(md5(md5(password)));
        Mess answer = request(m);
        if (answer == null || answer.getObject() == null)
            Console.print("Client: login refused");
    }

    /**
     * Asks for the profile again; the answer goes through Data.parseInit before this returns.
     */
    public void import_value() {
        request(simpleMess("import"));
    }

    public Mess simpleMess(String type) {
        Mess m = new Mess(Data.id, Data.login, "all", "", Data.pond);
        m.setType(type);
        return m;
    }

    public synchronized void sendMess(Mess m) {
        try {
            out.writeObject(m);
            out.reset();
            out.flush();
        } catch (Exception e) {
            Console.print("Client: " + e);
        }
    }

    public void sendMessAsync(final Mess m) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                sendMess(m);
            }
        });
    }

    /**
     * Sends sum fishers to login; the server takes the fee and answers with the new profile.
     */
    public void tx(String login, int sum) {
        Mess m = new Mess(Data.id, Data.login, login, "", Data.pond);
        m.setType("tx");
        m.setObject(sum);
        sendMessAsync(m);
    }

    /**
     * Blocks until the list arrives, then puts it in Chat's userOnline. On a timeout the old list
     * stays.
     */
    @SuppressWarnings("unchecked")
    public void getUserList() {
        Mess answer = request(simpleMess("users"));
        Chat chat = Chat.getInstance();
        if (answer != null && answer.getObject() != null && chat != null)
            chat.userOnline = (ArrayList<UserOnline>) answer.getObject();
    }

    /**
     * Toggles the friend (mode 1) or ignore (mode 2) mark on userId. On success the new mark is set
     * on that user in every list of Chat.
     */
    public boolean toFrOrIg(int userId, int mode) {
        Mess m = simpleMess("frig");
        m.setObject(new int[]{userId, mode});
        Mess answer = request(m);
        if (answer == null || answer.getObject() == null)
            return false;
        int frig = (Integer) answer.getObject();
        Chat chat = Chat.getInstance();
        if (chat != null)
            for (ArrayList<UserOnline> list : Arrays.asList(chat.userOnline, chat.userPond, chat.userFriends, chat.userIgnore))
                if (list != null)
                    for (UserOnline u : list)
                        if (u.getId() == userId)
                            u.setFrig(frig);
        return true;
    }

    /**
     * Stops the watchdog and the connection, then starts the game again from its launcher in a new
     * task, which finishes the running activities. Callable from any thread.
     */
    public void restartApp(String reason) {
        Console.print("Restart: " + reason);
        finish = true;
        close();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context c = MyFishing.getAppContext();
                Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                c.startActivity(intent);
            }
        });
    }

    private synchronized boolean connect() {
        close();
        try {
            Context c = MyFishing.getAppContext();
            socket = new Socket(c.getString(R.string.server_host), Integer.parseInt(c.getString(R.string.server_chat_port)));
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            final ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(in);
                }
            }).start();
            return true;
        } catch (IOException e) {
            Console.print("Client: " + e);
            return false;
        }
    }

    private synchronized void close() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException ignore) {
        }
    }

    @SuppressWarnings("unchecked")
    private void receive(ObjectInputStream in) {
        try {
            while (true) {
                Mess m = (Mess) in.readObject();
                if (m.getObject() instanceof InitObject) {
                    InitObject init = (InitObject) m.getObject();
                    Data.parseInit(init);
                    if (init.getUserData() != null)
                        Data.id = init.getUserData().getId();
                }
                if (m.getType().equals("chat")) {
                    Chat chat = Chat.getInstance();
                    if (chat != null)
                        chat.addAndNotify(m);
                } else if (m.getType().equals("tours")) {
                    synchronized (Tours.lockObject) {
                        Tours.tours = (ArrayList<Tours>) m.getObject();
                        Tours.lockObject.notifyAll();
                    }
                } else {
                    BlockingQueue<Mess> q = waiting.get(m.getType());
                    if (q != null)
                        q.offer(m);
                }
            }
        } catch (Exception e) {
            Console.print("Client closed: " + e);
        }
    }

    /**
     * Sends m and waits up to 10 s for the answer of its type; null on a timeout.
     */
    private Mess request(Mess m) {
        BlockingQueue<Mess> q = new ArrayBlockingQueue<>(1);
        waiting.put(m.getType(), q);
        sendMess(m);
        try {
            return q.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        } finally {
            waiting.remove(m.getType(), q);
        }
    }

    /**
     * Lowercase hex MD5 through ByteCipher, the MD5 of the HTTP login.
     */
    private static String md5(String s) {
        return ByteCipher.toHexString(new ByteCipher(s.getBytes()).digest());
    }
}
