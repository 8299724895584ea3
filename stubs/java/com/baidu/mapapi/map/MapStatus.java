// Stand-in for Baidu Map (com.baidu.mapapi): a map centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    MapStatus() {
    }

    public static class Builder {

        /**
         * Ignored here; the real builder keeps the centre and zoom.
         */
        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
