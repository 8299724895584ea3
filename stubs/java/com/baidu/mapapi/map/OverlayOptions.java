// Stand-in for Baidu Map (com.baidu.mapapi): base of the things added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
