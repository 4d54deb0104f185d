/*
 * Debug screen listing four ad categories, each showing the comma-joined names of the networks
 * enabled in AdConfig's static arrays. Tapping a row opens a multi-choice dialog that edits those
 * same arrays in place. Each change writes a bracketed list into an AdConfig string field and the
 * debug_sp preferences, then rebuilds the rows. initView must bind the list before initData
 * attaches the adapter, and onResume refills the rows each time the screen comes to the front.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug;

import app.ids.ViewIds;
import app.mvi.BaseActivity;
import app.adapters.SettingsAdapter;
import app.ui.binding.ListIncludeBinding;
import app.workout.CardState;
import ads2.AdConfig;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import splits.splitstraining.dothesplits.splitsin30days.utils.SharedPrefsUtils;

public class DebugAdActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled only by loadAdConfigs, which clears it first so that each reload yields exactly four
     * rows.
     */
    private ArrayList<CardState> adConfigs = new ArrayList<>();
    private SettingsAdapter adapter;
    private ListView listView;

    private void bindListView() {
        listView = findViewById(ViewIds.list);
    }

    /**
     * Needs listView from bindListView; if this runs first, listView is null and setAdapter fails.
     */
    private void setupAdapter() {
        adapter = new SettingsAdapter(this, adConfigs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void writeDebugPreference(String key, String value) {
        SharedPrefsUtils.INSTANCE.getPrefs(this, "debug_sp")
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * Joins the names whose flag is true. For example, names {a, b, c} with flags {true, false,
     * true} give a,c, and no set flags give an empty string. The flags array must be at least as
     * long as names.
     */
    private String joinSelectedItems(String[] names, boolean[] selected) {
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < names.length; ++index) {
            if (selected[index]) {
                builder.append(names[index]).append(",");
            }
        }

        // Drops the trailing comma left by the loop.
        if (builder.length() >= 1 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * ids supplies the dialog's item labels and checked their initial ticks; names supplies the
     * text written out. checked is changed directly, so when a caller passes AdConfig's arrays,
     * the change lasts after the dialog closes.
     */
    private void showMultiChoiceDialog(String title, String[] ids, boolean[] checked, String[] names) {
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(ids, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Every tick change rewrites the saved value at once; the dialog has no
                        // confirm button.
                        checked[which] = isChecked;
                        StringBuilder builder = new StringBuilder();
                        builder.append("[");

                        for (int index = 0; index < names.length; ++index) {
                            if (checked[index]) {
                                builder.append(names[index]).append(",");
                            }
                        }

                        if (builder.length() >= 1 && builder.charAt(builder.length() - 1) == ',') {
                            builder.deleteCharAt(builder.length() - 1);
                        }

                        // Brackets wrap the list. For example, names {x, y, z} with the first and
                        // last ticked give [x,z], and none ticked gives [].
                        builder.append("]");
                        // The title picks which AdConfig field and which preference key get the
                        // string; the key is the title itself.
                        if (title.equals("CardAds Config")) {
                            AdConfig.bannerConfigJson = builder.toString();
                            DebugAdActivity.this.writeDebugPreference("CardAds Config", builder.toString());
                        } else if (title.equals("BannerAds Config")) {
                            AdConfig.nativeConfigJson = builder.toString();
                            DebugAdActivity.this.writeDebugPreference("BannerAds Config", builder.toString());
                        } else if (title.equals("FullAds Config")) {
                            AdConfig.rewardConfigJson = builder.toString();
                            DebugAdActivity.this.writeDebugPreference("FullAds Config", builder.toString());
                        } else if (title.equals("VideoAds Config")) {
                            AdConfig.videoConfigJson = builder.toString();
                            DebugAdActivity.this.writeDebugPreference("VideoAds Config", builder.toString());
                        }

                        // Refreshes the rows so they show the edited flags while the dialog is
                        // still open.
                        DebugAdActivity.this.loadAdConfigs();
                    }
                })
                .show();
    }

    /**
     * Every row gets index 0 and is later matched only by its subtitle, so onItemClick depends on
     * these exact subtitle strings.
     */
    private void loadAdConfigs() {
        adConfigs.clear();
        CardState cardState = new CardState();
        cardState.setIndex(0);
        cardState.setSubtitle("CardAds Config");
        cardState.setTitle(joinSelectedItems(AdConfig.rewardNetworkNames, AdConfig.rewardNetworkEnabled));
        adConfigs.add(cardState);

        CardState nativeState = new CardState();
        nativeState.setIndex(0);
        nativeState.setSubtitle("BannerAds Config");
        nativeState.setTitle(joinSelectedItems(AdConfig.nativeNetworkNames, AdConfig.nativeNetworkEnabled));
        adConfigs.add(nativeState);

        CardState fullState = new CardState();
        fullState.setIndex(0);
        fullState.setSubtitle("FullAds Config");
        fullState.setTitle(joinSelectedItems(AdConfig.interstitialNetworkNames, AdConfig.interstitialNetworkEnabled));
        adConfigs.add(fullState);

        CardState videoState = new CardState();
        videoState.setIndex(0);
        videoState.setSubtitle("VideoAds Config");
        videoState.setTitle(joinSelectedItems(AdConfig.videoNetworkNames, AdConfig.videoNetworkEnabled));
        adConfigs.add(videoState);

        // The adapter must already exist from initData, or this call fails.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        setupAdapter();
    }

    @Override
    public void initView() {
        bindListView();
    }

    @Override
    public void initListeners() {
        getSupportActionBar().setTitle("DEBUG ads");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are identified by subtitle text, and an unknown subtitle makes the tap do nothing.
        // Each call passes the network names as labels, the enabled flags as ticks and the network
        // ids as the text to write.
        String subtitle = adConfigs.get(position).getSubtitle();
        if ("CardAds Config".equals(subtitle)) {
            showMultiChoiceDialog("CardAds Config", AdConfig.rewardNetworkNames, AdConfig.rewardNetworkEnabled, AdConfig.rewardNetworkIds);
        } else if ("BannerAds Config".equals(subtitle)) {
            showMultiChoiceDialog("BannerAds Config", AdConfig.nativeNetworkNames, AdConfig.nativeNetworkEnabled, AdConfig.nativeNetworkIds);
        } else if ("FullAds Config".equals(subtitle)) {
            showMultiChoiceDialog("FullAds Config", AdConfig.interstitialNetworkNames, AdConfig.interstitialNetworkEnabled, AdConfig.interstitialNetworkIds);
        } else if ("VideoAds Config".equals(subtitle)) {
            showMultiChoiceDialog("VideoAds Config", AdConfig.videoNetworkNames, AdConfig.videoNetworkEnabled, AdConfig.videoNetworkIds);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the platform back key code. The activity finishes here, and the event still goes on
        // to the base handler.
        if (keyCode == 4) {
            closeActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAdConfigs();
    }

    @Override
    public View createContentView() {
        ListIncludeBinding binding = ListIncludeBinding.inflate(this.getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public String getScreenName() {
        return "DebugAdActivity";
    }
}
