/*
 * Lists the voice files recorded in the local database as a filterable, pull-to-refresh list. Each
 * reload runs from onResume, from a swipe refresh or from updateVoiceList. It rebuilds the layout
 * manager and adapter, keeps only rows whose file path still exists on disk, and deletes the other
 * rows from the database. The search box feeds its trimmed text to the adapter's filter on text
 * changes, on the keyboard search action and on cancel, and its focus hides or shows the host
 * activity's tab layout. onCreateView must run before any reload, since reloads use the views and
 * database helper it sets up.
 */
package com.syrolia.itranscript360.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrolia.itranscript360.MyTextWatcher;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.adapters.ListAdapter_my_voiceFiles;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.model.FileDetails;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.CustomEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceFilesMyFilesFragment extends Fragment implements View.OnClickListener{

    private Context context;
    private CommonClass cc;
    private SwipeRefreshLayout swipe_voice_list;
    private RecyclerView recyclerView_my_voiceFiles;
    private ListAdapter_my_voiceFiles listAdapter_my_voiceFiles;
    /**
     * Replaced on every reload, because each new adapter is handed the layout manager in use at
     * that moment.
     */
    private LinearLayoutManager layoutManager = null;
    private LinearLayout ll_voice_list_view,ll_searchview;
    private CustomEditText et_dashboard_search;
    private ImageView iv_dashboard_search_cancel;

    private DBHelper mDatabase;

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "9";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static VoiceFilesMyFilesFragment newInstance(int sectionNumber) {
        // Stores the section number in the arguments Bundle under ARG_SECTION_NUMBER, so the value
        // survives the fragment being recreated.
        VoiceFilesMyFilesFragment fragment = new VoiceFilesMyFilesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public VoiceFilesMyFilesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        // Used only to hide the soft keyboard after a search or a cancel.
        cc = new CommonClass(context);

        // One helper per view creation; addMyVoiceFileData both reads the voice file rows from it
        // and deletes stale rows through it.
        mDatabase = new DBHelper(context);

        View view = inflater.inflate(R.layout.fragment_voice_files_myfiles, container, false);
        swipe_voice_list = view.findViewById(R.id.swipe_voice_list);
        ll_voice_list_view = view.findViewById(R.id.ll_voice_list_view);
        recyclerView_my_voiceFiles = view.findViewById(R.id.recyclerView_my_voiceFiles);
        ll_searchview = view.findViewById(R.id.ll_searchview);
        // The field is typed ImageView but the cast is to ImageButton, so the layout view with
        // this id must be an ImageButton or inflation ends in a ClassCastException.
        iv_dashboard_search_cancel = (ImageButton) view.findViewById(R.id.iv_dashboard_search_cancel);
        iv_dashboard_search_cancel.setOnClickListener(this);
        et_dashboard_search = view.findViewById(R.id.et_dashboard_search);
        // Two text watchers are attached to the same box, this one and the anonymous one below,
        // and each edit is reported to both in the order they were added.
        et_dashboard_search.addTextChangedListener(new MyTextWatcher(et_dashboard_search));
        et_dashboard_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the activity's tab layout and losing it shows the layout
                // again, so every clearFocus call below also brings the tabs back.
                if(hasFocus){
                    //hide the tab layout
                    HomeActivity.hideTabLayout();
                }else{
                    HomeActivity.showTabLayout();
                }
            }
        });

        et_dashboard_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The cancel button shows only while the box holds text; when the text becomes
                // empty the list is filtered with the emptied text at once.
                if (s.length() != 0) {
                    iv_dashboard_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
                    // The catch ignores any exception, for example a null adapter when the text
                    // changes before the first reload has created one.
                    try {
                        listAdapter_my_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                    }catch(Exception e){}
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit with surrounding spaces trimmed, so typing "  memo "
                // filters on "memo".
                try {
                    listAdapter_my_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                }catch(Exception e){}

            }
        });

        et_dashboard_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed: the list is filtered, focus is
                // dropped so the tabs return, and the keyboard is hidden; any other action returns
                // false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listAdapter_my_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                    et_dashboard_search.clearFocus();
                    cc.hideSoftKeyboard(context, et_dashboard_search);

                    return true;
                }
                return false;
            }
        });

        et_dashboard_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A finger lift requests focus, which hides the tab layout; returning false still
                // lets the edit text handle the touch itself.
                if(MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    et_dashboard_search.requestFocus();
                } else if(MotionEvent.ACTION_SCROLL == motionEvent.getAction()) {
                    et_dashboard_search.clearFocus();
                }

                return false;
            }
        });

        // Whenever the custom edit text reports this keyboard event, focus is cleared, which
        // through the focus listener shows the tab layout again.
        et_dashboard_search.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                et_dashboard_search.clearFocus();
            }
        });

        swipe_voice_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped before reloading; the reload below runs synchronously on
                // the calling thread.
                swipe_voice_list.setRefreshing(false);
                addMyVoiceFileData();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
       // Reloads each time the fragment returns to the foreground, so files added or removed
       // elsewhere are picked up.
       addMyVoiceFileData();
    }

    /**
     * Splits the database rows by whether their file exists on disk, deletes the missing ones by
     * id and shows the rest. For example, 3 rows with one deleted file leave 2 listed rows and
     * remove 1 row from the database. An empty result hides the list view.
     */
    private void addMyVoiceFileData(){
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView_my_voiceFiles.setLayoutManager(layoutManager);

            recyclerView_my_voiceFiles.setItemAnimator(new DefaultItemAnimator());
            List<FileDetails> voiceFileList = mDatabase.getAllVoiceFile();
            List<FileDetails> localFileList = new ArrayList<>();
            localFileList.clear();
            List<FileDetails> toDeleteFiles = new ArrayList<>();
            toDeleteFiles.clear();
            for(FileDetails file:voiceFileList){
                // Each row's stored path is checked on disk; a row whose path is null would throw
                // here.
                File chkFile = new File(file.getmFilePath());
                if(chkFile.exists()){
                    localFileList.add(file);
                }else{
                    toDeleteFiles.add(file);
                }
            }

            for(FileDetails file:toDeleteFiles){
                // Deletion runs in its own loop after the split, so database writes never happen
                // while the row list is being walked.
                mDatabase.removeFileWithId(file.getmId());
            }

            // A fresh adapter replaces the old one, and the filter calls above reach it through
            // this field.
            listAdapter_my_voiceFiles = new ListAdapter_my_voiceFiles(context, localFileList, layoutManager, recyclerView_my_voiceFiles,ll_searchview);
            recyclerView_my_voiceFiles.setAdapter(listAdapter_my_voiceFiles);
            // The list view is shown only when files that still exist are left to list.
            if(localFileList.size() != 0){
                ll_voice_list_view.setVisibility(View.VISIBLE);
            }else{
                ll_voice_list_view.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * Reloads the whole list from the database; the given name is not used to pick a row.
     */
    public void updateVoiceList(String fileName){
        addMyVoiceFileData();
    }

    @Override
    public void onClick(View view) {
        // Clearing focus first restores the tabs; emptying the text also fires the text watchers
        // before this explicit filter call, then the keyboard and the cancel button are hidden.
        if(view.getId() == R.id.iv_dashboard_search_cancel){
            et_dashboard_search.clearFocus();
            et_dashboard_search.setText("");
            listAdapter_my_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
            cc.hideSoftKeyboard(context, et_dashboard_search);
            iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
        }
    }
}
