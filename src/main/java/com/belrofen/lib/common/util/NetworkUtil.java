/*
 * Classifies the device's active connection as Wi-Fi, mobile or none, and reports whether a
 * network is available or an HTTP proxy is set. The no-argument forms use AppContext.get(). The
 * Context forms ask ConnectivityManager for the active NetworkInfo, and the NetworkInfo form does
 * the classification. The connection type needs isConnected(), while availability needs only
 * isAvailable(), so the two checks can disagree.
 */
package com.belrofen.lib.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

/**
 * Function: 网络工具类
 */
public class NetworkUtil {
    public static enum NetworkType {
	NETWORK_MOBILE, NETWORK_WIFI, NETWORK_NONE
    }

    /**
     * 获取当前网络
     * 
     * @return NetworkType
     */
    public static NetworkType getNetworkType() {
	return getNetworkType(AppContext.get());
    }

    /**
     * 获取当前网络
     * 
     * @param context
     * @return NetworkType
     */
    public static NetworkType getNetworkType(Context context) {
	ConnectivityManager network = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo netInfo = network.getActiveNetworkInfo();
	return getNetworkType(netInfo);
    }

    public static NetworkType getNetworkType(NetworkInfo netInfo) {
	// A null NetworkInfo means there is no active network. A network that is present but not
	// connected, for example one still connecting, is treated the same way.
	if (netInfo == null || !netInfo.isConnected()) {
	    return NetworkType.NETWORK_NONE;
	} else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	    return NetworkType.NETWORK_WIFI;
	} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	    return NetworkType.NETWORK_MOBILE;
	} else {
	    // A connected network of any other type, such as Ethernet, still reports NETWORK_NONE.
	    return NetworkType.NETWORK_NONE;
	}
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
	ConnectivityManager cm = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
	return isNetworkAvailable(AppContext.get());
    }

    public static boolean isProxyEnabled() {
	Context context = AppContext.get();
	// not support proxy in umeng build
	if ("umeng".equals(AppInfo.getChannel())) {
	    return false;
	}
	// The version decides where the proxy comes from: API 14 and later read JVM system properties,
	// and older releases query android.net.Proxy with the context.
	boolean useApiGreaterThan14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	String proxyHost = null;
	int proxyPort = -1;
	if (useApiGreaterThan14) {
	    // proxy can be get from system properties
	    proxyHost = System.getProperty("http.proxyHost");
	    String portStr = System.getProperty("http.proxyPort");
	    proxyPort = Integer.parseInt((portStr == null ? "-1" : portStr));
	} else {
	    proxyHost = Proxy.getHost(context);
	    proxyPort = Proxy.getPort(context);
	}
	// has proxy setting
	if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
	    return true;
	}
	return false;
    }

    public static boolean isRestricted() {
	return isProxyEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
	NetworkInfo networkInfo = getActiveNetworkInfo(context);

	// Returns false when there is no active network at all.
	if (networkInfo != null && networkInfo.isAvailable()) {
	    return true;
	}

	return false;
    }
}
