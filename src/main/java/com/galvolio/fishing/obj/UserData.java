package com.galvolio.fishing.obj;

import java.io.Serializable;

/**
 * The user's online profile from the server (not the game database's user row): the id and the
 * balance in fishers (F).
 */
public class UserData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int rmoney;

    public UserData() {
    }

    public UserData(int id, int rmoney) {
        this.id = id;
        this.rmoney = rmoney;
    }

    public int getId() {
        return id;
    }

    public int getRmoney() {
        return rmoney;
    }
}
