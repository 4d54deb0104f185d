/*
 * Shows a list of ad items as image cards in a RecyclerView and reports card binds and taps to one
 * optional listener. Items are appended with addItems and read by position; getItemCount and the
 * bind and recycle paths all go through the shared items list. Each holder is a FixedSizeLayout
 * with the image view underneath and a full-size FrameLayout on top that takes taps. Binding shows
 * the item's main image, either from a ready bitmap or through ImageLoader2, and sets the tap
 * handler; recycling cancels that load and removes the handler. clear empties the list, refreshes
 * the view and drops the listener.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdContent;
import app.ads.ClonedAd;
import app.ads.ViewClickListener;
import app.media.ImageData;

public class CardAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List items;
    /**
     * Optional; every use checks it for null, so a null listener silences bind and tap reports.
     */
    public OnCardClickListener clickListener;

    public CardAdapter(final Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Reports the position to the listener before anything else, so the report comes on every
     * bind, whether or not an item exists there. A position past the end of the list gives a null
     * ad, and the image is left as it was. Items are cast to ClonedAd, so any other type in the
     * list throws ClassCastException here.
     */
    public void bindCard(final CardViewHolder holder, final int position) {
        if (clickListener != null) {
            clickListener.onCardClick(position);
        }

        final AdContent ad = (items.size() > position) ? (ClonedAd) items.get(position) : null;
        final ImageData imageData = ad != null ? ad.getMainImage() : null;
        if (imageData != null) {
            // The size is set before any pixels, so the view can reserve the image's size even
            // while the bitmap is still loading.
            holder.mediaView.setImageSize(imageData.getWidth(), imageData.getHeight());
            final Bitmap bitmap = imageData.getBitmap();
            if (bitmap != null) {
                holder.mediaView.setImageBitmap(bitmap);
            } else {
                // No decoded bitmap yet, so ImageLoader2 is asked to load this image into the
                // view.
                ImageLoader2.load(imageData, holder.mediaView);
            }
        }

        // Tags each card by position, e.g. position 3 gives "card_3".
        holder.mediaView.setContentDescription("card_" + position);

        // A new handler is set on every bind, replacing whatever the recycled holder had; a tap
        // reports the tapped view with the value 1.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if (clickListener != null) {
                    clickListener.onClick(v, 1);
                }
            }
        });
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
        // The listener is dropped after the refresh, so later binds and taps report nothing until
        // setClickListener is called again.
        clickListener = null;
    }

    @Override
    public CardAdapter.CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type argument is ignored, so every view type gets this same layout; the parent is
        // only checked for clickability.
        final FixedSizeLayout fixedContainer = new FixedSizeLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        fixedContainer.setLayoutParams(params);

        final ImageMediaView imageView = new ImageMediaView(context);

        DensityScaler.setTestId(imageView, "card_media_view");
        fixedContainer.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        //Container to hold imageView click events
        final FrameLayout container = new FrameLayout(context);
        // The pressed highlight is added only when the RecyclerView itself is clickable.
        if (viewGroup.isClickable()) {
            DensityScaler.setClickableBackground(container, 0, 0x44C5EAF8);
        }
        // Added after the image view so it is drawn on top and receives the taps.
        fixedContainer.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        return new CardViewHolder(fixedContainer, imageView, container);
    }

    /**
     * The first card is type 1, the last is type 2 and the rest are type 0; with 3 items this
     * gives 1, 0, 2. With a single item, position 0 matches the first test and gets 1.
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            return 1;
        } else if (position == items.size() - 1) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * getAdapterPosition returns -1 for a holder that is no longer attached to the data; the range
     * check then gives a null ad, so no load is cancelled, while the image data and click handler
     * are still cleared.
     */
    public void unbindCard(final CardViewHolder holder) {
        final int position = holder.getAdapterPosition();
        final AdContent ad = (position >= 0 && position < items.size()) ? (ClonedAd) items.get(position) : null;
        holder.mediaView.setImageData(null);
        final ImageData imageData = ad != null ? ad.getMainImage() : null;

        if (imageData != null) {
            ImageLoader2.cancel(imageData, holder.mediaView);
        }
        holder.container.setOnClickListener(null);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        bindCard((CardViewHolder) viewHolder, position);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder viewHolder) {
        unbindCard((CardViewHolder) viewHolder);
    }

    public void setClickListener(final OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addItems(final List newCards) {
        items.addAll(newCards);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ViewHolder for the cards, holding the media view and the click container
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public final ImageMediaView mediaView;
        public final FrameLayout container;

        public CardViewHolder(final FrameLayout itemView, final ImageMediaView mediaView, final FrameLayout container) {
            super(itemView);
            this.mediaView = mediaView;
            this.container = container;
        }
    }

    /**
     * Its size fields start at 0, so the fallback in onMeasure gives 0 unless a caller sets them.
     */
    public static class FixedSizeLayout extends FrameLayout {

        public int fixedWidth;
        public int fixedHeight;

        public FixedSizeLayout(final Context context) {
            super(context);
        }

        /**
         * Keeps the parent's measure mode and swaps in the fixed size only when the spec's size is
         * 0. For example, width spec size 0 with fixedWidth 300 becomes a size-300 spec in the
         * same mode.
         */
        @Override
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

            // A zero size falls back to the fixed size
            int receivedWidth = View.MeasureSpec.getSize(widthMeasureSpec),
                    receivedHeight = View.MeasureSpec.getSize(heightMeasureSpec);

            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec),
                    heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

            if (receivedWidth == 0) {
                receivedWidth = fixedWidth;
            }

            if (receivedHeight == 0) {
                receivedHeight = fixedHeight;
            }

            super.onMeasure(
                    View.MeasureSpec.makeMeasureSpec(receivedWidth, widthMode),
                    View.MeasureSpec.makeMeasureSpec(receivedHeight, heightMode));
        }
    }

    /*
     This listener is triggered when a card is bound to a view holder,
     to indicate the card's position.
     */
    public interface OnCardClickListener extends ViewClickListener {

        void onCardClick(int position);
    }

}
