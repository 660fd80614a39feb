package com.brabeno.app.bizcircle.widget.swipemenulistview;

/**
 * Fills the swipe menu of a row of XSwipeMenuListView.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
