package server;

import com.galvolio.fishing.chat.models.Tours;
import com.galvolio.fishing.obj.InitObject;
import com.galvolio.fishing.obj.Mess;
import com.galvolio.fishing.obj.UserData;
import com.galvolio.fishing.obj.UserOnline;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the game's server, for running and testing the game on this machine. One
 * program, two sides over one UserStore: the chat socket and the HTTP side.
 *
 * Start (after mvn compile): java -cp target/classes server.GameServer [httpPort chatPort [pondDir]]
 * (default 18080 18081 ponds); a test calls start() and stop().
 *
 * HTTPS, GET on httpPort, with the self-signed key that the build makes for 127.0.0.1
 * (target/server-tls.p12, password changeit, or -Dserver.keystore=file); X-Fish-Fopl is the Base64 of login:passhash:agent:imei:appsign, passhash
 * as in the chat. Coded answers are "code,status,message=text" as the game parses them:
 * /fff/register.php: registers the login: 1000, 2000 when the login is taken;
 * /fff/auth.php: the user's restore string experience;balance;rods;coils;lines;achievements;quests
 * (rods, coils and lines as five name:weight:strength|... fields, "not" for none; achievements and
 * quests as the last sync sent them, "0" for none; a new account holds the starting balance, no
 * goods and every achievement at zero, see UserStore), 7000 for a login not seen before (registered
 * now), 5000 for a wrong password, 2000 for a banned user;
 * /fff/achievs.php: stores X-Fish-Fach and X-Fish-Fqst for the user: 1000, 4000 for an unknown
 * user, 2000 for a wrong password, 3000 when no achievements came;
 * /fff/bases.php: the pond sets pondDir/<X-Fish-SetLng>/<base>.zip as lines
 * base,basename,type,lang,addtime,size,path (basename is the zip's comment, else base), 4500 when
 * there are none for that language, 4000 without X-Fish-AppSign;
 * /fff/bases/<lang>/<base>.zip: that zip.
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
    /**
     * HTTP requests served so far.
     */
    public volatile int httpRequests;
    private final int httpPort;
    private final int chatPort;
    private final File ponds;
    private final HashMap<UserStore.User, Conn> online = new HashMap<>();
    private ServerSocket chat;
    private HttpsServer http;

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
        this(httpPort, chatPort, new File("ponds"));
    }

    public GameServer(int httpPort, int chatPort, File ponds) {
        this.httpPort = httpPort;
        this.chatPort = chatPort;
        this.ponds = ponds;
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18081,
                new File(args.length > 2 ? args[2] : "ponds")).start();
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
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/fff/", this::serveHttp);
        http.start();
    }

    private static SSLContext tls() throws IOException {
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/server-tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() throws IOException {
        chat.close();
        if (http != null)
            http.stop(0);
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
                    long total = (long) sum + (sum - 1) / 10 + 1;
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

    private void serveHttp(HttpExchange x) throws IOException {
        httpRequests++;
        String path = x.getRequestURI().getPath();
        if (path.startsWith("/fff/bases/")) {
            File zip = new File(ponds, path.substring("/fff/bases/".length()));
            if (zip.getCanonicalPath().startsWith(ponds.getCanonicalPath() + File.separator) && zip.isFile())
                reply(x, 200, Files.readAllBytes(zip.toPath()));
            else
                reply(x, 404, new byte[0]);
            return;
        }
        String answer;
        try {
            answer = answer(path, x);
        } catch (RuntimeException badRequest) {
            answer = null;
        }
        if (answer == null)
            reply(x, 400, new byte[0]);
        else
            reply(x, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The answer to one HTTP request; null for an unknown path.
     */
    private String answer(String path, HttpExchange x) throws IOException {
        String lang = x.getRequestHeaders().getFirst("X-Fish-SetLng");
        if (path.equals("/fff/bases.php")) {
            String sign = x.getRequestHeaders().getFirst("X-Fish-AppSign");
            if (sign == null || sign.isEmpty())
                return "4000";
            File[] zips = new File(ponds, lang).listFiles((dir, name) -> name.endsWith(".zip"));
            if (zips == null || zips.length == 0)
                return "4500";
            Arrays.sort(zips);
            StringBuilder list = new StringBuilder();
            for (File zip : zips) {
                String base = zip.getName().replace(".zip", "");
                String name;
                try (ZipFile z = new ZipFile(zip)) {
                    name = z.getComment() == null ? base : z.getComment();
                }
                list.append(base).append(',').append(name).append(",ponds,").append(lang).append(',')
                        .append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(zip.lastModified())))
                        .append(',').append(zip.length()).append(",https://")
                        .append(x.getRequestHeaders().getFirst("Host")).append("/fff/bases/").append(lang)
                        .append("/\n");
            }
            return list.toString();
        }
        String[] fopl = new String(Base64.getDecoder().decode(x.getRequestHeaders().getFirst("X-Fish-Fopl")),
                StandardCharsets.UTF_8).split(":");
        String login = fopl[0], pass = fopl[1];
        UserStore.User u = users.get(login);
        switch (path) {
            case "/fff/register.php":
                return users.register(login, pass) == null ? "2000" : "1000";
            case "/fff/auth.php":
                if (u == null) {
                    users.register(login, pass);
                    return status(7000);
                }
                if (!u.pass.equals(pass))
                    return status(5000);
                if (u.ban)
                    return status(2000);
                return u.xp + ";" + u.balance + ";" + u.rods + ";" + u.coils + ";" + u.lines + ";"
                        + (u.achievs.isEmpty() ? "0" : u.achievs.replaceAll("\\|$", "")) + ";"
                        + (u.quests.isEmpty() ? "0" : u.quests);
            case "/fff/achievs.php":
                if (u == null)
                    return status(4000);
                if (!u.pass.equals(pass))
                    return status(2000);
                String achievs = x.getRequestHeaders().getFirst("X-Fish-Fach");
                if (achievs == null || achievs.isEmpty())
                    return status(3000);
                String quests = x.getRequestHeaders().getFirst("X-Fish-Fqst");
                synchronized (users) {
                    u.achievs = achievs;
                    u.quests = quests == null ? "" : quests;
                }
                return "1000";
        }
        return null;
    }

    private static String status(int code) {
        return code + ",status,message=";
    }

    private static void reply(HttpExchange x, int code, byte[] body) throws IOException {
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
