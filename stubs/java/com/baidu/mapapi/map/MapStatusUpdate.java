// Stand-in for Baidu Map (com.baidu.mapapi): a change of map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
