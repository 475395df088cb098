/*
 * Plain screen that only shows the fortestsonly layout.
 */
package com.cyvotia.app359102.activity;

import android.os.Bundle;

import com.cyvotia.app359102.R;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);
    }
}
