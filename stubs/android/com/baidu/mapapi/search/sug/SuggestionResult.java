// Stand-in for the Baidu map SDK's SuggestionResult (stubs/, not the real library). The stand-in
// SuggestionSearch finds nothing, so getAllSuggestions() is null.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {

    public List<SuggestionInfo> getAllSuggestions() {
        return null;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }
}
