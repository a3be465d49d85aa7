/*
 * Mirrors the device's airplane-mode setting into the shared connectivity component, so other code
 * reads the connection state from there rather than from the broadcast.
 */
package com.cyvotia.app292885.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.HttpUtils;
import com.cyvotia.app292885.components.ConnectionState;
import com.cyvotia.app292885.components.ConnectivityComponent;
import com.cyvotia.app292885.components.StatsComponent;

public class ConnectivityReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityComponent connectivity = SystemManager.getInstance().getConnectivity();
		if(HttpUtils.isAirplaneMode(context))
		{
			StatsComponent.getLogger().debug("Airplane mode on");
			connectivity.setConnectionState(ConnectionState.AIRPLANE_MODE);
		}
		else
		{
			// The intent is not inspected: any broadcast with airplane mode off sets CONNECTED,
			// without checking an actual network.
			connectivity.setConnectionState(ConnectionState.CONNECTED);
		}
	}
}
