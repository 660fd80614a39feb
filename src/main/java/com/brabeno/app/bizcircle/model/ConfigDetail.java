/*
 * Serializable wrapper around a single configuration name, null until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 配置项
 */
public class ConfigDetail implements Serializable {

    private String name; // 名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
