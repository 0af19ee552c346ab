/*
 * Holds the one shared push connection as a static Socket and opens it in a blocking loop. The
 * loop checks connectivity, connects, and backs off between failed tries. connect() reads host and
 * port from ConfigManager, publishes network state to JDPushReceiveMsgService.networkAvailable,
 * and calls the ConnectListener once connected. disconnect() clears PushEngine's connecting and
 * running flags, marks registered AppInfo entries inactive and closes the socket. retryStep climbs
 * with each wait and returns to 0 after a successful connect. None of the static fields are
 * guarded by synchronization.
 */
package com.weltetia.cloud.msg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetia.cloud.msg.model.AppInfo;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.cloud.msg.service.JDPushReceiveMsgService;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Iterator;

public class PushSocket {

    private static final String TAG = PushSocket.class.getSimpleName();

    /**
     * The current connection, or null while none is open; connect and disconnect both reset it.
     */
    private static Socket socket = null;
    /**
     * Position in the backoff schedule used by waitBeforeRetry; 0 means the next wait is 3 s.
     */
    private static int retryStep = 0;

    static Socket getSocket() {
        return socket;
    }

    /**
     * 连接推送服务器
     */
    static void connect(Context context, ConnectListener listener) {
        // Any existing socket is closed first so each connect starts fresh; errors from close are
        // only logged.
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            socket = null;
        }
        // Loops until a socket is connected, so the caller is blocked through every backoff sleep,
        // for up to 10 minutes each.
        while (socket == null) {
            try {
                // 推送服务器地址取自配置 pushHost / pushPort
                String host = ConfigManager.getStringWithDefault("pushHost", "push-server.example");
                // A non-numeric pushPort throws NumberFormatException, which ends the loop with no
                // socket and without calling the listener.
                int port = Integer.parseInt(ConfigManager.getStringWithDefault("pushPort", "80"));
                if (Logger.enabled) {
                    Logger.info(TAG, "1  Target host: host = " + host + ":" + port);
                }
                final ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean networkAvailable = false;
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager
                            .getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        networkAvailable = true;
                    }
                }
                JDPushReceiveMsgService.networkAvailable = networkAvailable;
                if (Logger.enabled) {
                    Logger.info(TAG, "isNetworkAvailable = "
                            + JDPushReceiveMsgService.networkAvailable);
                }
                // With no connected network no socket is tried; the loop sleeps per the backoff
                // and checks again.
                if (JDPushReceiveMsgService.networkAvailable == false) {
                    Logger.info(TAG, "isNetworkAvailable = false,return!");
                    waitBeforeRetry();
                    continue;
                }
                socket = new Socket();
                SocketAddress socketAddress = new InetSocketAddress(host, port);
                // The attempt times out after 30 s; any failure falls into the generic catch,
                // which nulls socket and backs off.
                socket.connect(socketAddress, 30000);
                socket.setKeepAlive(true);
                // Resetting here means the first failure after a success waits 3 s again.
                retryStep = 0;
                // The listener runs inside the try, so an exception it throws is treated as a
                // connect failure: socket is nulled and the loop retries.
                listener.onConnected();
                if (Logger.enabled) {
                    Logger.debug(TAG, "3 （连接成功消息接收完了，retry later~!!）  Connected.");
                }
                break;// 跳出while
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
                break;
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
                Logger.error("test", "Exception connect error!!PushSocket.connect() " + e.toString());
                socket = null;
                waitBeforeRetry();
            }
        }
    }

    /**
     * 断开连接
     */
    static void disconnect() {
        PushEngine.connecting = false;
        PushEngine.running = false;
        Iterator<String> iterator = JDPushReceiveMsgService.appInfos.keySet().iterator();
        while (iterator.hasNext()) {
            String appKey = iterator.next();
            AppInfo appInfo = (AppInfo) JDPushReceiveMsgService.appInfos.get(appKey);
            // Each active AppInfo in the service's map is switched to inactive before the socket
            // closes.
            if (appInfo.isActive()) {
                appInfo.setActive(false);
            }
        }
        try {
            if (socket != null) {
                socket.close();
                Logger.debug(TAG, "Connection closed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulling in finally holds even when close throws, so a later connect never reuses
            // this socket.
            socket = null;
        }
    }

    /**
     * 重连间隔
     */
    private static void waitBeforeRetry() {
        int sleepTime = 0;
        // Waits by step are 3 s, 10 s, 1 min, 3 min, 5 min and 7 min, then 10 min for every later
        // wait, since case 6 stops incrementing; e.g. the third failure in a row sleeps 60000 ms.
        switch (retryStep) {
            case 0:
                sleepTime = 3000;
                retryStep++;
                break;
            case 1:
                sleepTime = 10000;
                retryStep++;
                break;
            case 2:
                sleepTime = 60000;
                retryStep++;
                break;
            case 3:
                sleepTime = 3 * 60000;
                retryStep++;
                break;
            case 4:
                sleepTime = 5 * 60000;
                retryStep++;
                break;
            case 5:
                sleepTime = 7 * 60000;
                retryStep++;
                break;
            case 6:
                sleepTime = 10 * 60000;
                break;
            default:
                break;
        }
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
