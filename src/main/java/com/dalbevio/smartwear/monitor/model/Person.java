/*
 * Serializable record of a person with display names, a battery value kept as text, and a numeric
 * personId that alone defines identity.
 */
package com.dalbevio.smartwear.monitor.model;

import java.io.Serializable;
import java.util.Objects;

public class Person implements Serializable {
    private String battery;
    private String nickName;
    private long personId;
    private String realName;
    private String relationNickname;

    /**
     * Only personId is compared, so two Person objects with the same id but different names or
     * battery values are equal, and a HashSet keeps just the first one added.
     */
    @Override
    public boolean equals(Object object) {
        if(this == object) return true;
        if(object == null || getClass() != object.getClass()) return false;
        Person person = (Person) object;
        return personId == person.personId;
    }

    public String getBattery() {
        return battery;
    }

    public String getNickName() {
        return nickName;
    }

    public long getPersonId() {
        return personId;
    }

    public String getRealName() {
        return realName;
    }

    public String getRelationNickname() {
        return relationNickname;
    }

    /**
     * Hashes personId alone so that it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(personId);
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRelationNickname(String relationNickname) {
        this.relationNickname = relationNickname;
    }
}
