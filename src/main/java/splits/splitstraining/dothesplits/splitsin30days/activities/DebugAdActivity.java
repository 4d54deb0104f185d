/*
 * Shows a debug list of four ad categories (card, banner, full, video), each with a summary of the
 * ad names currently selected. Tapping a row opens a multi-choice dialog over AdConfig's static
 * name, selection and alias arrays for that category. Every tick updates the shared selection
 * array, stores a bracketed alias list both in the matching AdConfig config field and in the
 * "debug_sp" preferences, and rebuilds the list. The row title is the only link between a row, its
 * arrays and its preference key.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.utils.PrefUtils;

import databinding.ActivityDebugBinding;

import base.BaseActivity;
import model.ConfigItem;
import adapter.ConfigAdapter;
import ads.AdConfig;

/**
 * DebugAdActivity 这个页面，只是用来配置各类广告（卡片、横幅、全屏、视频）的调试选项
 */
public class DebugAdActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView settingList;

    private ConfigAdapter adapter;
    /**
     * loadConfigItems clears and refills this same list instance, the one setupList handed to the
     * adapter, and then calls notifyDataSetChanged.
     */
    private ArrayList<ConfigItem> configItems = new ArrayList<>();

    @Override
    public View getContentView() {
        return ActivityDebugBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    public void initViews() {
        bindSettingList();
    }

    @Override
    public void setupViews() {
        setupList();
    }

    @Override
    public void setupActionBar() {
        getSupportActionBar().w("DEBUG ads");
        getSupportActionBar().s(true);
    }

    @Override
    public String getScreenName() {
        return "DebugAdActivity";
    }

    private void closeScreen() {
        finish();
    }

    private void bindSettingList() {
        settingList = findViewById(R.id.setting_list);
    }

    /**
     * Joins the names whose flag is set, in array order; e.g. names {"A","B","C"} with flags
     * {true,false,true} give "A,C", and no flags set give "". The flags array must be at least as
     * long as the names array.
     */
    private String joinSelected(String[] adsName, boolean[] selectedChecked) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < adsName.length; i++) {
            if (selectedChecked[i]) {
                str.append(adsName[i]).append(",");
            }
        }
        // Each name is appended with a trailing comma, so the last one is dropped; the length
        // check keeps an empty builder from being indexed at -1.
        if (str.length() >= 1 && str.charAt(str.length() - 1) == ',') {
            str.deleteCharAt(str.length() - 1);
        }
        return str.toString();
    }

    /**
     * Rebuilds all four rows from AdConfig's current selections. It uses adapter, so setupList
     * must already have run.
     */
    private void loadConfigItems() {
        configItems.clear();

        ConfigItem cardAdItem = new ConfigItem();
        cardAdItem.setType(0);
        cardAdItem.setTitle("CardAds Config");
        cardAdItem.setSummary(joinSelected(AdConfig.cardAdNames, AdConfig.cardAdSelected));
        configItems.add(cardAdItem);

        ConfigItem bannerAdItem = new ConfigItem();
        bannerAdItem.setType(0);
        bannerAdItem.setTitle("BannerAds Config");
        bannerAdItem.setSummary(joinSelected(AdConfig.bannerAdNames, AdConfig.bannerAdSelected));
        configItems.add(bannerAdItem);

        ConfigItem fullAdItem = new ConfigItem();
        fullAdItem.setType(0);
        fullAdItem.setTitle("FullAds Config");
        fullAdItem.setSummary(joinSelected(AdConfig.fullAdNames, AdConfig.fullAdSelected));
        configItems.add(fullAdItem);

        ConfigItem videoAdItem = new ConfigItem();
        videoAdItem.setType(0);
        videoAdItem.setTitle("VideoAds Config");
        videoAdItem.setSummary(joinSelected(AdConfig.videoAdNames, AdConfig.videoAdSelected));
        configItems.add(videoAdItem);

        adapter.notifyDataSetChanged();
    }

    /**
     * Needs settingList from bindSettingList (run in initViews) and must run before the first
     * loadConfigItems, which happens in onResume.
     */
    private void setupList() {
        adapter = new ConfigAdapter(this, configItems);
        settingList.setAdapter(adapter);
        settingList.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The key is the row title and the value is the bracketed alias list; apply() writes
     * asynchronously.
     */
    private void saveDebugValue(String key, String value){
        PrefUtils.INSTANCE.getPreferences(this, "debug_sp")
                .edit().putString(key, value).apply();
    }

    /**
     * selectedChecked is the category's shared AdConfig array, passed both as the dialog's initial
     * state and as the array updated on each tick. That is how the summary and later dialogs see
     * the change.
     */
    private void showMultiChoiceDialog(final String title, final String[] adsName, final boolean[] selectedChecked, final String[] adsAlias) {
        new AlertDialog.Builder(this).setMultiChoiceItems(
                adsName, selectedChecked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which, boolean isChecked) {
                        // Record the tick before rebuilding, because the loop below reads every
                        // flag.
                        selectedChecked[which] = isChecked;
                        StringBuilder buffer = new StringBuilder();
                        buffer.append("[");
                        // Aliases rather than display names are collected, using the same indexes
                        // as the flags; e.g. aliases {"x","y"} with only the second ticked give
                        // "[y]", and none ticked give "[]".
                        for (int i = 0; i < adsAlias.length; i++) {
                            if (selectedChecked[i]) {
                                buffer.append(adsAlias[i]).append(",");
                            }
                        }
                        if (buffer.length() >= 1 && buffer.charAt(buffer.length() - 1) == ',') {
                            buffer.deleteCharAt(buffer.length() - 1);
                        }
                        buffer.append("]");

                        // Titles other than the four known ones change nothing here and only
                        // reload the list.
                        if (title.equals("CardAds Config")) {
                            AdConfig.cardConfig = buffer.toString();
                            saveDebugValue("CardAds Config", buffer.toString());
                        } else if (title.equals("BannerAds Config")) {
                            AdConfig.bannerConfig = buffer.toString();
                            saveDebugValue("BannerAds Config", buffer.toString());
                        } else if (title.equals("FullAds Config")) {
                            AdConfig.fullConfig = buffer.toString();
                            saveDebugValue("FullAds Config", buffer.toString());
                        } else if(title.equals("VideoAds Config")) {
                            AdConfig.videoConfig = buffer.toString();
                            saveDebugValue("VideoAds Config", buffer.toString());
                        }

                        // Reloading while the dialog is still open refreshes the row summary after
                        // every tick, not only when the dialog closes.
                        loadConfigItems();

                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    }
                }).v();
    }

    /**
     * The tapped row's title picks the category; that category's names, flags and aliases arrays
     * are expected to line up index by index.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = configItems.get(position).getTitle();

        if ("CardAds Config".equals(title)) {
            showMultiChoiceDialog("CardAds Config", AdConfig.cardAdNames, AdConfig.cardAdSelected, AdConfig.cardAdAliases);
        } else if ("BannerAds Config".equals(title)) {
            showMultiChoiceDialog("BannerAds Config", AdConfig.bannerAdNames, AdConfig.bannerAdSelected, AdConfig.bannerAdAliases);
        } else if ("FullAds Config".equals(title)) {
            showMultiChoiceDialog("FullAds Config", AdConfig.fullAdNames, AdConfig.fullAdSelected, AdConfig.fullAdAliases);
        } else if("VideoAds Config".equals(title)) {
            showMultiChoiceDialog("VideoAds Config", AdConfig.videoAdNames, AdConfig.videoAdSelected, AdConfig.videoAdAliases);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is requested here, and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the summaries reflect AdConfig as it stands when the screen
        // comes back.
        loadConfigItems();
    }
}
