package vellavio.ru.relaxfm.viewelement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel that slides up over the views beneath it and slides back down to uncover them. Open, it
 * stands in its place and takes the touches there; closed, it is below its bottom edge and
 * invisible.
 */
public class SlidingUpPanel extends FrameLayout {

    /**
     * This is in milliseconds and shared by both slides, so opening and closing take the same
     * time.
     */
    private static final int ANIMATION_DURATION = 300;

    public SlidingUpPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openPanel() {
        setVisibility(VISIBLE);
        animate().translationY(0).setDuration(ANIMATION_DURATION);
    }

    /**
     * A later openPanel cancels this slide, and with it the hiding at its end.
     */
    public void closePanel() {
        // Translating by its own height puts the top edge where the bottom edge was.
        animate().translationY(getHeight()).setDuration(ANIMATION_DURATION)
                .withEndAction(() -> setVisibility(INVISIBLE));
    }
}
