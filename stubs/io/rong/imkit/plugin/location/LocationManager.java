// Stand-in for RongCloud IMKit's location plugin manager: finds the device's last known position through
// Android's location service and its address through Geocoder, and reports it to the listener.
package io.rong.imkit.plugin.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationManager {
    private static final LocationManager sInstance = new LocationManager();

    private Context mContext;
    private IMyLocationChangedListener mListener;

    public static LocationManager getInstance() {
        return sInstance;
    }

    /** 位置用于哪个会话; 这里只需要 context */
    public void bindConversation(Context context, Conversation.ConversationType type, String targetId) {
        mContext = context.getApplicationContext();
    }

    public void setMyLocationChangedListener(IMyLocationChangedListener listener) {
        mListener = listener;
    }

    /** 取最新的已知位置; 没有位置 (或没有定位权限) 时不回调 */
    public void updateMyLocation() {
        android.location.LocationManager lm = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only cached positions from enabled providers are read and the callback runs
            // synchronously, so nothing is reported until the device already has a fix; the SDK's
            // location plugin obtains positions through AMap instead.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best == null || mListener == null) {
            return;
        }
        String province = null, city = null, district = null, desc = null;
        try {
            List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                province = a.getAdminArea();
                city = a.getLocality();
                district = a.getSubLocality();
                desc = a.getAddressLine(0);
            }
        } catch (IOException e) {
            // 没有地址时只报经纬度
        }
        mListener.onMyLocationChanged(new AMapLocationInfo(best.getLongitude(), best.getLatitude(), province, city, district, desc));
    }
}
