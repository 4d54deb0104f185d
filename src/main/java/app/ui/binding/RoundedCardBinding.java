/*
 * Binds a card layout whose root is a RoundKornerFrameLayout. bind casts the root first, then
 * finds five required children in order: a title, a thumbnail image and three more text views. It
 * stores them with the root in public final fields. The root is also exposed as cardFrame, so
 * getRoot and cardFrame return the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

public final class RoundedCardBinding implements ViewBinding {
    private final RoundKornerFrameLayout rootFrame;

    public final RoundKornerFrameLayout cardFrame;
    public final TextView titleText;
    public final ImageView thumbImage;
    public final TextView subtitleText;
    public final TextView durationText;
    public final TextView countText;

    private RoundedCardBinding(
            RoundKornerFrameLayout rootFrame,
            RoundKornerFrameLayout cardFrame,
            TextView titleText,
            ImageView thumbImage,
            TextView subtitleText,
            TextView durationText,
            TextView countText
    ) {
        this.rootFrame = rootFrame;
        this.cardFrame = cardFrame;
        this.titleText = titleText;
        this.thumbImage = thumbImage;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.countText = countText;
    }

    public static RoundedCardBinding bind(View rootView) {
        // Unlike the other bindings here, the root cast comes first. A root of any other class
        // throws ClassCastException before any child is searched.
        RoundKornerFrameLayout cardFrame = (RoundKornerFrameLayout) rootView;
        // i is reassigned before each lookup, so the throw at the end names the first missing ID.
        int i = ViewIds.card_title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (titleText != null) {
            i = ViewIds.card_thumb_image;
            ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (thumbImage != null) {
                i = ViewIds.card_subtitle_text;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (subtitleText != null) {
                    i = ViewIds.card_duration_text;
                    TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (durationText != null) {
                        i = ViewIds.card_count_text;
                        TextView countText = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (countText != null) {
                            // cardFrame fills both the private rootFrame and the public cardFrame
                            // field.
                            return new RoundedCardBinding(
                                    cardFrame,
                                    cardFrame,
                                    titleText,
                                    thumbImage,
                                    subtitleText,
                                    durationText,
                                    countText
                            );
                        }
                    }
                }
            }
        }
        // Example: if the title and thumbnail are present but the subtitle is missing, i is
        // ViewIds.card_subtitle_text and the duration and count lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public RoundKornerFrameLayout getRoot() {
        return rootFrame;
    }
}
