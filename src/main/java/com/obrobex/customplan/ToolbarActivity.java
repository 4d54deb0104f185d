/*
 * Base screen that inflates the layout from getLayoutId, installs the view found by
 * ViewIds.toolbarId as the support action bar, and then lets the subclass wire its views in
 * setupViews. It also logs page views from onStart.
 */
package com.obrobex.customplan;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.analytics.Events;

public abstract class ToolbarActivity extends BaseLocaleActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        toolbar = findViewById(ViewIds.toolbarId);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // setupViews runs only when the toolbar exists, and it runs after setContentView, so
            // lookups in the subclass can find their views.
            setupViews();
        }
    }


    protected abstract void setupViews();

    protected abstract int getLayoutId();


    @Override
    protected void onStart() {
        super.onStart();
        try {
            Events.logPageView(this, getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


}
