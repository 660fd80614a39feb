/*
 * Callback QShare invokes with a share's outcome: success, error or cancel.
 */
package com.brabeno.app.bizcircle.share;

public interface QShareListener {
    void onShareSucess();

    void onShareError();

    void onShareCancle();

}
