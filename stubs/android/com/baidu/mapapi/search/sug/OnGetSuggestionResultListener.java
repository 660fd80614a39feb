// Stand-in for the Baidu map SDK's OnGetSuggestionResultListener (stubs/, not the real library).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
