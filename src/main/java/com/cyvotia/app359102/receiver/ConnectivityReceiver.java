package com.cyvotia.app359102.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
    NetworkStateModule connectionModule = SystemManager.getInstance().getFeeds();
    boolean isAirplaneModeOn = HttpHelper.isAirplaneMode(context);
    // Any broadcast received outside airplane mode sets CONNECTED. The intent's own network
    // details are never read.
    if (isAirplaneModeOn)
    {
      LoggerModule.getLogger().info("Airplane mode on");
      connectionModule.setState(ConnectionState.AIRPLANE_MODE);
    }
    else
    {
      connectionModule.setState(ConnectionState.CONNECTED);
    }
  }
}
