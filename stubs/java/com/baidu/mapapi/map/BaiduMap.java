// Stand-in for Baidu Map (com.baidu.mapapi): the map controller; it keeps its switches and status, and draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class BaiduMap {
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MapStatusUpdate mapStatus;

    BaiduMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /** The last status set (the app's code assigns and reads it as a MapStatusUpdate). */
    public MapStatusUpdate getMapStatus() {
        return mapStatus;
    }

    /**
     * Only stores the update; the real map moves its view to it.
     */
    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void clear() {
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void addOverlays(List<? extends OverlayOptions> options) {
    }
}
