// Stands in for the MaterialTabs library's MaterialTabHost: a horizontal strip of icon tabs that share the
// width (and scroll when they don't fit); a tap tells the tab's listener, setSelectedNavigationItem follows
// the pager. Background: the view's own, else the theme's colorPrimary; selection bar: colorAccent.
package it.neokree.materialtabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<MaterialTab> tabs = new ArrayList<>();
    private final int accentColor;
    private MaterialTab selected;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        TypedArray colors = context.obtainStyledAttributes(
                new int[]{android.R.attr.colorPrimary, android.R.attr.colorAccent});
        if (getBackground() == null) {
            setBackgroundColor(colors.getColor(0, 0xFF3F51B5));
        }
        accentColor = colors.getColor(1, 0xFFFFFFFF);
        colors.recycle();
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext(), accentColor);
    }

    public void addTab(final MaterialTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        tab.getView().setOnClickListener(v -> onTabClicked(tab));
        strip.addView(tab.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            select(tab);
        }
    }

    /** Marks the tab at this position selected (no listener call), as when the pager moves. */
    public void setSelectedNavigationItem(int position) {
        if (position >= 0 && position < tabs.size()) {
            select(tabs.get(position));
        }
    }

    private void onTabClicked(MaterialTab tab) {
        MaterialTabListener listener = tab.getTabListener();
        MaterialTab previous = selected;
        if (tab == previous) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        select(tab);
        if (previous != null && previous.getTabListener() != null) {
            previous.getTabListener().onTabUnselected(previous);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private void select(MaterialTab tab) {
        for (MaterialTab t : tabs) {
            t.setSelected(t == tab);
        }
        selected = tab;
        final View view = tab.getView();
        post(() -> smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0));
    }
}
