/*
 * Shows a ViewPager with a tab strip holding one download page, which is backed by a
 * HistoryFragment. updateVoiceHistoryList finds that page through the child fragment manager and
 * passes a result string into its list. The inner adapter creates the page and reports the tab
 * count read when it was built.
 */
package com.syrolia.itranscript360.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syrolia.itranscript360.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class RecordsFragment extends Fragment {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "2";

    private TabLayout tabLayout_record_fragment;

    private ViewPager viewPager_record_fragment;
    private Context context;
    //My file adapter
    private Pager_record_fragment adapter_Record_fragment;

    public RecordsFragment() {
    }

    public static RecordsFragment newInstance(int sectionNumber) {
        RecordsFragment fragment = new RecordsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recods, container, false);

        viewPager_record_fragment = view.findViewById(R.id.viewpager_record_fragment);
        tabLayout_record_fragment = view.findViewById(R.id.tabs_records_fragment);
        tabLayout_record_fragment.addTab(tabLayout_record_fragment.newTab().setText(getResources().getString(R.string.download_tab)));
        tabLayout_record_fragment.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.black));
        // Links the single tab to the pager, so the tab shows as selected on the one page.
        tabLayout_record_fragment.setupWithViewPager(viewPager_record_fragment);

        // The page count comes from the tab layout's tab count at this point, which sets how many
        // pages the adapter reports.
        adapter_Record_fragment = new Pager_record_fragment(getChildFragmentManager(),tabLayout_record_fragment.getTabCount());
        viewPager_record_fragment.setCurrentItem(0);
        viewPager_record_fragment.setAdapter(adapter_Record_fragment);

        viewPager_record_fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    public void updateVoiceHistoryList(String result) {
        try {
            // Finds the page by FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
            // tag, so ":0" is the history page. If it is not created yet, the resulting exception
            // is caught and the result is dropped.
            String tag = "android:switcher:" + R.id.viewpager_record_fragment + ":0";
            HistoryFragment frag = (HistoryFragment) getChildFragmentManager().findFragmentByTag(tag);
            frag.updateVoiceList(result);
        } catch (Exception e) {
        }
    }

    public class Pager_record_fragment extends FragmentPagerAdapter {

        /**
         * Number of pages, fixed when the adapter is created.
         */
        int tabCount;

        //Constructor to the class
        public Pager_record_fragment(FragmentManager fm, int tabCount) {
            super(fm);
            //Initializing tab count
            this.tabCount = tabCount;
        }

        //Overriding method getItem
        @Override
        public Fragment getItem(int position) {
            //Returning the current tabs
            switch (position) {
                // Only position 0 has a page, a HistoryFragment given its position. Any other
                // position returns null.
                case 0:
                    return HistoryFragment.newInstance(position);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.download_tab);

            }
            return null;
        }

        //Overriden method getCount to get the number of tabs
        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
