/*
 * Turns a list of CardState items into settings rows for a list view. getView inflates a
 * left-to-right or right-to-left row layout to match the current locale and caches the row's child
 * views in a ViewHolder stored as its tag. It then uses the item's index to pick what the row
 * shows: 5 a title line only, 6 an extra panel, 8 the root layout only, and any other index the
 * title layout, with extra handling for 0, 2 and 7. After that, the value, summary and icon views
 * are set for every row.
 */
package app.adapters;

import app.ids.ColorIds;
import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import app.language.LocaleHelper;
import app.workout.CardState;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    /**
     * The caller's list, stored without copying; getCount, getItem and getView read it directly,
     * so callers change it and then call notifyDataSetChanged.
     */
    private ArrayList<CardState> items;

    private Context context;

    /**
     * Chooses the badge image in index-6 rows: 0 gives badgeDefault, 1 gives badgeAlternate, and
     * any other value leaves the image as the recycled row had it.
     */
    private int radioState = 0;

    public SettingsAdapter(Context context, ArrayList<CardState> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed before a
        // row.
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once. Because rows are recycled, any view a branch below leaves untouched
        // keeps whatever state the previous item gave it.
        if (convertView == null) {

            // The locale is checked only at inflation, so a recycled row keeps the layout
            // direction it was first inflated with.
            if (!LocaleHelper.isRtlLanguage(context)) {
                convertView = LayoutInflater.from(context).inflate(ResourceIdsUpper.settingsItem, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(ResourceIdsUpper.settingsItemRtl, null);
            }

            viewHolder = new ViewHolder();

            viewHolder.setTitleText((TextView) convertView.findViewById(ViewIds.itemTitle));
            viewHolder.setTitleLayout((RelativeLayout) convertView.findViewById(ViewIds.itemTitleLayout));
            viewHolder.setSubtitleText((TextView) convertView.findViewById(ViewIds.itemSubtitle));
            viewHolder.setRadioLayout((RelativeLayout) convertView.findViewById(ViewIds.itemRadioLayout));
            viewHolder.setSwitch((SwitchCompat) convertView.findViewById(ViewIds.itemSwitch));
            viewHolder.setSummaryText((TextView) convertView.findViewById(ViewIds.itemSummary));
            viewHolder.setIconView((ImageView) convertView.findViewById(ViewIds.itemIcon));
            viewHolder.setExtraLayout((LinearLayout) convertView.findViewById(ViewIds.itemExtraLayout));
            viewHolder.setArrowIcon((ImageView) convertView.findViewById(ViewIds.itemArrow));
            viewHolder.setPrimaryText((TextView) convertView.findViewById(ViewIds.itemPrimaryText));
            viewHolder.setSecondaryText((TextView) convertView.findViewById(ViewIds.itemSecondaryText));
            viewHolder.setBadgeIcon((ImageView) convertView.findViewById(ViewIds.itemBadge));
            viewHolder.setValueText((TextView) convertView.findViewById(ViewIds.itemValue));
            viewHolder.setChevron((ImageView) convertView.findViewById(ViewIds.itemChevron));
            viewHolder.setRootLayout((RelativeLayout) convertView.findViewById(ViewIds.itemRootLayout));

            // The tag is the only link from a recycled row back to its holder; the else branch
            // casts it back.
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        CardState item = items.get(position);

        // The value text depends only on selection, so it applies to rows of every index.
        if (item.isSelected()) {
            viewHolder.getValueText().setVisibility(View.VISIBLE);
        } else
            viewHolder.getValueText().setVisibility(View.GONE);

        // Index-5 rows show only the plain title text, filled from the subtitle. isEnabled below
        // also makes them unclickable.
        if (item.getIndex() == 5) {
            viewHolder.getTitleText().setVisibility(View.VISIBLE);
            viewHolder.getTitleLayout().setVisibility(View.GONE);
            viewHolder.getExtraLayout().setVisibility(View.GONE);
            viewHolder.getRootLayout().setVisibility(View.GONE);
            viewHolder.getTitleText().setText(item.getSubtitle());
        } else if (item.getIndex() == 6) {
            viewHolder.getTitleText().setVisibility(View.GONE);
            viewHolder.getTitleLayout().setVisibility(View.GONE);
            viewHolder.getExtraLayout().setVisibility(View.VISIBLE);
            viewHolder.getRootLayout().setVisibility(View.GONE);

            // TextUtils.isEmpty treats null as empty. A name gives the active arrow, a visible
            // badge and the highlight colour; with no name the arrow image changes, but its
            // visibility is not set here.
            if (!TextUtils.isEmpty(item.getName())) {
                viewHolder.getArrowIcon().setVisibility(View.VISIBLE);
                viewHolder.getArrowIcon().setImageResource(DrawableRes.arrowActive);
                viewHolder.getBadgeIcon().setVisibility(View.VISIBLE);
                viewHolder.getSecondaryText().setTextColor(context.getResources().getColor(ColorIds.highlightText));
            } else {
                viewHolder.getArrowIcon().setImageResource(DrawableRes.arrowInactive);
                viewHolder.getBadgeIcon().setVisibility(View.GONE);
                viewHolder.getSecondaryText().setTextColor(context.getResources().getColor(ColorIds.mutedText));
            }

            // A null or empty subtitle falls back to defaultPrimaryText.
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                viewHolder.getPrimaryText().setText(item.getSubtitle());
            } else
                viewHolder.getPrimaryText().setText(context.getString(ResourceIds.defaultPrimaryText));

            // The title wins. Otherwise the default text is used only when the name is also empty;
            // with a name but no title, the secondary text keeps its earlier value.
            if (!TextUtils.isEmpty(item.getTitle())) {
                viewHolder.getSecondaryText().setText(item.getTitle());
            } else if (TextUtils.isEmpty(item.getName())) {
                viewHolder.getSecondaryText().setText(context.getString(ResourceIds.defaultSecondaryText));
            }

            if (radioState == 0) {
                viewHolder.getBadgeIcon().setImageResource(DrawableRes.badgeDefault);
            } else if (radioState == 1) {
                viewHolder.getBadgeIcon().setImageResource(DrawableRes.badgeAlternate);
            }

        } else if (item.getIndex() == 8) {
            // Index-8 rows show only the root layout; chevron, switch and radio layout keep their
            // recycled state.
            viewHolder.getTitleText().setVisibility(View.GONE);
            viewHolder.getTitleLayout().setVisibility(View.GONE);
            viewHolder.getExtraLayout().setVisibility(View.GONE);
            viewHolder.getRootLayout().setVisibility(View.VISIBLE);
        } else {

            // The chevron, switch and root layout are hidden first so that cases 2 and 7 below can
            // turn one back on for this row alone.
            viewHolder.getTitleText().setVisibility(View.GONE);
            viewHolder.getTitleLayout().setVisibility(View.VISIBLE);
            viewHolder.getExtraLayout().setVisibility(View.GONE);
            viewHolder.getChevron().setVisibility(View.GONE);
            viewHolder.getRootLayout().setVisibility(View.GONE);
            viewHolder.getSwitch().setVisibility(View.GONE);

            viewHolder.getSubtitleText().setText(item.getSubtitle());

            // Index 0 hides the radio layout, 2 shows it with the switch, and 7 shows the chevron.
            // Any other index leaves the radio layout's visibility as the recycled row had it.
            switch (item.getIndex()) {
                case 0:
                    viewHolder.getRadioLayout().setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.getRadioLayout().setVisibility(View.VISIBLE);
                    viewHolder.getSwitch().setVisibility(View.VISIBLE);

                    // Logs the row position and enabled state at verbose level.
                    Log.v("RADIOBUGTONS", "position = " + position + ", isChecked = " + item.isEnabled());

                    // The switch is detached before setChecked and attached again after, so it
                    // ends up as the radio layout's last child. This needs the switch to be either
                    // that layout's child or parentless, or addView throws.
                    viewHolder.getRadioLayout().removeView(viewHolder.getSwitch());
                    viewHolder.getSwitch().setChecked(item.isEnabled());
                    viewHolder.getRadioLayout().addView(viewHolder.getSwitch());

                    // This hide only sticks when the title is empty, because the summary step
                    // after the branches runs for every row and shows the summary again for a
                    // non-empty title.
                    viewHolder.getSummaryText().setVisibility(View.GONE);
                    break;
                case 7:
                    viewHolder.getChevron().setVisibility(View.VISIBLE);
                    break;
            }
        }
        // getTitle must not return null here, because equals is called on it; an empty string
        // hides the summary.
        if (!item.getTitle().equals("")) {
            viewHolder.getSummaryText().setVisibility(View.VISIBLE);
            viewHolder.getSummaryText().setText(item.getTitle());
        } else {
            viewHolder.getSummaryText().setVisibility(View.GONE);
        }

        // The count is passed to setImageResource, so it holds a drawable resource id; 0 means no
        // icon.
        if (item.getCount() != 0) {
            viewHolder.getIconView().setVisibility(View.VISIBLE);
            viewHolder.getIconView().setImageResource(item.getCount());
        } else
            viewHolder.getIconView().setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Index-5 rows report themselves as disabled, so the list does not treat them as
        // clickable.
        return items.get(position).getIndex() != 5;
    }

    /**
     * Caches the fifteen child views found once per inflated row, so rebinding skips findViewById.
     * A lookup that finds nothing leaves null, and any getter use on that row then fails.
     */
    class ViewHolder {

        private TextView primaryText, secondaryText, valueText;
        private TextView summary, subtitle, title;
        private ImageView badgeIcon, arrowIcon, icon, chevron;
        private LinearLayout extraLayout;
        private SwitchCompat switchView;
        private RelativeLayout radioLayout, rootLayout, titleLayout;

        TextView getPrimaryText() {
            return primaryText;
        }

        TextView getSecondaryText() {
            return secondaryText;
        }

        TextView getSummaryText() {
            return summary;
        }

        ImageView getBadgeIcon() {
            return badgeIcon;
        }

        ImageView getChevron() {
            return chevron;
        }

        ImageView getArrowIcon() {
            return arrowIcon;
        }

        RelativeLayout getRadioLayout() {
            return radioLayout;
        }

        RelativeLayout getTitleLayout() {
            return titleLayout;
        }

        RelativeLayout getRootLayout() {
            return rootLayout;
        }

        LinearLayout getExtraLayout() {
            return extraLayout;
        }

        TextView getSubtitleText() {
            return subtitle;
        }

        TextView getTitleText() {
            return title;
        }

        TextView getValueText() {
            return valueText;
        }

        ImageView getIconView() {
            return icon;
        }

        SwitchCompat getSwitch() {
            return switchView;
        }

        void setPrimaryText(TextView text) {
            primaryText = text;
        }

        void setSwitch(SwitchCompat switchView) {
            this.switchView = switchView;
        }

        void setSecondaryText(TextView text) {
            secondaryText = text;
        }

        void setSummaryText(TextView text) {
            summary = text;
        }

        void setTitleText(TextView text) {
            title = text;
        }

        void setBadgeIcon(ImageView imageView) {
            badgeIcon = imageView;
        }

        void setRadioLayout(RelativeLayout radioLayout) {
            this.radioLayout = radioLayout;
        }

        void setArrowIcon(ImageView imageView) {
            arrowIcon = imageView;
        }

        void setChevron(ImageView imageView) {
            chevron = imageView;
        }

        void setRootLayout(RelativeLayout relativeLayout) {
            this.rootLayout = relativeLayout;
        }

        void setTitleLayout(RelativeLayout titleLayout) {
            this.titleLayout = titleLayout;
        }

        void setSubtitleText(TextView text) {
            subtitle = text;
        }

        void setValueText(TextView valueText) {
            this.valueText = valueText;
        }

        void setIconView(ImageView imageView) {
            icon = imageView;
        }

        void setExtraLayout(LinearLayout extraLayout) {
            this.extraLayout = extraLayout;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates: BaseAdapter tells registered observers, and the list calls getView again
        // for visible rows.
        super.notifyDataSetChanged();
    }

}
