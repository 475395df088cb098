package com.cyvotia.app359102.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.handler.ActivityHandler;

/**
 * Shows a failed feed load. It puts the text for the "result" code in the error view and the fixed
 * text "Aw Snap!" in the slider. It then swaps the spinner for the refresh button and has the
 * view switcher show the error view for "view" and "section".
 */
public final class FeedErrorHandler
    implements ActivityHandler
{

    public FeedErrorHandler()
    {
    }

    @Override
    public final void dispatch(BaseActivity activity, Message message)
    {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(ResultCodes.getResultMessage(activity, result));
        sliderText.setText("Aw Snap!");
        View refresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
