/* Stand-in for the Baidu map SDK (a renderer that can not be had here): called members only. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
