// Stand-in for Baidu Search (com.baidu.mapapi.search): the place search (the app issues no search through it).
package com.baidu.mapapi.search.poi;

public class PoiSearch {

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /**
     * Listener ignored; Baidu's PoiSearch keeps it.
     */
    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
    }

    public void destroy() {
    }
}
