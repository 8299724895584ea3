// Stand-in for Baidu Location (com.baidu.location): location request options (kept, not used: there is no locator).
package com.baidu.location;

public class LocationClientOption {
    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public int scanSpan;
    public boolean isNeedAddress;
    public boolean isNeedLocationDescribe;
    public boolean isNeedDeviceDirect;
    public boolean isNeedLocationPoiList;

    public enum LocationMode {
        Hight_Accuracy
    }

    /**
     * Drops its argument, like the other empty setters here; the SDK's option keeps each for the
     * location request.
     */
    public void setCoorType(String coorType) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        isNeedLocationPoiList = need;
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
