/*
 * Holds one monitored app's settings: display name, package names, icons, filter words, an enabled
 * status, a sort index, interceptors and a Showcase preview. equals and hashCode both use
 * packageName alone, so two objects with the same package name but different settings are equal.
 * The list fields start as empty ArrayLists and the getters return the live lists, so a caller
 * that changes a returned list changes this object. getSortIndex ranks enabled, available apps
 * ahead of the rest, and update copies only filters, status and appPackageName from another
 * instance.
 */
package com.dalbevio.smartwear.monitor.model;

import android.content.Context;

import app.core.wear.monitor.AppStatusChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MonitorApp implements Serializable {

    /**
     * Preview details for the app, held in three strings whose setters store values without
     * checks.
     */
    public static final class Showcase implements Serializable {
        private String description; // 描述
        private String imageUrl; // URI
        private String memo; // 备注

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMemo() {
            return memo;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }

    private String appName; // 应用名
    private List<String> appPackageName = new ArrayList<>(); // 包名，有多个
    private String defaultIcon; // 图标
    private List<String> filters = new ArrayList<>(); // 过滤词
    private long id;
    private int sortIndex; // 排序索引
    private String packageName; // 包名
    private String selectedIcon; // 选中图标
    private Showcase showcase; // 预览
    private int status; // 大于 0 表示启用
    private List<String> interceptors = new ArrayList<>();
    private int isThirdApp;

    /**
     * Skips a filter that is already present, so repeated adds keep one copy; setFilters replaces
     * the list directly and does not apply this check.
     */
    public void addFilter(String filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
    }

    /**
     * Adds each entry through addFilter, so duplicates within filterList, or against the current
     * filters, are dropped.
     */
    public void addFilter(List<String> filterList) {
        for (String filter : filterList) {
            addFilter(filter);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a MonitorApp, even when
        // the packageName matches.
        if (o == null || getClass() != o.getClass()) return false;
        MonitorApp that = (MonitorApp) o;
        return Objects.equals(packageName, that.packageName);
    }

    public String getAppName() {
        return appName;
    }

    public List<String> getAppPackageName() {
        return appPackageName;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public List<String> getFilters() {
        return filters;
    }

    public long getId() {
        return id;
    }

    public List<String> getInterceptors() {
        return interceptors;
    }

    public int getIsThirdApp() {
        return isThirdApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public Showcase getShowcase() {
        return showcase;
    }

    /**
     * Enabled and available apps keep their sortIndex, while the others get 100 added: a disabled
     * app at index 3 sorts as 103, after the available apps as long as indexes stay under 100.
     * AppStatusChecker is consulted only when the app is enabled.
     */
    public int getSortIndex(Context context) {
        return (this.isEnabled() && AppStatusChecker.isAvailable(context, this)) ? this.sortIndex : this.sortIndex+100;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName);
    }

    public boolean isEnabled() {
        return this.status > 0;
    }

    public void removeAllFilters() {
        filters.clear();
    }

    /**
     * List.remove drops only the first matching entry; a filter that is not present is ignored.
     */
    public void removeFilter(String filter) {
        filters.remove(filter);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(List<String> appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInterceptors(List<String> interceptors) {
        this.interceptors = interceptors;
    }

    public void setIsThirdApp(int isThirdApp) {
        this.isThirdApp = isThirdApp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setShowcase(Showcase showcase) {
        this.showcase = showcase;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Clears and refills this object's own lists instead of taking that's list references, so the
     * two objects do not share lists afterwards; name, icons, id, sortIndex and interceptors are
     * left unchanged.
     */
    public void update(MonitorApp that) {
        this.filters.clear();
        this.filters.addAll(that.getFilters());
        this.status = that.status;
        this.appPackageName.clear();
        this.appPackageName.addAll(that.getAppPackageName());
    }
}
