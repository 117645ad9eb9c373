/*
 * Serializable chat message record: id, sender user id, avatar, nickname, timeMillis timestamp,
 * main and extra content, an unsent flag and a message type. All fields are private with plain
 * getters and setters. Defaults are null objects, 0 time and false unsent.
 */
package com.dalbevio.smartwear.diagnosis.model;

import java.io.Serializable;

public class IMMessage implements Serializable {
    private String id;

    private String userId;

    private String avatar;

    private String nick;

    private long   timeMillis;

    private String content;

    private String extraContent;

    private boolean unsent;

    /**
     * Null until setType is called, so callers switching on it must handle null before the enum
     * cases.
     */
    private Type   type;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public Type getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUnsent() {
        return unsent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnsent(boolean unsent) {
        this.unsent = unsent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Java serialization stores enum constants by name, so renaming or removing one breaks reading
     * previously serialized messages.
     */
    public static enum Type {
        TXT, IMG, CTRL, SYS, TIME, AGREEMENT, STATEMENT, CARD, WRITE_INFO, CONFIRM_INFO, UNKNOWN;
    }
}
