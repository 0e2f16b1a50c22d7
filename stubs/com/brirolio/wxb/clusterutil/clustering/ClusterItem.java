/* Stand-in for the marker-clustering utility of the Baidu map SDK (a renderer part): called members only. */
package com.brirolio.wxb.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
