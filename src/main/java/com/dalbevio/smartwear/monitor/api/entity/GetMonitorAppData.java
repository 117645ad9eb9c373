/*
 * Response entity for the push-settings query, which both GetMonitorAppApi and
 * GetMonitorAppV362Api return. Its payload lives in a nested Content holder. The outer getters and
 * setters pass straight through to that holder's fields with no null checks and no copying, so the
 * lists and maps they hand out are the live objects.
 */
package com.dalbevio.smartwear.monitor.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.monitor.model.Emergency;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.dalbevio.smartwear.monitor.model.Person;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 类名：APP推送是否开启
 *
 */
public class GetMonitorAppData extends BaseApiData {
    /**
     * Must be non-null before any accessor is called, because each accessor dereferences it
     * directly and would throw NullPointerException.
     */
    private Content content;

    public static class Content implements Serializable {
        /**
         * 用户ID
         */
        private Long userId;
        private Person person;//person对象，详见Person
        private List<Emergency> emergency;
        /**
         * 推送设备id list
         */
        private List<String> pushAgents;
        /**
         * 过滤拦截器
         */
        private HashMap<String, List<String>> interceptors;
        /**
         * Returned by getMsgApps as the same list instance, so edits by a caller change this
         * entity.
         */
        private List<MonitorApp> msgApps;
    }

    public List<Emergency> getEmergency() {
        return content.emergency;
    }

    public List<String> getPushAgents() {
        return content.pushAgents;
    }

    /**
     * Returns the live map, so changes made by the caller alter this entity; it is null unless it
     * was set.
     */
    public HashMap<String, List<String>> getInterceptors() {
        return content.interceptors;
    }

    public List<MonitorApp> getMsgApps() {
        return content.msgApps;
    }

    public Person getPerson() {
        return content.person;
    }

    public void setPerson(Person person) {
        content.person = person;
    }

    public void setEmergency(List<Emergency> emergency) {
        content.emergency = emergency;
    }

    public void setUserId(Long userId) {
        content.userId = userId;
    }

    /**
     * userId is a boxed Long, unlike the primitive long personId in GetBatteryData, so it can be
     * null and unboxing it then throws.
     */
    public Long getUserId() {
        return content.userId;
    }

    public void setPushAgents(List<String> pushAgents) {
        content.pushAgents = pushAgents;
    }

    public void setInterceptors(HashMap<String, List<String>> interceptors) {
        content.interceptors = interceptors;
    }

    public void setMsgApps(List<MonitorApp> msgApps) {
        content.msgApps = msgApps;
    }
}
