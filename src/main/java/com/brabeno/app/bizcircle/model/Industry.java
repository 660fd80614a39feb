/*
 * Models a tree of business categories, where each node carries its parent's id and may also hold
 * its own child nodes.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 行业（经营范围）
 */
public class Industry implements Serializable {

    private String id;
    private String name;
    private String parentId;// 父类型id
    /**
     * Nothing keeps this list in step with parentId; leaves may hold null or an empty list, so
     * recursive walks must handle both.
     */
    private List<Industry> children;// 子类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<Industry> getChildren() {
        return children;
    }

    public void setChildren(List<Industry> children) {
        this.children = children;
    }
}
