/*
 * Supplies a view pager with caller-provided fragments and tab titles, looked up by position. The
 * page count comes from the constructor argument, not the list sizes, so both lists need at least
 * that many entries.
 */
package vellavio.ru.relaxfm.slidingTabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ContentFragmentAdapter extends FragmentPagerAdapter {

    private final Context context;
    ArrayList<Fragment> fragments;
    ArrayList<String> tabsName;
    /**
     * Static, so each new adapter overwrites the count seen by every instance.
     */
    private static int NUM_ITEMS = 1;

    public ContentFragmentAdapter(FragmentManager fm, Context context, int item_count, ArrayList<Fragment> fragments, ArrayList<String> tabsName) {
        super(fm);
        NUM_ITEMS = item_count;
        this.context = context;
        this.fragments = fragments;
        this.tabsName = tabsName;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return tabsName.get(position);
    }

}
