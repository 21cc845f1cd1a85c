package server;

import com.galvolio.fishing.chat.models.Tours;
import com.galvolio.fishing.obj.InitObject;
import com.galvolio.fishing.obj.Mess;
import com.galvolio.fishing.obj.UserData;
import com.galvolio.fishing.obj.UserOnline;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A stand-in for the game's server, for running and testing the game on this machine. One
 * program, two sides over one UserStore: the chat socket (here) and the HTTP side (register,
 * auth.php, achievs.php, the pond list and zips: written later, on the HTTP port).
 *
 * Start: java -cp target/classes server.GameServer [httpPort chatPort] (default 18080 18081);
 * a test calls start() and stop().
 *
 * Chat socket: Mess objects over Java object streams, one connection per player. The first Mess
 * is "login" (from = login, object = md5(md5(password))); a login the stand-in has not seen is
 * registered on that first login. Every answer has the type of its request and is computed from
 * the request and the stored state:
 * login, import, tx: object = InitObject with the profile (null for a refused login);
 * chat: relayed to "to" ("all" = everyone on, else that login) and echoed to the sender;
 * users: object = every known user as UserOnline, frig from the asker's side;
 * frig: object = int[]{id, 1 friend or 2 ignore} toggles the mark, answer = the new mark or null;
 * complaint: object = String[]{login, text}, stored, no answer;
 * tx: to = login, object = sum; moves sum, takes sum + (sum-1)/10+1 unless the balance is short;
 * tours: object = the stored tours.
 */
public class GameServer {

    public final UserStore users = new UserStore();
    public final ArrayList<Tours> tours = new ArrayList<>();
    /**
     * Each complaint as {from, about, text}.
     */
    public final ArrayList<String[]> complaints = new ArrayList<>();
    private final int httpPort;
    private final int chatPort;
    private final HashMap<UserStore.User, Conn> online = new HashMap<>();
    private ServerSocket chat;

    private static class Conn {
        final Socket socket;
        final ObjectOutputStream out;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
        }

        synchronized void send(Mess m) {
            try {
                out.writeObject(m);
                out.reset();
                out.flush();
            } catch (IOException ignore) {
            }
        }
    }

    public GameServer(int httpPort, int chatPort) {
        this.httpPort = httpPort;
        this.chatPort = chatPort;
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18081).start();
    }

    public void start() throws IOException {
        chat = new ServerSocket(chatPort, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = chat.accept();
                    new Thread(() -> serve(s)).start();
                }
            } catch (IOException stopped) {
            }
        }).start();
        // the HTTP side starts here on httpPort
    }

    public void stop() throws IOException {
        chat.close();
        synchronized (online) {
            for (Conn c : online.values())
                c.socket.close();
        }
    }

    private void serve(Socket s) {
        UserStore.User u = null;
        Conn c = null;
        try {
            c = new Conn(s);
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            Mess m = (Mess) in.readObject();
            if (m.getType().equals("login"))
                u = users.login(m.getFrom(), (String) m.getObject());
            c.send(answer(m, u == null ? null : profile(u)));
            if (u == null)
                return;
            u.pond = m.getPond();
            synchronized (online) {
                online.put(u, c);
            }
            while (true) {
                m = (Mess) in.readObject();
                u.pond = m.getPond();
                handle(u, c, m);
            }
        } catch (Exception closed) {
        } finally {
            synchronized (online) {
                online.remove(u, c);
            }
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
    }

    private void handle(UserStore.User u, Conn c, Mess m) {
        switch (m.getType()) {
            case "chat":
                Mess r = new Mess(u.id, u.login, m.getTo(), m.getText(), u.pond);
                r.setPrem(u.premium);
                synchronized (online) {
                    for (UserStore.User to : online.keySet())
                        if (m.getTo().equals("all") || to.login.equalsIgnoreCase(m.getTo()) || to == u)
                            online.get(to).send(r);
                }
                break;
            case "import":
                c.send(answer(m, profile(u)));
                break;
            case "users":
                ArrayList<UserOnline> list = new ArrayList<>();
                for (UserStore.User x : users.all()) {
                    boolean on;
                    synchronized (online) {
                        on = online.containsKey(x);
                    }
                    list.add(new UserOnline(x.id, x.login, x.premium, u.frig.getOrDefault(x.id, 0),
                            x.lv, x.xp, x.role, on, x.pond, x.ban));
                }
                c.send(answer(m, list));
                break;
            case "frig":
                int[] fm = (int[]) m.getObject();
                Integer mark = null;
                if (users.get(fm[0]) != null && fm[0] != u.id && (fm[1] == 1 || fm[1] == 2)) {
                    mark = u.frig.getOrDefault(fm[0], 0) == fm[1] ? 0 : fm[1];
                    if (mark == 0)
                        u.frig.remove(fm[0]);
                    else
                        u.frig.put(fm[0], mark);
                }
                c.send(answer(m, mark));
                break;
            case "complaint":
                String[] about = (String[]) m.getObject();
                synchronized (complaints) {
                    complaints.add(new String[]{u.login, about[0], about[1]});
                }
                break;
            case "tx":
                int sum = (Integer) m.getObject();
                UserStore.User to = users.get(m.getTo());
                synchronized (users) {
                    int total = sum + (sum - 1) / 10 + 1;
                    if (to != null && to != u && sum > 0 && u.rmoney >= total) {
                        u.rmoney -= total;
                        to.rmoney += sum;
                    }
                }
                c.send(answer(m, profile(u)));
                break;
            case "tours":
                synchronized (tours) {
                    c.send(answer(m, new ArrayList<>(tours)));
                }
                break;
        }
    }

    private static InitObject profile(UserStore.User u) {
        return new InitObject(new UserData(u.id, u.rmoney));
    }

    private static Mess answer(Mess request, Object object) {
        Mess a = new Mess(0, "", request.getFrom(), "", request.getPond());
        a.setType(request.getType());
        a.setObject(object);
        return a;
    }
}
