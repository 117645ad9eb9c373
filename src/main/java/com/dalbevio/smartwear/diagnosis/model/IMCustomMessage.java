/*
 * Serializable holder for three strings, Client, Ext and Text, and an int Type, reachable only
 * through its accessors.
 */
package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;

public class IMCustomMessage implements Serializable {
    private String Client;
    private String Ext;
    private String Text;
    /**
     * Defaults to 0 until setType is called; any int is accepted.
     */
    private int Type;

    public String getClient() {
        return Client;
    }

    public String getExt() {
        return Ext;
    }

    public String getText() {
        return Text;
    }

    public int getType() {
        return Type;
    }

    public void setClient(String client) {
        Client = client;
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setType(int type) {
        Type = type;
    }
}
