/*
 * Supplies its layout to BaseActivity and wires two buttons in initView, which runs once the
 * layout is set, so findViewById finds them.
 */
package com.example.watermark;

import android.os.Bundle;
import android.view.View;

import com.example.base.BaseActivity;

/** The exit screen HomeActivity's Back leads to: Exit closes the app, Cancel goes back to Home. */
public class CustomAdsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_ads;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.mBtnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and every activity below it in the task, which closes the
                // app's screens.
                finishAffinity();
            }
        });
        findViewById(R.id.mBtnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new HomeActivity and finishes this screen, so it is not left on the
                // back stack.
                openActivity(HomeActivity.class);
                finish();
            }
        });
    }
}
