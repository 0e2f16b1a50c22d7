/* Stand-in for the Baidu location SDK (a device service that can not be had here): called members only. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
