// Stand-in for Baidu Search (com.baidu.mapapi.search): a reverse geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Always null here; Baidu fills it from the answer.
     */
    public List<PoiInfo> getPoiList() {
        return null;
    }

    public AddressComponent getAddressDetail() {
        return null;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }
}
