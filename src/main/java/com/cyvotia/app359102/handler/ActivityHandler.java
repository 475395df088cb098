/*
 * Contract for handling a Message sent to an activity.
 */
package com.cyvotia.app359102.handler;

import android.os.Message;

import com.cyvotia.app359102.activity.BaseActivity;

public interface ActivityHandler
{
	
	void dispatch(BaseActivity activity, Message msg);
	
}
