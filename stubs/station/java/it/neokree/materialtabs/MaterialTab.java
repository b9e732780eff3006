// Stands in for the MaterialTabs library's MaterialTab: one icon tab of a MaterialTabHost, with an accent
// bar under it while selected.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MaterialTab {

    private final FrameLayout view;
    private final ImageView icon;
    private final View indicator;
    private MaterialTabListener listener;
    private int position;

    MaterialTab(Context context, int accentColor) {
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        view.setMinimumWidth((int) (72 * density));
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int iconSize = (int) (24 * density);
        view.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        indicator = new View(context);
        indicator.setBackgroundColor(accentColor);
        view.addView(indicator, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (3 * density), Gravity.BOTTOM));
        setSelected(false);
    }

    public MaterialTab setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    MaterialTabListener getTabListener() {
        return listener;
    }

    View getView() {
        return view;
    }

    void setSelected(boolean selected) {
        view.setSelected(selected);
        icon.setAlpha(selected ? 1f : 0.6f);
        indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
