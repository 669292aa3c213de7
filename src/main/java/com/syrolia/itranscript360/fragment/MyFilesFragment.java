/*
 * Shows a back button and a two-page ViewPager, voice files first and document files second, with
 * a tab strip tied to it. The inner adapter creates the page fragments, and updateVoice and
 * updateDoc find those same fragments through the child fragment manager to pass a file name into
 * their lists. The pager keeps one page on each side in memory, so with only two pages both stay
 * created once either is shown.
 */
package com.syrolia.itranscript360.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syrolia.itranscript360.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class MyFilesFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "3";

    private TabLayout tabLayout_myFiles_fragment;
    private ViewPager viewPager_myFiles_fragment;
    private LinearLayout ll_back;

    //My file adapter
    private Pager_myFiles_fragment adapter_myFiles_fragment;

    //Param
    private Context context;

    public MyFilesFragment() {
    }

    public static MyFilesFragment newInstance(int sectionNumber) {
        MyFilesFragment fragment = new MyFilesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        View view = inflater.inflate(R.layout.fragment_my_files, container, false);

        viewPager_myFiles_fragment = view.findViewById(R.id.viewPager_myFiles_fragment);
        tabLayout_myFiles_fragment = view.findViewById(R.id.tabLayout_myFiles_fragment);
        tabLayout_myFiles_fragment.addTab(tabLayout_myFiles_fragment.newTab().setText(getResources().getString(R.string.voice_files_tab_myfiles)));
        tabLayout_myFiles_fragment.addTab(tabLayout_myFiles_fragment.newTab().setText(getResources().getString(R.string.document_files_tab_myfiles)));
        tabLayout_myFiles_fragment.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.black));
        // Links the tab strip to the pager, so selecting a tab changes the page and swiping
        // updates the selected tab.
        tabLayout_myFiles_fragment.setupWithViewPager(viewPager_myFiles_fragment);

        // The page count is the tab layout's tab count at this point, which sets how many pages
        // the adapter reports.
        adapter_myFiles_fragment = new Pager_myFiles_fragment(getChildFragmentManager(),tabLayout_myFiles_fragment.getTabCount());
        viewPager_myFiles_fragment.setCurrentItem(0);
        viewPager_myFiles_fragment.setAdapter(adapter_myFiles_fragment);

        // With two pages, a limit of 1 keeps the page that is not on screen alive, so the tag
        // lookups below can find it.
        viewPager_myFiles_fragment.setOffscreenPageLimit(1);

        ll_back = view.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    public void updateVoice(String filename) {
        try {
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
            // item id defaults to the position, so ":0" is the voice page. If that page has not
            // been created, the lookup gives null and the exception is caught, so the update is
            // dropped.
            String tag = "android:switcher:" + R.id.viewPager_myFiles_fragment + ":0";
            VoiceFilesMyFilesFragment voiceFrag = (VoiceFilesMyFilesFragment) getChildFragmentManager().findFragmentByTag(tag);
            voiceFrag.updateVoiceList(filename);
        } catch (Exception e) {
        }
    }

    public void updateDoc(String filename) {
        try {
            // The same lookup for position 1, the document page, with the same silent drop when it
            // is absent.
            String tag = "android:switcher:" + R.id.viewPager_myFiles_fragment + ":1";
            DocumentMyFilesFragment docFrag = (DocumentMyFilesFragment) getChildFragmentManager().findFragmentByTag(tag);
            docFrag.updateDocList(filename);
        } catch (Exception e) {
        }
    }

    public class Pager_myFiles_fragment extends FragmentPagerAdapter {

        /**
         * Number of pages, fixed when the adapter is created.
         */
        int tabCount;

        //Constructor to the class
        public Pager_myFiles_fragment(FragmentManager fm, int tabCount) {
            super(fm);
            //Initializing tab count
            this.tabCount = tabCount;
        }

        //Overriding method getItem
        @Override
        public Fragment getItem(int position) {
            //Returning the current tabs
            switch (position) {
                case 0:
                    return VoiceFilesMyFilesFragment.newInstance(position);
                case 1:
                    return DocumentMyFilesFragment.newInstance(position);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.voice_files_tab_myfiles);
                case 1:
                    return getString(R.string.document_files_tab_myfiles);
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
