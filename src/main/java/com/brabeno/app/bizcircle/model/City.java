/*
 * Serializable holder for a city's code, name and sort letter, all plain strings that the setters
 * store as given.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

    private String code; // 城市编码
    private String name; // 城市名称
    /**
     * Stored separately from name, and nothing here derives one from the other, so the two can
     * disagree.
     */
    private String sortLetters; // 拼音首字母

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
