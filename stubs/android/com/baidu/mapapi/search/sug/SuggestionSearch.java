// Stand-in for the Baidu map SDK's SuggestionSearch (stubs/, not the real library). There is no
// search service: every request is answered, on the main thread, with a result that found nothing.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final OnGetSuggestionResultListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetSuggestionResult(new SuggestionResult());
            }
        });
    }

    /** Holds nothing to release. */
    public void destroy() {
    }
}
