// Stand-in for RongCloud IMKit's IMyLocationChangedListener: receives the user's own position.
package io.rong.imkit.plugin.location;

public interface IMyLocationChangedListener {
    void onMyLocationChanged(AMapLocationInfo info);
}
