/*
 * Turns an incoming broadcast intent into a Bundle holding "type", "tokenKey" and sometimes
 * "dataJson", which InterfaceBroadcastReceiver routes on. from prefers the intent's data URI and
 * otherwise wraps the intent's own extras bundle. The URI constructor takes the type from a
 * "params" JSON query, from a file scheme, or from a "type" query. getBundle returns the held
 * bundle itself, while copyBundle builds a new one with only its String, Integer and Long values.
 */
package com.weltetia.app.music.broadcastReceiver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.app.music.lib.util.Logger;

import org.json.JSONObject;

public final class BroadcastParams {
    private Bundle bundle = new Bundle();

    private BroadcastParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public static BroadcastParams from(Intent intent) {
        // Stays null when the intent has neither a data URI nor extras, so callers must check for
        // null.
        BroadcastParams params = null;
        Uri data = intent.getData();
        Logger.log("InterfaceBroadcastReceiver", "data==null~~~" + (data == null));
        if (data != null) {
            params = new BroadcastParams(data);
        } else {
            Logger.log("InterfaceBroadcastReceiver", "DATA~~~");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                params = new BroadcastParams(bundle);
            }
        }

        return params;
    }

    /**
     * Reads the token type from the "params" JSON query, or from the uri scheme.
     */
    private BroadcastParams(Uri url) {
        final String params = url.getQueryParameter("params");
        int tokenType = 0;
        String tokenValue = null;
        String dataJson = null;
        // A "params" query such as {"type":31,"tokenKey":"k"} gives type 31, tokenKey "k" and the
        // whole JSON text as dataJson. If the JSON fails to parse, type stays 0 and nothing is
        // stored.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                tokenType = json.optInt("type");

                tokenValue = json.optString("tokenKey");
                if (tokenType == 31) {
                    dataJson = json.toString();
                } else if (tokenType == 0) {
                    // no type given: fall back to the default page
                    tokenType = 30;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A file URI becomes type 32, with the full URI string as dataJson; a scheme that
            // matches neither branch leaves type 0.
            final String urlScheme = url.getScheme();
            if ("file".equals(urlScheme)) {
                tokenType = 32;
                dataJson = url.toString();
            } else if (urlScheme.contains("jdmusic")) { // jdmusic scheme, type comes from the query
                final String type = url.getQueryParameter("type");
                int iType = 0;
                try {
                    iType = Integer.valueOf(type);
                } catch (Exception e) {
                }
                // A missing or non-numeric "type" query fails Integer.valueOf and, like an
                // explicit 0, falls back to 30.
                if (iType == 0) {
                    iType = 30;
                }
                tokenType = iType;
            }
        }
        // Type 0 means no type could be derived, so the bundle is left empty and the receiver
        // later reads type 0.
        if (tokenType != 0) {
            bundle.putInt("type", tokenType);
            bundle.putString("tokenKey", tokenValue);
            if (!TextUtils.isEmpty(dataJson)) {
                bundle.putString("dataJson", dataJson);
            }
        }

    }

    /**
     * Values of any other type, such as booleans or nested bundles, are left out of the copy.
     */
    private static void copyValues(Bundle from, Bundle to) {
        for (String key : from.keySet()) {
            Object value = from.get(key);
            if (value instanceof String) {
                to.putString(key, (String) value);
            } else if (value instanceof Integer) {
                to.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                to.putLong(key, (Long) value);
            }
        }
    }

    public final Bundle getBundle() {
        return bundle;
    }

    public final Bundle copyBundle() {
        Bundle bundleCopy = new Bundle();
        copyValues(bundle, bundleCopy);
        return bundleCopy;
    }
}
