/*
 * Animates a row of StarCheckView stars and records a chosen rating. startAnimation works only
 * while no rating is set: it checks one star at a time, 160 ms apart through the Handler. After
 * the last star's check animation ends, it clears all stars and rocks the last one for 2 s.
 * updateRating stores the rating, cancels pending steps, sets locked to block the rocking, ends
 * any running rotation and checks stars 0 to rating at once.
 */
package ui.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.StarCheckView;

import java.util.List;

public class StarRatingController {

    public interface Callback {

    }

    private List<StarCheckView> stars;
    private ObjectAnimator animator;

    /**
     * This Handler binds to the Looper of the thread that creates the controller. Messages with
     * what 1 carry the next index in arg1, the last index in arg2 and the animate flag in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int index = msg.arg1;
                int targetPosition = msg.arg2;
                boolean animate = (Boolean) msg.obj;
                animateStep(index, targetPosition, animate);
            }
        }
    };

    /**
     * -1 means no rating has been chosen, and startAnimation acts only while this stays negative.
     */
    private int currentPosition = -1;
    /**
     * Read when the last star's animation ends: once updateRating sets it, the stars are not
     * cleared and the rotation does not start.
     */
    private boolean locked = false;

    public StarRatingController(List<StarCheckView> stars) {
        this.stars = stars;
    }

    private void resetStars() {
        if (stars == null) {
            return;
        }

        for (StarCheckView star : stars) {
            if (star != null) {
                star.setCheck(false);
            }
        }
    }

    private void animateLastStar(final boolean animate) {
        if (stars == null || stars.size() <= 0) return;
        final StarCheckView lastStar = stars.get(stars.size() - 1);
        if (lastStar == null) return;

        lastStar.setOnAnimationEnd(new StarCheckView.OnAnimationEndListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animate && (!locked)) {
                    resetStars();
                    // Rotates 20, -20, 20, -20, then back to 0 degrees over 2000 ms. The end
                    // listener clears animator so updateRating only ends a rotation that is still
                    // running.
                    animator = ObjectAnimator.ofFloat(lastStar, "rotation", 20, -20, 20, -20, 0);
                    animator.setDuration(2000);
                    animator.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animator = null;
                        }
                    });
                    animator.start();
                }
            }
        });
    }

    // Checks the stars one after another, then wiggles the last one.
    private void animateStep(int index, int targetPosition, boolean animate) {
        // Example with 5 stars and target 4: indexes 0 to 4 are checked, then index 5 exceeds the
        // target and the rotation is set up on the last star.
        if (targetPosition < index || stars == null || stars.size() <= index || index < 0) {
            animateLastStar(animate);
            return;
        }

        StarCheckView target = stars.get(index);
        if (target == null) {
            animateLastStar(animate);
            return;
        }

        target.setPosition(index);
        target.setChecked(true, true);

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = index + 1;
        msg.arg2 = targetPosition;
        msg.obj = animate;
        // At 160 ms per step, the fifth of five stars is checked 640 ms after the first.
        handler.sendMessageDelayed(msg, 160);
    }
    
    public boolean updateRating(int rating) {
        // Repeating the current rating returns false and changes no star.
        if (currentPosition == rating) {
            return false;
        }
        currentPosition = rating;
        // Cancels remaining steps, so the check sequence stops where it was.
        handler.removeMessages(1);
        locked = true;

        if (animator != null) {
            animator.end();
        }

        // Stars with index up to and including rating are checked; for example, rating 2 checks
        // the first three.
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setChecked(i <= rating, false);
        }
        return true;
    }

    public void startAnimation() {
        if (stars == null) return;
        // locked is reset so the rotation can run after this new check sequence.
        if (currentPosition < 0) {
            locked = false;
            resetStars();
            animateStep(0, stars.size() - 1, true);
        }
    }
}
