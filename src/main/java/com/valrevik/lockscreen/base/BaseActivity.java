/*
 * Order matters in onCreate: the content view must be set before ButterKnife.bind and
 * findViewById, or neither finds any view.
 */
package com.valrevik.lockscreen.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.valrevik.lockscreen.R;

/**
 * Sets the layout, binds the views and, when the layout has a toolbar, makes it the action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Stays null for layouts without a toolbar, so subclasses must check before using it.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }
}
