/*
 * Reports a load failure in a dialog: the slider spinner is hidden, the refresh button is shown so
 * a retry is possible, and the message's "text" string is handed to DialogUtils.showErrorDialog.
 */
package com.cyvotia.app359102.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.handler.ActivityHandler;
import com.cyvotia.app359102.util.DialogUtils;

public final class ToastHandler
    implements ActivityHandler
{

    public ToastHandler()
    {
    }

    @Override
    public final void dispatch(BaseActivity activity, Message message)
    {
        View view = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        DialogUtils.showErrorDialog(activity, message.getData().getString("text"));
    }
}
