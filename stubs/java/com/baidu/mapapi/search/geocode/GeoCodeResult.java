// Stand-in for Baidu Search (com.baidu.mapapi.search): a geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    public LatLng getLocation() {
        return null;
    }
}
