/*
 * Shows document files recorded in the local database as a searchable, pull-to-refresh list and
 * opens a chosen file in an external viewer. onCreateView wires the views, the search box
 * listeners and the row callback, while onResume, pull-to-refresh and updateDocList all rebuild
 * the list through addMyDocumentFileData, which also deletes database rows whose files are gone.
 * The search box feeds its trimmed text into the current adapter's filter, and that adapter only
 * exists after the first rebuild. Opening a file checks the storage read permission first, then
 * hands a FileProvider URI to an ACTION_VIEW intent.
 */
package com.syrolia.itranscript360.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrolia.itranscript360.MyTextWatcher;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.adapters.ListAdapter_my_DocumentFiles;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.FileDetails;
import com.syrolia.itranscript360.utility.AppInstallErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.CustomEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener only for the search cancel button, which onCreateView registers.
 */
public class DocumentMyFilesFragment extends Fragment implements View.OnClickListener{

    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "8";

    private Context context;
    private CommonClass cc;

    private SwipeRefreshLayout swipe_doc_list;
    private LinearLayout ll_doc_list_view;
    private RecyclerView recyclerView_my_documentFiles;
    private ListAdapter_my_DocumentFiles listAdapter_my_documentFiles;
    /**
     * Replaced with a new instance on every rebuild of the list.
     */
    private LinearLayoutManager layoutManager  = null;
    private DBHelper mDatabase;
    /**
     * Built once per view in onCreateView and handed to each new adapter that
     * addMyDocumentFileData creates.
     */
    private RecyclerViewClickListener file_listener;

    private LinearLayout ll_searchview;
    private ImageView iv_dashboard_search_cancel;
    private CustomEditText et_dashboard_search;

    public DocumentMyFilesFragment() {
    }

