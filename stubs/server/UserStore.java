package server;

import app.pond.FishSizeTable;

import com.galvolio.fishing.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stand-in's users, shared by its chat socket and its HTTP side: login, password hash
 * (lowercase hex md5 of the md5 of the password), id, balance in fishers, pond, profile, the
 * friend (1) and ignore (2) marks each user has set, and what a login restores: the game balance,
 * the rods, coils and lines (xp is the experience) and the achievements and quests of the last sync.
 * A new user holds what a new game holds: the game's starting balance, no rods, coils or lines,
 * and every achievement at score 0 and level 0, in the id:score:level| form that the sync sends.
 */
public class UserStore {

    /**
     * Five empty slots of rods, coils or lines.
     */
    public static final String NONE = "not|not|not|not|not";

    public static class User {
        public final int id;
        public final String login;
        public final String pass;
        public int rmoney;
        public int pond;
        public int premium;
        public int lv;
        public int xp;
        public int role;
        public boolean ban;
        public int balance = DatabaseHelper.START_BALANCE;
        public String rods = NONE, coils = NONE, lines = NONE;
        public String achievs = newAchievements(), quests = "";
        /**
         * Id of another user to 1 (friend) or 2 (ignored).
         */
        public final HashMap<Integer, Integer> frig = new HashMap<>();

        User(int id, String login, String pass) {
            this.id = id;
            this.login = login;
            this.pass = pass;
        }
    }

    private final ArrayList<User> users = new ArrayList<>();

    private static String newAchievements() {
        StringBuilder s = new StringBuilder();
        for (int id = 1; id <= new FishSizeTable().getLevelThresholds().length; id++)
            s.append(id).append(":0:0|");
        return s.toString();
    }

    /**
     * A new user as a new game holds it; null when the login is taken. Ids start at 3, because the chat
     * gives ids 0 to 2 to the server's own senders.
     */
    public synchronized User register(String login, String pass) {
        if (get(login) != null)
            return null;
        User u = new User(users.size() + 3, login, pass);
        users.add(u);
        return u;
    }

    /**
     * The user with this login and password hash, registered on a first login; null when the
     * password hash is wrong.
     */
    public synchronized User login(String login, String pass) {
        User u = get(login);
        if (u == null)
            return register(login, pass);
        return u.pass.equals(pass) ? u : null;
    }

    public synchronized User get(String login) {
        for (User u : users)
            if (u.login.equalsIgnoreCase(login))
                return u;
        return null;
    }

    public synchronized User get(int id) {
        for (User u : users)
            if (u.id == id)
                return u;
        return null;
    }

    public synchronized ArrayList<User> all() {
        return new ArrayList<>(users);
    }
}
