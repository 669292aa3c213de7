package com.syrolia.itranscript360.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.adapters.ListAdapter_voiceFiles;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.fragment.FileData;
import com.syrolia.itranscript360.fragment.HistoryFragment;
import com.syrolia.itranscript360.fragment.MyFilesFragment;
import com.syrolia.itranscript360.fragment.RecordingFragment;
import com.syrolia.itranscript360.fragment.RecordsFragment;
import com.syrolia.itranscript360.fragment.SettingsFragment;
import com.syrolia.itranscript360.fragment.VoiceFilesFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in screen: tabs over a pager of the main fragments. SettingsFragment adds My Files
 * (fragment1) to your_placeholder1, which lies over the tabs.
 */
public class HomeActivity extends AppCompatActivity implements RecordingFragment.FileCratedClicked,
        RecordingFragment.FileUploadClicked, ListAdapter_voiceFiles.UpdateTATSelectionClicked,
        VoiceFilesFragment.FileUploadClicked, HistoryFragment.FileDownloadClicked {

    /**
     * The My Files fragment while SettingsFragment shows it, else null.
     */
    public static Fragment fragment1;
    private static TabLayout tabLayout_home;
    private ViewPager viewPager_home;
    private RecordingFragment recordingFragment;
    private RecordsFragment recordsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A new screen holds no My Files fragment yet.
        fragment1 = null;

        viewPager_home = findViewById(R.id.viewPager_home);
        tabLayout_home = findViewById(R.id.tabLayout_home);

        Pager_home adapter = new Pager_home(getSupportFragmentManager());
        // A screen rebuilt after a turn shows the tabs' fragments that Android kept; the upload and
        // list callbacks go to those.
        Fragment kept = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_home + ":0");
        recordingFragment = kept != null ? (RecordingFragment) kept : RecordingFragment.newInstance(1);
        adapter.addTab(recordingFragment, getString(R.string.recording_tab));
        kept = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_home + ":1");
        recordsFragment = kept != null ? (RecordsFragment) kept : RecordsFragment.newInstance(2);
        adapter.addTab(recordsFragment, getString(R.string.download_tab));
        adapter.addTab(SettingsFragment.newInstance(4), getString(R.string.settings_tab));
        viewPager_home.setAdapter(adapter);
        tabLayout_home.setupWithViewPager(viewPager_home);
    }

    public static void hideTabLayout() {
        tabLayout_home.setVisibility(View.GONE);
    }

    public static void showTabLayout() {
        tabLayout_home.setVisibility(View.VISIBLE);
    }

    /**
     * A download from the Download tab reaches My Files while it is open.
     */
    @Override
    public void sendDownloadFileStatus(String fileName, int fileType) {
        if (fragment1 == null) {
            return;
        }
        if (fileType == DBHelper.FILE_TYPE_VOICE) {
            ((MyFilesFragment) fragment1).updateVoice(fileName);
        } else {
            ((MyFilesFragment) fragment1).updateDoc(fileName);
        }
    }

    /**
     * My Files' back closes My Files, as its Settings row does.
     */
    @Override
    public void onBackPressed() {
        if (fragment1 != null && !fragment1.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(fragment1).commit();
            fragment1 = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fragments start activities through this activity (request codes 0, 1000, 5000, 8500), so
     * the results are handed on to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Audio picked from a folder (RecordingFragment's AUDIO_REQUEST) joins the recordings.
        if (requestCode == RecordingFragment.AUDIO_REQUEST && resultCode == RESULT_OK && data != null) {
            RecordingActivity.importAudio(this, data.getData());
            recordingFragment.updateVoiceList("");
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void sendNewVoiceFileStatus(String status) {
        recordingFragment.updateNewVoiceFileList(status);
    }

    @Override
    public void sendUploadVoiceFileStatus(String status) {
        recordingFragment.updateVoiceList(status);
        recordsFragment.updateVoiceHistoryList(status);
    }

    @Override
    public void sendSelectedVoiceFileListStatus(List<FileData> selectedVoiceListFile) {
        recordingFragment.getUpdatedList(selectedVoiceListFile);
    }

    public class Pager_home extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public Pager_home(FragmentManager fm) {
            super(fm);
        }

        public void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
