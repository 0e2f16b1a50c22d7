/* Stand-in for the Baidu location SDK (a device service that can not be had here): called members only. */
package com.baidu.location;

import java.util.Locale;

/** A fix; the stand-in only knows coordinates, so its address texts are the coordinates as text, as a reverse geocode answers. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String time;

    BDLocation(double latitude, double longitude, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
    }

    public String getLocationDescribe() {
        return getAddrStr();
    }
}
