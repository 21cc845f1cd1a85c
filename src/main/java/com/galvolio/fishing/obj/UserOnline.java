/*
 * Describes one entry of the server's user list as it travels over the chat client's object
 * stream. The constructor sets every field once, and only frig can change afterwards, through its
 * setter. The chat client calls that setter after a friend or ignore toggle succeeds, so every
 * list holding the user shows the new mark.
 */
package com.galvolio.fishing.obj;

import java.io.Serializable;

/**
 * One user of the server's user list, seen by the user who asked for it: frig is 0 for none,
 * 1 for a friend and 2 for an ignored user.
 */
public class UserOnline implements Serializable {
    /**
     * Must equal the value in the copy of this class at the other end of the stream, or reading
     * the object fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String login;
    private int premium;
    private int frig;
    private int lv;
    private int xp;
    /**
     * 2 admin, 1 moderator.
     */
    private int role;
    private boolean online;
    private int pond;
    private boolean ban;

    /**
     * Arguments are taken in field order, and none is checked, so a null login or an unknown role
     * is kept as given.
     */
    public UserOnline(int id, String login, int premium, int frig, int lv, int xp, int role,
                      boolean online, int pond, boolean ban) {
        this.id = id;
        this.login = login;
        this.premium = premium;
        this.frig = frig;
        this.lv = lv;
        this.xp = xp;
        this.role = role;
        this.online = online;
        this.pond = pond;
        this.ban = ban;
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public int getPremium() {
        return premium;
    }

    public int getFrig() {
        return frig;
    }

    /**
     * The only setter. Client.toFrOrIg calls it on every matching user in each of Chat's lists,
     * keeping their marks consistent without fetching the list again.
     */
    public void setFrig(int frig) {
        this.frig = frig;
    }

    public int getLv() {
        return lv;
    }

    public int getXp() {
        return xp;
    }

    public int getRole() {
        return role;
    }

    public boolean isOnline() {
        return online;
    }

    public int getPond() {
        return pond;
    }

    public boolean isBan() {
        return ban;
    }
}
