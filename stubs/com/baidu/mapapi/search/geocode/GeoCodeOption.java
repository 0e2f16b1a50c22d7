/* Stand-in for the Baidu search SDK (geocoding and suggestions, a service that can not be had here): called members only. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String address;

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
