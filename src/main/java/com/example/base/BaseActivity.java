/*
 * Screens subclass this and supply a layout id and an initView body; onCreate calls them in a
 * fixed order, so initView always sees bound views.
 */
package com.example.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout the screen names, binds its views and hands over to
 * initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up views that only
        // exist once it is inflated.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public void openActivity(Class<?> activityClass) {
        // Starts the target screen without extras and does not finish this one, so Back returns
        // here.
        startActivity(new Intent(this, activityClass));
    }
}
