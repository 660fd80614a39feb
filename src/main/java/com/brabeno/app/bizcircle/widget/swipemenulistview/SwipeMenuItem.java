package com.brabeno.app.bizcircle.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in px, title, title size in sp and title colour.
 */
public class SwipeMenuItem {
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    /**
     * The item's view is made with the list's own context when the row is built.
     */
    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
