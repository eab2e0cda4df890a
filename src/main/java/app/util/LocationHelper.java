/*
 * Holds a static LocationManager and one shared listener. The listener takes the first non-null
 * location it receives and then unregisters itself, so each registration yields at most one
 * update. locationManager must be assigned before any update arrives, because the listener calls
 * removeUpdates on it.
 */
package app.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationHelper {

    public static LocationManager locationManager;
    public static LocationListener locationListener = new LocationListener() {
        //当坐标改变时触发此函数
        @Override
        public final void onLocationChanged(Location location) {
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                //取到一次位置后停止监听
                locationManager.removeUpdates(this);
            }
        }
        //Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public final void onProviderDisabled(String provider) {
        }

        //Provider被enable时触发此函数，比如GPS被打开
        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

}
