package com.galvolio.fishing.obj;

import java.io.Serializable;

/**
 * A chat message, or a command between the client and the server. type is "chat" for a message;
 * the commands are "login", "import", "users", "frig", "complaint", "tx" and "tours", and object
 * carries their payload. An answer has the type of its request.
 */
public class Mess implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type = "chat";
    private int fromId;
    private String from;
    /**
     * "all" or a login.
     */
    private String to;
    private String text;
    private int pond;
    private long time = System.currentTimeMillis();
    private int prem;
    private Object object;

    public Mess(int fromId, String from, String to, String text, int pond) {
        this.fromId = fromId;
        this.from = from;
        this.to = to;
        this.text = text;
        this.pond = pond;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFromID() {
        return fromId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public int getPond() {
        return pond;
    }

    public long getTime() {
        return time;
    }

    public int getPrem() {
        return prem;
    }

    public void setPrem(int prem) {
        this.prem = prem;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
