/*
 * Shows the no-connection state: both the error view and the slider get the fixed text "No
 * Internet Connection", and the view switcher shows the error view with the message's "view" id
 * and "section".
 */
package com.cyvotia.app359102.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.handler.ActivityHandler;

public final class NoInternetHandler
    implements ActivityHandler
{

    public NoInternetHandler()
    {
    }

    @Override
    public final void dispatch(BaseActivity activity, Message message)
    {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // Bundle.getInt gives 0 for a missing "view" key, and getString gives null for a missing
        // "section"; both are passed on to the view switcher as they are.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View refresh = activity.findViewById(R.id.slider_refresh);
        // The spinner is hidden and refresh is shown so the user can retry.
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
