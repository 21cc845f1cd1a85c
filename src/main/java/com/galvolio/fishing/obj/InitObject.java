package com.galvolio.fishing.obj;

import java.io.Serializable;

/**
 * The server's init answer: the user's profile, null when the login was refused.
 */
public class InitObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private UserData userData;

    public InitObject(UserData userData) {
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }
}
