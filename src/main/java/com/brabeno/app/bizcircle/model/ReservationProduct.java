/*
 * Lists one product inside a reservation: name, stock, reserved quantity and unit price.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 预约商品
 */
public class ReservationProduct implements Serializable {

    private String name;
    /**
     * Nothing here checks count against inventory or computes a line total; callers would, e.g., 3
     * * 12.5 = 37.5.
     */
    private int inventory;// 库存
    private int count;// 数量
    private double price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