    /**
     * Creates the fragment with the section number placed in its arguments bundle under
     * ARG_SECTION_NUMBER.
     */
    public static DocumentMyFilesFragment newInstance(int sectionNumber) {
        DocumentMyFilesFragment fragment = new DocumentMyFilesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context, cc and mDatabase are set here so the callbacks and addMyDocumentFileData can
        // use them, and they are recreated each time the view is.
        context  = getActivity();
        cc = new CommonClass(context);
        mDatabase = new DBHelper(context);
        View rootView = inflater.inflate(R.layout.fragment_download_myfiles, container, false);

        swipe_doc_list = rootView.findViewById(R.id.swipe_doc_list);
        ll_doc_list_view = rootView.findViewById(R.id.ll_doc_list_view);
        recyclerView_my_documentFiles = rootView.findViewById(R.id.recyclerView_my_documentFiles);

        file_listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, Object obj, int flag) {

                // obj must be a FileDetails or this cast throws a ClassCastException.
                final FileDetails fileDetails = (FileDetails) obj;

                ImageView imageView = view.findViewById(R.id.iv_view_doc_file);
                // Each call replaces the row icon's listener with one bound to this row's
                // FileDetails, so the icon opens whichever file the adapter last reported for that
                // row.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the permission is missing, a request starts and nothing opens; the
                        // user must tap again after granting, because onRequestPermissionsResult
                        // only shows a toast.
                        if(readFilePermissions()) {
                            if (fileDetails != null) {
                                String filePath = fileDetails.getmFilePath();
                                openDocumentFile(filePath);
                            }
                        }
                        else{
                            Toast.makeText(getActivity(),"Opps permission not grant!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        };

        ll_searchview = rootView.findViewById(R.id.ll_searchview);
        iv_dashboard_search_cancel = (ImageButton) rootView.findViewById(R.id.iv_dashboard_search_cancel);
        iv_dashboard_search_cancel.setOnClickListener(this);
        et_dashboard_search = rootView.findViewById(R.id.et_dashboard_search);

        et_dashboard_search.addTextChangedListener(new MyTextWatcher(et_dashboard_search));
        // The tab layout is hidden while the search box has focus, so each clearFocus call below
        // also brings the tabs back.
        et_dashboard_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    HomeActivity.hideTabLayout();
                }
                else{
                    HomeActivity.showTabLayout();
                }

            }
        });

        et_dashboard_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    iv_dashboard_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
                    // listAdapter_my_documentFiles stays null until the first
                    // addMyDocumentFileData call in onResume, so this try absorbs filter calls
                    // made before then.
                    try {
                        listAdapter_my_documentFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                    }catch(Exception e){}
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Refilters on every edit using the trimmed text, so "  ab " and "ab" give the
                    // same result.
                    listAdapter_my_documentFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                }catch(Exception e){}
            }
        });

        et_dashboard_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listAdapter_my_documentFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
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
                // Returning false lets the edit text still process the touch normally; this only
                // adjusts focus.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()){
                    et_dashboard_search.requestFocus();
                }
                else if (MotionEvent.ACTION_SCROLL == motionEvent.getAction()){
                    et_dashboard_search.clearFocus();
                }

                return false;
            }
        });

        // Whatever key the custom edit text reports through this hook drops the search focus,
        // which restores the tab layout.
        et_dashboard_search.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                et_dashboard_search.clearFocus();
            }
        });

        swipe_doc_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped immediately because the reload below runs synchronously
                // on this thread.
                swipe_doc_list.setRefreshing(false);
                addMyDocumentFileData();
            }
        });
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        addMyDocumentFileData();
    }

    /**
     * Rebuilds the list from the database: it keeps the entries whose path exists on disk, deletes
     * the rest by id, then installs a fresh adapter; for example, three stored entries with one
     * missing file show two rows and cause one removeFileWithId call.
     */
    private void addMyDocumentFileData(){

        // A new layout manager is required because the adapter below receives it and the
        // RecyclerView is reset on every call.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_my_documentFiles.setLayoutManager(layoutManager);
        recyclerView_my_documentFiles.setItemAnimator(new DefaultItemAnimator());

        List<FileDetails> listDocumentDetails = mDatabase.getAllDOCFile();

        List<FileDetails> listData = new ArrayList<FileDetails>();
        File file;
        List<FileDetails> listDelete = new ArrayList<FileDetails>();
        listDelete.clear();
        // Entries whose file no longer exists on disk are removed from the database
        for (FileDetails fileDetails : listDocumentDetails) {
            // Each stored path must be non-null, since new File(null) throws a
            // NullPointerException.
            file = new File(fileDetails.getmFilePath());
            if (file.exists())
                listData.add(fileDetails);
            else
                listDelete.add(fileDetails);
        }
        for (FileDetails fileDetails : listDelete) {
            mDatabase.removeFileWithId(fileDetails.getmId());
        }
        // A new adapter holds only the surviving files, so filtering always starts from the
        // current on-disk set.
        listAdapter_my_documentFiles = new ListAdapter_my_DocumentFiles(context, listData, layoutManager, recyclerView_my_documentFiles, file_listener,ll_searchview);
        recyclerView_my_documentFiles.setAdapter(listAdapter_my_documentFiles);

        // Visibility is based on the files still present, so a list whose files are all missing
        // is hidden.
        if(listData.size()!=0){
            ll_doc_list_view.setVisibility(View.VISIBLE);
        }
        else{
            ll_doc_list_view.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Opens the file through a FileProvider content URI and the msword MIME type. A missing file
     * shows a toast, and any failure while building the URI or starting the viewer shows the
     * install dialog instead.
     */
    private void openDocumentFile(String filePath){
        try {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    // Throws if the file lies outside the paths configured for this provider
                    // authority, which lands in the inner catch.
                    Uri fileURI = FileProvider.getUriForFile(context, "com.syrolia.itranscript360.provider", file);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // TO open doc file
                    intent.setDataAndType(fileURI, "application/msword");
                    // The grant flags let the receiving app access the content URI without needing
                    // storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                } catch (Exception e) {

                    final AppInstallErrorDialog errDailog = new AppInstallErrorDialog(getActivity());
                    errDailog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errDailog.dismiss();
                            try {
                                // The market: scheme opens the store app; when no app handles it,
                                // ActivityNotFoundException falls back to the same listing as a
                                // web URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.docs.editors.docs")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.docs.editors.docs")));
                            }
                        }
                    });
                    errDailog.show();
                }
            }else{
                Toast.makeText(getActivity(), "File not found!", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            // Reached for errors outside the intent block, such as a null path passed to new File.
            Toast.makeText(getActivity(), "Opps something wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether the package name resolves: getPackageInfo returns on success and throws
     * NameNotFoundException otherwise, giving false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Reloads the full list just as onResume does; the argument plays no part in the result.
     */
    public void updateDocList(String currentPid) {
        addMyDocumentFileData();
    }


    /**
     * Returns true when read access is already held or the platform predates JELLY_BEAN, where
     * READ_EXTERNAL_STORAGE does not exist. Otherwise it starts an asynchronous request and
     * returns false at once.
     */
    private boolean readFilePermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        }, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                return false;
            }
            else{
                return true;
            }
        }
        return true;
    }


    /**
     * Request code that pairs the permission request with its result in
     * onRequestPermissionsResult.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 105;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                // An empty grantResults array, as when the request is interrupted, is treated as
                // not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dashboard_search_cancel:
                // Focus is cleared before the text so the tab layout is restored even though the
                // text change follows.
                et_dashboard_search.clearFocus();
                et_dashboard_search.setText("");
                // Filtering with the empty string brings back the full list in the current
                // adapter.
                listAdapter_my_documentFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());

                cc.hideSoftKeyboard(context, et_dashboard_search);
                iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
              break;

        }
        }
}
