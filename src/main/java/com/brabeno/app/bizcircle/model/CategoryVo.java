/*
 * Serializable wrapper that carries a list of Category entries as one object; the list stays null
 * until set, and the setter keeps the caller's list itself.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 货架提交
 */
public class CategoryVo implements Serializable {

    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
