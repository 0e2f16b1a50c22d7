/* Stand-in for the Baidu map SDK (a renderer that can not be had here): called members only. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's state: centre, zoom, type, my-location dot and overlays. A status change reports
 * start and change at once and finish on the main thread, as a finished camera move would. The
 * centre is unknown until a target is given, and no change is reported before that.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private float maxZoom = 21, minZoom = 3;
    private OnMapStatusChangeListener statusListener;
    private MyLocationData myLocationData;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update.status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update.status);
    }

    private void apply(MapStatus s) {
        LatLng target = s.target != null ? new LatLng(s.target.latitude, s.target.longitude) : status.target;
        float zoom = Float.isNaN(s.zoom) ? status.zoom : Math.max(minZoom, Math.min(maxZoom, s.zoom));
        status = new MapStatus(target, zoom, Float.isNaN(s.overlook) ? status.overlook : s.overlook,
                Float.isNaN(s.rotate) ? status.rotate : s.rotate);
        final MapStatus now = status;
        final OnMapStatusChangeListener l = statusListener;
        if (l == null || now.target == null) {
            return;
        }
        l.onMapStatusChangeStart(now);
        l.onMapStatusChange(now);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener == l) {
                    l.onMapStatusChangeFinish(now);
                }
            }
        });
    }
}
