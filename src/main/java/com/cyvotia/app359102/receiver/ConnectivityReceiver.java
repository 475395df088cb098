/*
 * Broadcast receiver that turns each connectivity change into a ConnectionState in the shared
 * network state module and logs when airplane mode is detected.
 */
package com.cyvotia.app359102.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.component.ConnectionState;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.component.NetworkStateModule;
import com.cyvotia.app359102.util.HttpHelper;

public class ConnectivityReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    NetworkStateModule connectionModule = SystemManager.getInstance().getNetworkState();
    // Airplane mode is checked first, so it takes priority even when the broadcast carries
    // connectivity data.
    boolean isAirplaneModeOn = HttpHelper.isAirplaneMode(context);
    // Outside airplane mode, a broadcast that reports no connectivity sets DISCONNECTED and any
    // other sets CONNECTED.
    if (isAirplaneModeOn)
    {
      LoggerModule.getLogger().info("Airplane mode on");
      connectionModule.setState(ConnectionState.AIRPLANE_MODE);
    }
    else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
    {
      connectionModule.setState(ConnectionState.DISCONNECTED);
    }
    else
    {
      // This branch is also reached when the broadcast lacks EXTRA_NO_CONNECTIVITY, because that
      // extra defaults to false.
      connectionModule.setState(ConnectionState.CONNECTED);
    }
  }
}
