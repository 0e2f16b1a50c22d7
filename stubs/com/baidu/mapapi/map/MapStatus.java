/* Stand-in for the Baidu map SDK (a renderer that can not be had here): called members only. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;
    public final float rotate;

    MapStatus(LatLng target, float zoom, float overlook, float rotate) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
        this.rotate = rotate;
    }

    public static class Builder {
        private LatLng target;
        private Float zoom, overlook, rotate;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        /** Fields left unset keep the map's current values. */
        public MapStatus build() {
            return new MapStatus(target, zoom == null ? Float.NaN : zoom,
                    overlook == null ? Float.NaN : overlook, rotate == null ? Float.NaN : rotate);
        }
    }
}
