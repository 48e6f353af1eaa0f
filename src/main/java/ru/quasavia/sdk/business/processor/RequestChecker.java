/*
 * Turns the device's network state into a BaseResponse before a call goes out: success with no
 * message when a network is connected, otherwise failure carrying the no_connection text.
 */
package ru.quasavia.sdk.business.processor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ru.quasavia.sdk.R;
import ru.quasavia.sdk.business.domain.model.BaseResponse;

/**
 * Checks, before a request is sent, that the device has a connected network.
 */
public class RequestChecker {

	public static BaseResponse check(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, and a network can
		// exist while it is still connecting.
		if (network == null || !network.isConnected()) {
			return new BaseResponse(false, context.getString(R.string.no_connection));
		}

		return new BaseResponse(true, null);
	}
}
