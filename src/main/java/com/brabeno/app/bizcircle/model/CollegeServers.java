/*
 * Serializable link between a school's id and name and one service address, all kept as plain
 * strings.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 学校服务地址
 */
public class CollegeServers implements Serializable {

    private String collegeId; // 学校id
    private String name; // 学校名称
    /**
     * A string, not a URL object, so nothing here checks that the address is well formed.
     */
    private String http; // 服务地址

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }
}
