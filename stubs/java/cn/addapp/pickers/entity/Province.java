// Replacement for android-pickers' Province entity (cn.addapp.pickers), written from the app's calls.
package cn.addapp.pickers.entity;

public class Province {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
