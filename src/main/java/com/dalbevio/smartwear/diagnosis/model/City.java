package com.dalbevio.smartwear.diagnosis.model;

/**
 * A row of the city list: the name and its pinyin, which the list is sorted and lettered by.
 */
public class City {
    private final String name;
    private final String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
