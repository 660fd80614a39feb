// Stand-in for the bigkoo AlertView library's OnItemClickListener (stubs/, not the real library):
// told which button of an AlertView was tapped.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /**
     * @param o        the AlertView whose button was tapped
     * @param position the destructive buttons, then the other buttons, count from 0; cancel is -1
     */
    void onItemClick(Object o, int position);
}
