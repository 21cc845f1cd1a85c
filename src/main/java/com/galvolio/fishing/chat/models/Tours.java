/*
 * Describes a fishing tournament and keeps a shared static list of them. getAll clears the list,
 * sends a "tours" request through the Client and waits on lockObject for up to a minute for the
 * reply to appear in tours. Each returned tour then gets its own countdown thread that moves
 * active through 0 (not started), 1 (running) and 2 (finished). The time-text methods turn the
 * countdown seconds into Russian phrases chosen by that state.
 */
package com.galvolio.fishing.chat.models;

import com.galvolio.fishing.net.Client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Tours implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized tours readable as long as the fields stay
     * compatible.
     */
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 4477032905427767288L;

    private int id;
    private int fish;
    private int bait;
    private float cond;
    private String type;
    private boolean reg;
    private String fond;
    private int fee;
    private boolean vip;
    private long start;
    private long finish;
    private ArrayList<Integer> users;

    /**
     * Seconds, written by the countdown thread and read by UI callers, hence volatile.
     */
    private volatile int active;
    private volatile long leftToStart;
    private volatile long leftToFinish;
    /**
     * Result slot for getAll; null means no reply has arrived yet. Being static and transient, it
     * is never part of a serialized tour.
     */
    public static volatile transient ArrayList<Tours> tours;
    private String title = "";
    private String desc = "";
    private boolean feed = false;
    /**
     * Monitor that getAll waits on until the tour list arrives or 60 s pass.
     */
    public static transient Object lockObject = new Object();
    private int pond = 0;

    /**
     * Starts one thread per tour. Every 10 s it lowers both countdowns by 10 and recomputes
     * active. When leftToStart is exactly 0, no branch matches and active keeps its old value.
     * The thread ends once a newer list from getAll has replaced the one holding this tour.
     */
    private void calcTime() {
        Thread t = new Thread() {
            @Override
            public void run() {
                // The loop also ends six hours after the finish, once leftToFinish drops to -21600
                // s. Tours does not override equals, so contains matches by identity, and while
                // tours is null every thread keeps counting.
                while (getLeftToFinish() > -6 * 3600 && (tours == null || tours.contains(Tours.this))) {
                    try {
                        // An interrupt is swallowed; the loop just goes on to the next decrement.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                    setLeftToStart(getLeftToStart() - 10);
                    setLeftToFinish(getLeftToFinish() - 10);
                    // Order matters: a tour before its start stays 0 whatever leftToFinish says.
                    // After the start, a leftToFinish of exactly 0 also matches no branch and
                    // leaves active unchanged.
                    if (getLeftToStart() > 0) {
                        setActive(0); // not started yet
                    } else if (getLeftToFinish() < 0) {
                        setActive(2); // finished
                    } else if (getLeftToStart() < 0 && getLeftToFinish() > 0) {
                        setActive(1); // is running
                    }
                }
            }
        };
        t.start();
    }

    public long getLeftToFinish() {
        return leftToFinish;
    }

    public long getLeftToStart() {
        return leftToStart;
    }

    public void setLeftToFinish(long leftToFinish) {
        this.leftToFinish = leftToFinish;
    }

    public void setLeftToStart(long leftToStart) {
        this.leftToStart = leftToStart;
    }

    public static ArrayList<Tours> getAll() {
        // Clearing first lets the null check after the wait tell a fresh reply from the previous
        // list. Old threads keep counting while tours is null and stop once the new list replaces
        // it.
        tours = null;
        Client.getInstance().sendMess(Client.getInstance().simpleMess("tours"));

        synchronized (lockObject) {
            try {
                // An interrupt or a timeout simply falls through to the null check. A list that
                // came before this lock was taken needs no wait.
                if (tours == null)
                    lockObject.wait(60000);
            } catch (InterruptedException e) {
            }
        }

        // A timeout leaves tours null and that null is returned; an empty list starts no threads.
        if (tours != null && !tours.isEmpty()) {
            for (Tours tour : tours) {
                tour.calcTime();
            }
        }
        return tours;
    }

    public int getFish() {
        return fish;
    }

    public int getBait() {
        return bait;
    }

    public float getCond() {
        return cond;
    }

    public String getType() {
        return type;
    }

    public String getFond() {
        return fond;
    }

    public int getFee() {
        return fee;
    }

    public boolean isVip() {
        return vip;
    }

    public long getStart() {
        return start;
    }

    public long getFinish() {
        return finish;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public boolean isReg() {
        return reg;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isFeed() {
        return feed;
    }

    /**
     * Only the part before the first underscore selects the label, e.g. "max5_20" gives "max5" and
     * so "Максимальный вес(5)"; an unknown prefix gives null.
     */
    public static String getTourTarget(String type) {
        String[] splits = type.split("_");
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("max", "Максимальный вес");
        m.put("min", "Минимальный вес");
        m.put("kol", "Количество");
        m.put("sum", "Суммарный вес");
        m.put("target", "В яблочко");
        m.put("dif", "Разница весов");
        m.put("max5", "Максимальный вес(5)");
        m.put("min5", "Минимальный вес(5)");
        return m.get(splits[0]);
    }

    /**
     * The same prefix lookup as getTourTarget, returning the full rule text, or null for an
     * unknown prefix.
     */
    public static String getTargetDesc(String type) {
        String[] splits = type.split("_");
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("max", "Поймать  турнирную рыбу с максимальным весом.");
        m.put("min", "Поймать турнирную рыбу с минимальным весом.");
        m.put("kol", "Поймать наибольшее количество турнирной рыбы.");
        m.put("sum", "Сумма веса пойманных рыб должна быть наибольшей.");
        m.put("target", "Вес рыбы должен быть максимально приближен к заданному.");
        m.put("dif", "Разница максимального и минимального веса рыбы должна быть наибольшей.");
        m.put("max5", "Поймать 5 рыб с максимальным средним весом.");
        m.put("min5", "Поймать 5 рыб с минимальным средним весом.");
        return m.get(splits[0]);
    }

    public String getTimeFinish() {
        // Seconds become whole minutes, then days, hours and minutes, e.g. 93784 s gives 1563 min,
        // so 1 day, 2 h and 3 min. Math.abs turns the negative parts after the finish positive,
        // e.g. -1563 min still prints 1, 2 and 3.
        int left = (int) (getLeftToFinish() / 60);
        int dn = Math.abs(left / (24 * 60));
        int hr = Math.abs(left / 60 % 24);
        int mn = Math.abs(left % 60);

        // Zero days drops the day part, and zero hours also drops the hours, e.g. 125 s prints "2
        // мин.".
        String time = ((dn == 0) ? ((hr == 0) ? mn + " мин." : hr + " час. " + mn + " мин.") :
                (dn + "дн. " + hr + " час. " + mn + " мин."));

        // Only a finished tour reads as past; states 0 and 1 both count toward the finish.
        if (getActive() != 2) {
            time = "через " + time;
        } else {
            time += " назад";
        }

        return time;
    }

    public String getTimeStart() {
        // The same breakdown as getTimeFinish, taken from leftToStart.
        int left = (int) (getLeftToStart() / 60);
        int dn = Math.abs(left / (24 * 60));
        int hr = Math.abs(left / 60 % 24);
        int mn = Math.abs(left % 60);

        String time = ((dn == 0) ? ((hr == 0) ? mn + " мин." : hr + " час. " + mn + " мин.") :
                (dn + "дн. " + hr + " час. " + mn + " мин."));

        // Any state other than not-started reads as past, since the start has then gone by.
        if (getActive() != 0) {
            time += " назад";
        } else {
            time = "через " + time;
        }

        return time;
    }

    public String getTimeString() {
        // Any active value outside 0 to 2 yields an empty string.
        switch (getActive()) {
            case 0:
                return "Начало " + getTimeStart();
            case 1:
                return "Идет. Завершение " + getTimeFinish();
            case 2:
                return "Завершен " + getTimeFinish();
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        // Lists the tour fields plus its countdown state; title, desc, feed, users and pond are
        // left out.
        return "id=" + id +
                " fish=" + fish +
                " bait=" + bait +
                " cond=" + cond +
                " type=" + type +
                " reg=" + reg +
                " fond=" + fond +
                " fee=" + fee +
                " vip=" + vip +
                " start=" + start +
                " finish=" + finish +
                " active=" + active +
                " leftToStart=" + leftToStart +
                " leftToFinish=" + leftToFinish;
    }

    public ArrayList<Integer> getUsers() {
        return users;
    }

    public int getPond() {
        return pond;
    }
}
