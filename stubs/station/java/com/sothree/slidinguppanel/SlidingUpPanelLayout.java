// Stands in for the sliding-up-panel library's SlidingUpPanelLayout: the first child is the main content, the
// second the panel. Collapsed, the panel shows its top strip (attr umanoPanelHeight when the app declares it,
// else 68dp) under the content; expanded, it rises to its own height. A swipe up on the panel or a tap on
// its strip expands it; a swipe down on it (where nothing under the finger scrolls up) or a tap on the
// content above it collapses it.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * This stub has only two states, so getPanelState never returns the library's ANCHORED, HIDDEN
     * or DRAGGING.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED
    }

    private final int panelHeight;
    private final int touchSlop;
    private PanelState panelState = PanelState.COLLAPSED;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (68 * context.getResources().getDisplayMetrics().density);
        int attr = context.getResources().getIdentifier("umanoPanelHeight", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            height = a.getDimensionPixelSize(0, height);
            a.recycle();
        }
        panelHeight = height;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // A null state is ignored here, whereas the library throws IllegalArgumentException. The
        // change snaps into place on the next layout, with none of the library's slide animation.
        if (state != null && state != panelState) {
            panelState = state;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getChildAt(0);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        }
        View panel = getChildAt(1);
        if (panel != null) {
            int panelSpec = panel.getLayoutParams().height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, panel.getLayoutParams().height);
            panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View panel = getChildAt(1);
        if (panel != null) {
            int shown = panelState == PanelState.EXPANDED
                    ? Math.max(panel.getMeasuredHeight(), panelHeight) : panelHeight;
            int top = height - Math.min(shown, height);
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View panel = getChildAt(1);
        if (panel == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Above an expanded panel: take the touch, a tap there collapses.
                return panelState == PanelState.EXPANDED && downY < panel.getTop();
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)
                        && downY >= panel.getTop()
                        && (dy < 0 ? panelState == PanelState.COLLAPSED
                                : !canScrollUp(panel, (int) downX, (int) downY - panel.getTop()))) {
                    // The panel does not follow the finger here, unlike the library. It keeps its
                    // position until ACTION_UP in onTouchEvent and then jumps to its new state.
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View panel = getChildAt(1);
        if (panel == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (downY < panel.getTop()) {
                    setPanelState(PanelState.COLLAPSED);
                } else if (dragging || Math.abs(dy) > touchSlop) {
                    setPanelState(dy < 0 ? PanelState.EXPANDED : PanelState.COLLAPSED);
                } else {
                    setPanelState(PanelState.EXPANDED);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Whether a view under (x, y) of this parent's coordinates can still scroll its content down to its top. */
    private static boolean canScrollUp(View view, int x, int y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && canScrollUp(child, x - child.getLeft(), y - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
