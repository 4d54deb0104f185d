/*
 * Base activity that routes its context through an optional wrapper from FaqManager, records the
 * screen name, inflates the subclass layout, sets a toolbar as action bar when one exists, then
 * runs the initViews, initData and bindEvents hooks in that order. A navigationBlocked flag is set
 * by onSaveInstanceState and onStop and cleared by onCreate, onStart and onResume. While it is
 * set, back presses and key-down events are swallowed.
 */
package com.cylalor.faqlib.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cylalor.faqlib.FaqManager;
import com.cylalor.faqlib.R;
import com.obrobex.firebase_analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenTracker;

public abstract class BaseActivity extends AppCompatActivity {

    private List<Object> pendingItems = new ArrayList<>();
    private boolean navigationBlocked;

    protected Toolbar toolbar;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper is optional; when FaqManager has none, the context is attached unchanged.
        if(FaqManager.getInstance().getWrapper() != null){
            super.attachBaseContext(FaqManager.getInstance().getWrapper().wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onBackPressed() {
        // While blocked, the back press is dropped instead of reaching the default handling.
        if (navigationBlocked) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A subclass returning true gets only the super call: no layout, toolbar or hooks, and the
        // flag is not reset here.
        if (shouldSkipInit()) {
            return;
        }

        try {
            // A failure to record the screen name is only printed, so it never stops creation.
            ScreenTracker.getInstance().currentScreen = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(getLayoutId());

        // Layouts without a view with id toolbar give null here, and no action bar is set.
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Views are looked up before data fills them, and events are bound last once both exist.
        initViews();
        initData();
        bindEvents();

        //init not blocked
        navigationBlocked = false;
    }

    public boolean shouldSkipInit() {
        return false;
    }

    @Override
    protected void onDestroy() {
        pendingItems.clear();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so no default key handling runs while blocked.
        if (navigationBlocked) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationBlocked = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK check holds on every API level from 11 up, so saving state always blocks
        // navigation there.
        if (Build.VERSION.SDK_INT >= 11) navigationBlocked = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        navigationBlocked = false;

        try{
            AnalyticsHelper.trackScreen(this, getClass().getSimpleName());
        } catch (Exception e){
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Navigation stays blocked until onStart or onResume clears the flag.
        navigationBlocked = true;
    }

    /**
     * Use this method to get the layout resource id
     *
     * @return the layout resource id of the activity
     */
    public abstract int getLayoutId();

    /**
     * Use this method to initialize the variables and instances
     */
    public abstract void initViews();

    /**
     * Use this method to insert data to the UI components
     */
    public abstract void initData();

    /**
     * Use this method to bind the UI components events
     */
    public abstract void bindEvents();
}
