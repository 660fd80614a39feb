/*
 * Wraps a list of BusinessFoodMaterialPrice in a serializable object; the setter keeps the
 * caller's reference, and the list is null until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

public class BusinessFoodMaterialPriceListVo implements Serializable {
    private List<BusinessFoodMaterialPrice> list;

    public List<BusinessFoodMaterialPrice> getList() {
        return list;
    }

    public void setList(List<BusinessFoodMaterialPrice> list) {
        this.list = list;
    }
}
