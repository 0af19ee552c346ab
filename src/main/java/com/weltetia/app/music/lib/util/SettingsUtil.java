/*
 * Provides the app's private preferences file and the Wi-Fi MAC address.
 */
package com.weltetia.app.music.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.weltetia.app.music.MyApplication;

public final class SettingsUtil {
    public static SharedPreferences getPreferences() {
        return MyApplication.getAppContext().getSharedPreferences("local_preference", Context.MODE_PRIVATE);
    }

    // Answers at once, on the calling thread: DeviceInfo waits for it.
    public static void requestMacAddress(MacAddressListener listener) {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) MyApplication.getAppContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A missing WifiManager, connection info or address leaves mac empty. An exception is
            // logged and also leaves it empty, so the listener is called exactly once either way.
            if (info != null && info.getMacAddress() != null)
                mac = info.getMacAddress();
        } catch (Exception e) {
            Logger.e(e);
        }
        listener.onMacAddress(mac);
    }
}
