package com.brabeno.app.bizcircle.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown when a row of XSwipeMenuListView is swiped left, in the order they were added.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
