/*
 * A Serializable data holder for one nutrient element's total within a recipe. fastjson fills it
 * through its setters when a Recipe body is parsed, and Recipe.getElementTotalList returns the
 * list of these objects. FoodHPNAdapter reads only the element name, total content, unit and
 * function.
 */
package com.brabeno.app.bizcircle.activity.goods;

import java.io.Serializable;


public class RecipeElementTotalContent implements Serializable  {
    private String recipeId;

    private String elementId;

    /**
     * Not used for display; FoodHPNAdapter numbers rows by list position, so rows keep the order
     * the server sent.
     */
    private int sortNo;

    private String element;

    /**
     * Defaults to 0.0 when absent from the JSON.
     */
    private double totalContent;

    private String unit;

    private String function;

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public double getTotalContent() {
        return totalContent;
    }

    public void setTotalContent(double totalContent) {
        this.totalContent = totalContent;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
