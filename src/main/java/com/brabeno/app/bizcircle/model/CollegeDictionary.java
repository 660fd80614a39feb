/*
 * Serializable code-and-name pair for one region entry; both strings are null until set and the
 * setters accept any value.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 区域字典
 */
public class CollegeDictionary implements Serializable {

    private String code; // 区域编码
    private String name; // 区域名称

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
}
