// Stand-in for Baidu Search (com.baidu.mapapi.search): a reverse geocode request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    /**
     * Drops the location; Baidu's option stores it.
     */
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }

    public ReverseGeoCodeOption pageSize(int pageSize) {
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }
}
