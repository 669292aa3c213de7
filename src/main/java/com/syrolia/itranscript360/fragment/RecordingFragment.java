/*
 * Lists stored voice recordings for search and selection, and takes the selected files
 * (checkedList) through pricing, payment and upload to the server. Each load (addData) reads the
 * database, applies the auto-remove setting, drops rows whose files are gone and builds a new
 * adapter. An individual user's upload runs a price request, payment (request 5000), job creation
 * for a master id, then a multipart post of the files. A contractual user posts the files with
 * their turnaround times directly. A fingerprint check (8500) replays the upload click on success,
 * while a login (10000) only refreshes the price; charges_response and voiceFileChargeCals hold
 * the price until the payment result.
 */
package com.syrolia.itranscript360.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.MyTextWatcher;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.activities.FinagerprintActvity;
import com.syrolia.itranscript360.activities.LoginActivity;
import com.syrolia.itranscript360.activities.PaymentActivity;
import com.syrolia.itranscript360.activities.RecordingActivity;
import com.syrolia.itranscript360.adapters.ListAdapter_voiceFiles;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.RecordingItem;
import com.syrolia.itranscript360.model.VoiceFileCharge;
import com.syrolia.itranscript360.model.VoiceFileChargeCal;
import com.syrolia.itranscript360.model.VoiceFileUpload;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.VoiceFileListForCalc_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.VoiceFileListUpload_Request;
import com.syrolia.itranscript360.retrofit.response_pojos.VoiceFileListCharges_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.VoiceFileUpload_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.CustomEditText;
import com.syrolia.itranscript360.utility.FileSelectionDialog;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.PaymentDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;
import com.syrolia.itranscript360.utility.UploadFileSuccessDialog;
import com.syrolia.itranscript360.utility.iosDialogAutoRemove;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter callback this class implements has an empty body here. Every button click goes
 * through the single onClick switch, keyed by view id.
 */
public class RecordingFragment extends Fragment implements View.OnClickListener, ListAdapter_voiceFiles.UpdateTATSelectionClicked {

    /**
     * Key under which newInstance stores the section number in the arguments bundle.
     */
    private static final String ARG_SECTION_NUMBER = "1";
    /**
     * Request code for the audio picker opened by openGalleryForAudio. It is passed to the host
     * activity's startActivityForResult, so the result comes back to the activity under this code.
     */
    public static final int AUDIO_REQUEST = 104;
    private static final String LOG_TAG = "RecordingFragment";
    private Context context;
    private RecyclerView mRecyclerView_voiceFiles;
    private CommonClass cc;
    private DBHelper mDatabase;
    private ListAdapter_voiceFiles mListadapter_voiceFiles = null;
    private ImageView iv_share_multiple_file, iv_delete_multiple_file, iv_file_setting, iv_record, iv_dashboard_search_cancel;
    private TextView txt_upload_file, tv_select_all, tv_selected_file_amount, tv_file_selected, tv_record,tv_record_login_email;
    private ProgressBar progress_bar_amount;
    private LinearLayoutManager layoutManager = null;
    private Memory memory;
    /**
     * Session values read from Memory in onCreateView and read again in onResume and after a login
     * result. Upload and select-all need both isLogin true and a non-empty token; userType decides
     * between the priced and the contractual upload path.
     */
    private boolean isLogin = false;
    private String access_token = "", userType = "", login_email_id = "";
    private RecyclerViewClickListener file_listener;
    private Button btn_home_login,btn_home_create_account;
    /**
     * Price of the current selection from the last reply that had HTTP 200 and a non-empty file
     * list. The two are set together and cleared together on cancel or error, and case 5000 needs
     * both to build the upload request after payment.
     */
    private List<VoiceFileChargeCal> voiceFileChargeCals = null;
    private VoiceFileListCharges_Response charges_response = null;
    private CustomEditText et_dashboard_search;
    private LinearLayout ll_selected_data_voice_file, ll_no_voice_file, ll_searchview;
    private LinearLayout ll_file_Setting, ll_voice_record,ll_main_linear_layout,ll_total_amount;
    /**
     * The selected files. getUpdatedList replaces this list object instead of copying into it, and
     * upload, share, delete and pricing all read it.
     */
    public List<FileData> checkedList = new ArrayList<FileData>();
    /**
     * isVerifyAuthByFinger is a one-shot pass: set by a valid fingerprint result and cleared as
     * soon as the upload click uses it, so each upload asks again.
     */
    private boolean isSelectAll = false, touch_enable_id = false, isVerifyAuthByFinger = false;
    /**
     * Host callbacks, set in onAttach and cleared in onDetach.
     */
    FileCratedClicked mCallback;
    FileUploadClicked mCallbackUpload;

    /**
     * The section number goes into the arguments bundle, which the system keeps when it recreates
     * the fragment.
     */
    public static RecordingFragment newInstance(int sectionNumber) {
        RecordingFragment fragment = new RecordingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; values come
     * in through newInstance.
     */
    public RecordingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Watching begins before any view or adapter exists, and the matching stopWatching call is
        // in onDestroy.
        observer.startWatching();
    }

    @Override
    public void onDestroy() {
        // Watching ends with the fragment that started it.
        observer.stopWatching();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Login state, email, token, user type and the fingerprint setting are read from Memory
        // each time the view is made.
        context = getActivity();
        cc = new CommonClass(context);
        memory = new Memory(getActivity());
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        login_email_id = memory.getStringKeyValue("email", "");
        access_token = memory.getStringKeyValue("access_token", "");
        // A missing userType counts as Individual, which shows the amount row and uses the priced
        // upload path.
        userType = memory.getStringKeyValue("userType", "Individual");
        touch_enable_id = memory.getBooleanKeyValue("touch_enable_id", false);
        mDatabase = new DBHelper(context);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_recoding, container, false);
        ll_main_linear_layout = rootView.findViewById(R.id.ll_main_linear_layout);
        btn_home_login = rootView.findViewById(R.id.btn_home_login);
        btn_home_login.setOnClickListener(this);
        btn_home_create_account = rootView.findViewById(R.id.btn_home_create_account);
        btn_home_create_account.setOnClickListener(this);
        ll_voice_record = rootView.findViewById(R.id.ll_voice_record);
        ll_voice_record.setOnClickListener(this);
        tv_file_selected = rootView.findViewById(R.id.tv_file_selected);
        tv_record_login_email=rootView.findViewById(R.id.tv_record_login_email);
        tv_record = rootView.findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);
        tv_select_all = rootView.findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        tv_selected_file_amount = rootView.findViewById(R.id.tv_selected_file_amount);
        txt_upload_file = rootView.findViewById(R.id.txt_upload_file);
        txt_upload_file.setOnClickListener(this);
        progress_bar_amount = rootView.findViewById(R.id.progress_bar_amount);
        iv_share_multiple_file = rootView.findViewById(R.id.iv_share_multiple_file);
        iv_share_multiple_file.setOnClickListener(this);
        iv_delete_multiple_file = rootView.findViewById(R.id.iv_delete_multiple_file);
        iv_delete_multiple_file.setOnClickListener(this);
        mRecyclerView_voiceFiles = rootView.findViewById(R.id.recyclerView_voiceFiles);
        // The click listener handed to the adapter ignores every click.
        file_listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, Object object, int requestCode) {
            }
        };

        ll_searchview = rootView.findViewById(R.id.ll_searchview);
        ll_no_voice_file = rootView.findViewById(R.id.ll_no_voice_file);
        ll_selected_data_voice_file = rootView.findViewById(R.id.ll_selected_data_voice_file);
        ll_total_amount = rootView.findViewById(R.id.ll_total_amount);
        // Only individual users pay, so only they see the total amount. INVISIBLE keeps the row's
        // space in the layout, so the header does not shift.
        if (userType.equalsIgnoreCase("Individual")) {
            ll_total_amount.setVisibility(View.VISIBLE);
        } else {
            ll_total_amount.setVisibility(View.INVISIBLE);
        }
        ll_file_Setting = rootView.findViewById(R.id.ll_file_Setting);
        ll_file_Setting.setOnClickListener(this);
        iv_dashboard_search_cancel = (ImageButton) rootView.findViewById(R.id.iv_dashboard_search_cancel);
        iv_dashboard_search_cancel.setOnClickListener(this);
        iv_file_setting = rootView.findViewById(R.id.iv_file_setting);
        iv_file_setting.setOnClickListener(this);
        iv_record = rootView.findViewById(R.id.iv_record);
        iv_record.setOnClickListener(this);

        et_dashboard_search = rootView.findViewById(R.id.et_dashboard_search);
        // Two watchers are attached to the field; the second one below shows or hides the clear
        // button and drives the adapter's filter.
        et_dashboard_search.addTextChangedListener(new MyTextWatcher(et_dashboard_search));
        et_dashboard_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text becomes empty the clear button hides and the list is filtered at
                // once. Otherwise only the button shows here, and afterTextChanged does the
                // filtering for every change.
                if (s.length() != 0) {
                    iv_dashboard_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    try {
                        iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
                        // Any exception from the filter call is discarded and the text change goes
                        // on.
                        mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Filters on the trimmed text after every change, so "  abc " and "abc" give
                    // the same result.
                    mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                } catch (Exception e) {
                }
            }
        });

        et_dashboard_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key filters, drops focus and hides the keyboard, and returning true
                // consumes the action. Other editor actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                    et_dashboard_search.clearFocus();
                    cc.hideSoftKeyboard(context, et_dashboard_search);
                    return true;
                }
                return false;
            }
        });
        et_dashboard_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // Returning false below lets the field still handle the touch itself (cursor
                // placement, keyboard); this listener only manages focus.
                if (MotionEvent.ACTION_UP == ev.getAction()) {
                    et_dashboard_search.requestFocus();
                } else if (MotionEvent.ACTION_SCROLL == ev.getAction()) {
                    et_dashboard_search.clearFocus();
                }
                return false;
            }
        });
        et_dashboard_search.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                // Any IME key event reported by the custom field clears focus from the search box.
                et_dashboard_search.clearFocus();
            }
        });
        // Cleared before addData, which builds a new manager on every load.
        layoutManager = null;
        // The first load starts with nothing selected.
        addData(false);
        return rootView;
    }

    /**
     * Rebuilds the whole list from the database. Each item becomes a FileData with the default
     * turnaround time, an upload state for the logged-in user and a selection state. Files past
     * the auto-remove age are deleted, rows whose file is missing are removed, and then a new
     * adapter replaces the old one. isSelected preselects every item not already uploaded by the
     * current user; every call in this class passes false.
     */
    private void addData(boolean isSelected) {
        // The stored default turnaround time is applied to every item on each load, since each
        // FileData is new and keeps nothing from a previous load. The fallback is 48 when nothing
        // is stored.
        int defaultTat = memory.getIntValue(CommonClass.Parameters.SET_DEFAULT_TAT, 48);
        // Read again so the upload state reflects whoever is logged in now.
        login_email_id = memory.getStringKeyValue("email", "");
        // A new layout manager and item animator are set on each load before the adapter is
        // replaced.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView_voiceFiles.setLayoutManager(layoutManager);
        mRecyclerView_voiceFiles.setItemAnimator(new DefaultItemAnimator());
        List<RecordingItem> recordingItems = mDatabase.getAllItems();
        List<RecordingItem> recordingRemoveItems = new ArrayList<>();
        recordingRemoveItems.clear();
        List<FileData> fileDataList = new ArrayList<>();
        fileDataList.clear();
        for (RecordingItem recordingItem : recordingItems) {
            FileData fileData = new FileData();
            fileData.setmId(recordingItem.getId());
            fileData.setmName(recordingItem.getName());
            fileData.setmFilePath(recordingItem.getFilePath());
            fileData.setmLength(recordingItem.getLength());
            fileData.setmTime(recordingItem.getTime());
            // The label is the date, a space, then the time, each in the default locale. A failed
            // format leaves that half empty.
            fileData.setmDateLabel(getDateMMMMMDDYYYY(recordingItem.getTime()) + " " + getTIMEHHSSAMPM(recordingItem.getTime()));
            fileData.setFileSize(recordingItem.getFileSize());
            fileData.setSelectTAT(defaultTat);
            // Count of upload records for this item and user. Only exactly 1 counts as uploaded by
            // this user; 0, or any other count, shows the item as not uploaded.
            int uploadStatus = mDatabase.getUploadFileByUserCheckCount(recordingItem.getId(), login_email_id);
            fileData.setFileUploadStatusByCurrentUser(uploadStatus);
            // For example, a file uploaded under another account has count 0 here, so it shows as
            // not uploaded for this user and can be preselected.
            if (uploadStatus == 1) {
                fileData.setIsUploaded(recordingItem.getIsUploaded());
                // Items already uploaded are never preselected.
                if (recordingItem.getIsUploaded() != 1) {
                    fileData.setSelected(isSelected);
                } else {
                    fileData.setSelected(false);
                }
            } else {
                fileData.setIsUploaded(0);
                fileData.setSelected(isSelected);
            }
            // Auto-remove: the file of a recording older than the chosen time (1, 2, 3 weeks, 1 month)
            // is deleted here, and the branch below drops its rows.
            int option = memory.getIntValue(CommonClass.Parameters.FILE_SETTING_OPTION, 5);
            // Worked limits: options 1, 2 and 3 give 7, 14 and 21 days, option 4 gives 30 days,
            // and 5, the default, skips the check. With option 2 a recording made 15 days ago is
            // past 14 × DAY_IN_MILLIS and its file is deleted. DAY_IN_MILLIS is a long, so the
            // product is computed in long arithmetic.
            if (option < 5 && System.currentTimeMillis() - recordingItem.getTime() > (option == 4 ? 30 : option * 7) * DateUtils.DAY_IN_MILLIS) {
                new File(recordingItem.getFilePath()).delete();
            }
            // Checked after the auto-remove step, so a file deleted just above is dropped in the
            // same load.
            boolean isFileExists = new File(recordingItem.getFilePath()).exists();
            if (isFileExists) {
                fileDataList.add(fileData);
            } else {
                recordingRemoveItems.add(recordingItem);
                // The user's upload record is removed now. The item row itself is deleted after
                // the loop, once every item has been examined.
                mDatabase.removeRecordFileUploadUserWithId(recordingItem.getId(), login_email_id);
            }
        }
        if(fileDataList.size()!=0){
            tv_select_all.setVisibility(View.VISIBLE);
        }else {
            tv_select_all.setVisibility(View.INVISIBLE);
        }
        // Deletes the rows of the items whose file was gone, as collected during the loop.
        for (RecordingItem recordingItem : recordingRemoveItems) {
            mDatabase.removeItemWithId(recordingItem.getId());
        }
        // A new adapter on every load. It receives the views for selection count, amount, search,
        // empty state and the select-all label, plus this fragment as its callback.
        mListadapter_voiceFiles = new ListAdapter_voiceFiles(context, fileDataList, layoutManager, ll_selected_data_voice_file, tv_file_selected, tv_selected_file_amount, mRecyclerView_voiceFiles, ll_searchview, et_dashboard_search, ll_no_voice_file, file_listener, this, tv_select_all);
        mRecyclerView_voiceFiles.setAdapter(mListadapter_voiceFiles);

        // An empty result shows the empty-state view in place of the list; the search bar stays
        // hidden in both cases.
        if (fileDataList.size() != 0) {
            tv_select_all.setVisibility(View.VISIBLE);
            ll_searchview.setVisibility(View.GONE);
            mRecyclerView_voiceFiles.setVisibility(View.VISIBLE);
            ll_no_voice_file.setVisibility(View.INVISIBLE);
        } else {
            tv_select_all.setVisibility(View.INVISIBLE);
            ll_searchview.setVisibility(View.GONE);
            mRecyclerView_voiceFiles.setVisibility(View.INVISIBLE);
            ll_no_voice_file.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Formats an epoch-millisecond time as a three-letter month, two-digit day and four-digit year
     * in the device locale. Returns an empty string if formatting throws.
     */
    public String getDateMMMMMDDYYYY(long milliSeconds) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            return dateFormat.format(new Date(milliSeconds));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats a time as 12-hour hours and minutes joined by a dot, then the AM/PM marker, so 21:05
     * becomes "09.05 PM" in an English locale. Returns an empty string if formatting throws.
     */
    public String getTIMEHHSSAMPM(long milliSeconds) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh.mm a", Locale.getDefault());
            return dateFormat.format(new Date(milliSeconds));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every view given this fragment as click listener in onCreateView is routed through this
     * switch by its id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Zero for both transition animations makes the switch to the login screen
                // instant.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.btn_home_create_account:
                Intent createIntent = new Intent(getActivity(), LoginActivity.class);
                // Same login screen, but the extra asks it to open on account creation.
                createIntent.putExtra("isOpenCreate",true);
                startActivity(createIntent);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.txt_upload_file:
                // Nothing happens with no adapter or an empty selection.
                if (mListadapter_voiceFiles != null && checkedList.size() != 0) {
                    // Read again on each click so the current fingerprint setting applies.
                    touch_enable_id = memory.getBooleanKeyValue("touch_enable_id", false);
                    // Not logged in: login opens for result 10000 and the upload stops here. That
                    // result only re-prices the selection, so the user clicks upload again.
                    if (!(isLogin && access_token.length() != 0)) {
                        Intent signIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(signIntent, 10000);
                        getActivity().overridePendingTransition(0, 0);
                        return;
                    }
                    // Fingerprint check on API 23 and later when it is enabled and not yet passed.
                    // It is started from the activity with code 8500; case 8500 in
                    // onActivityResult acts on it when the result reaches this fragment.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && touch_enable_id && !isVerifyAuthByFinger) {
                        Intent fingerIntent = new Intent(getActivity(), FinagerprintActvity.class);
                        getActivity().startActivityForResult(fingerIntent, 8500);
                        return;
                    } else {
                        if (userType.equalsIgnoreCase("Individual")) {
                            // Clears the one-shot pass so the next upload asks again.
                            isVerifyAuthByFinger = false;
                            VoiceFileListForCalc_Request voiceFileListForCalc_request = new VoiceFileListForCalc_Request();
                            List<VoiceFileCharge> voiceFileChargeList = new ArrayList<VoiceFileCharge>();
                            for (FileData item : checkedList) {
                                VoiceFileCharge voiceFileCharge = new VoiceFileCharge(item.getmName(), item.getDurationStr(), item.getSelectTAT());
                                voiceFileChargeList.add(voiceFileCharge);
                            }
                            voiceFileListForCalc_request.setVoiceFileListForCalc(voiceFileChargeList);
                            // false means the full progress dialog and, on a priced reply, the
                            // payment confirmation.
                            callVoiceFileListChargesApi(voiceFileListForCalc_request, false);
                        } else {
                            isVerifyAuthByFinger = false;
                            // Contractual users skip pricing and payment, and the files are posted
                            // at once.
                            ContractualUploadVoiceFileApi();
                        }
                    }
                }
                break;
            case R.id.tv_select_all:
                if (mListadapter_voiceFiles != null) {
                    // Select-all needs a login and a connection; without a login it opens the
                    // login screen for result 10000 instead.
                    if (isLogin && access_token.length() != 0) {
                        if (CommonClass.isNetAvailable(context)) {
                            // The label text is the state: "Select All", compared ignoring case,
                            // selects every item, and any other text deselects. getUpdatedList
                            // keeps the label in step when the selection changes.
                            if (tv_select_all.getText().toString().equalsIgnoreCase("Select All")) {
                                tv_select_all.setText("Deselect All");
                                isSelectAll = true;
                                mListadapter_voiceFiles.selectAll();
                            } else {
                                tv_select_all.setText("Select All");
                                isSelectAll = false;
                                mListadapter_voiceFiles.unselectall();
                            }
                        } else {
                            showNoInternetDialog(getActivity(), 100);
                        }
                    } else {
                        Intent signIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(signIntent, 10000);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
                break;
            case R.id.iv_share_multiple_file:
                shareMultipleAudioFileViaIntent();
                break;
            case R.id.iv_delete_multiple_file:
                deleteMultipleAudioFile();
                break;
            case R.id.iv_dashboard_search_cancel:
                et_dashboard_search.clearFocus();
                et_dashboard_search.setText("");
                // The text is now empty, so this filter restores the full list.
                mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                cc.hideSoftKeyboard(context, et_dashboard_search);
                iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_file_Setting:
            case R.id.iv_file_setting:
                // The row and its icon open the same auto-remove dialog.
                callFileSettingOption();
                break;
            case R.id.iv_record:
                // A chooser that offers to record a new file or to pick an existing audio file;
                // each button dismisses it first.
                FileSelectionDialog fileSelectionDialog = new FileSelectionDialog(getActivity());
                fileSelectionDialog.setRecordButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileSelectionDialog.dismiss();
                        RecordingActivity.startActivity(getActivity(),false);
                    }
                });
                fileSelectionDialog.setFolderButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileSelectionDialog.dismiss();
                        openGalleryForAudio();
                    }
                });
                fileSelectionDialog.setCloseButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileSelectionDialog.dismiss();
                    }
                });
                fileSelectionDialog.show();
                break;
        }
    }

    /**
     * Shows the auto-remove choices with the stored option marked (5, Never, by default). Each
     * choice dismisses the dialog and asks for confirmation; nothing is saved until the user
     * confirms.
     */
    private void callFileSettingOption() {
        final iosDialogAutoRemove iOSDialog = new iosDialogAutoRemove(context);
        iOSDialog.setTITLEvisiblity(View.VISIBLE);
        iOSDialog.setTitle("Auto Remove?");
        iOSDialog.setSubTitlevisiblity(View.VISIBLE);
        iOSDialog.setSubtitle("Sysyem will automatically remove recording after specified time.");
        iOSDialog.setOneButtonLabel("1 Week");
        iOSDialog.setTwoButtonLabel("2 Week");
        iOSDialog.setThreeButtonLabel("3 Week");
        iOSDialog.setFourButtonLabel("1 Month");
        iOSDialog.setFiveButtonLabel("Never");
        iOSDialog.setNegativeLabel("Cancel");
        iOSDialog.setBoldOneButtonLabel(false);
        iOSDialog.setBoldTwoButtonLabel(false);
        iOSDialog.setBoldThreeButtonLabel(false);
        iOSDialog.setBoldFourButtonLabel(false);
        iOSDialog.setBoldFiveButtonLabel(false);
        iOSDialog.setBoldNegativeLabel(true);
        iOSDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
            }
        });

        // Only stored values 1 to 5 get a mark; any other value leaves every choice unmarked.
        int selectedFileOption = memory.getIntValue(CommonClass.Parameters.FILE_SETTING_OPTION, 5);
        if (selectedFileOption == 1) {
            iOSDialog.setImageSelectOnevisiblity(View.VISIBLE);
        } else if (selectedFileOption == 2) {
            iOSDialog.setImageSelecTwovisiblity(View.VISIBLE);
        } else if (selectedFileOption == 3) {
            iOSDialog.setImageSelecThreevisiblity(View.VISIBLE);
        } else if (selectedFileOption == 4) {
            iOSDialog.setImageSelecFourvisiblity(View.VISIBLE);
        } else if (selectedFileOption == 5) {
            iOSDialog.setImageSelecFivevisiblity(View.VISIBLE);
        }
        iOSDialog.setOneButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                openConfirmationPopUp(iOSDialog, 1);
            }
        });
        iOSDialog.setTwoButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                openConfirmationPopUp(iOSDialog, 2);
            }
        });
        iOSDialog.setThreeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                openConfirmationPopUp(iOSDialog, 3);
            }
        });
        iOSDialog.setFourButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                openConfirmationPopUp(iOSDialog, 4);
            }
        });
        iOSDialog.setFiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                openConfirmationPopUp(iOSDialog, 5);
            }
        });
        iOSDialog.show();
    }

    /**
     * Asks the user to confirm an auto-remove choice. Confirming stores option under
     * FILE_SETTING_OPTION and moves the mark on the choice dialog. No file is removed here: the
     * new age limit is applied the next time addData runs. Cancelling keeps the old value.
     */
    private void openConfirmationPopUp(final iosDialogAutoRemove iOSDialog, final int option) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogThemeSetting);
        builder.setTitle(context.getString(R.string.dialog_title_file_setting));
        builder.setMessage(context.getString(R.string.dialog_text_file_setting));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.dialog_action_confirmed), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Each branch shows one mark, hides the other four and stores its option; the
                // branches differ only in which one.
                if (option == 1) {
                    iOSDialog.setImageSelectOnevisiblity(View.VISIBLE);
                    memory.setIntKeyValue(CommonClass.Parameters.FILE_SETTING_OPTION, 1);
                    iOSDialog.setImageSelecTwovisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecThreevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFourvisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFivevisiblity(View.INVISIBLE);
                } else if (option == 2) {
                    iOSDialog.setImageSelectOnevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecTwovisiblity(View.VISIBLE);
                    memory.setIntKeyValue(CommonClass.Parameters.FILE_SETTING_OPTION, 2);
                    iOSDialog.setImageSelecThreevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFourvisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFivevisiblity(View.INVISIBLE);
                } else if (option == 3) {
                    iOSDialog.setImageSelectOnevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecTwovisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecThreevisiblity(View.VISIBLE);
                    memory.setIntKeyValue(CommonClass.Parameters.FILE_SETTING_OPTION, 3);
                    iOSDialog.setImageSelecFourvisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFivevisiblity(View.INVISIBLE);
                } else if (option == 4) {
                    iOSDialog.setImageSelectOnevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecTwovisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecThreevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFourvisiblity(View.VISIBLE);
                    memory.setIntKeyValue(CommonClass.Parameters.FILE_SETTING_OPTION, 4);
                    iOSDialog.setImageSelecFivevisiblity(View.INVISIBLE);
                } else if (option == 5) {
                    iOSDialog.setImageSelectOnevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecTwovisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecThreevisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFourvisiblity(View.INVISIBLE);
                    iOSDialog.setImageSelecFivevisiblity(View.VISIBLE);
                    memory.setIntKeyValue(CommonClass.Parameters.FILE_SETTING_OPTION, 5);
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton(context.getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Quiet price refresh for the current selection, only for a logged-in Individual user with
     * something selected. It passes isOnlyCheck true, so the reply updates the amount and the
     * stored price under the small progress bar and shows no payment dialog. It runs after each
     * selection change and after a login.
     */
    public void checkSelectedVoiceList() {
        if (mListadapter_voiceFiles != null && checkedList.size() != 0) {
            if (isLogin && access_token.length() != 0) {
                if (userType.equalsIgnoreCase("Individual")) {
                    VoiceFileListForCalc_Request voiceFileListForCalc_request = new VoiceFileListForCalc_Request();
                    List<VoiceFileCharge> voiceFileChargeList = new ArrayList<VoiceFileCharge>();
                    // Each selected file becomes one priced entry made of its name, its duration
                    // text and its chosen TAT.
                    for (FileData item : checkedList) {
                        VoiceFileCharge voiceFileCharge = new VoiceFileCharge(item.getmName(), item.getDurationStr(), item.getSelectTAT());
                        voiceFileChargeList.add(voiceFileCharge);
                    }
                    voiceFileListForCalc_request.setVoiceFileListForCalc(voiceFileChargeList);
                    callVoiceFileListChargesApi(voiceFileListForCalc_request, true);
                }
            }
        }
    }

    /**
     * Watches the Itranscript360 folder on external storage, set up once when the fragment
     * instance is constructed. FileObserver reports only files directly in that folder, not in its
     * subfolders.
     */
    FileObserver observer = new FileObserver(Environment.getExternalStorageDirectory().toString() + "/Itranscript360") {
        @Override
        public void onEvent(int event, String path) {
            // A recording was removed outside the app. Watching starts
            // in onCreate, before the first list load makes the adapter (auto-remove deletes files
            // during that load), so there may be no adapter yet.
            if(event==FileObserver.DELETE && mListadapter_voiceFiles != null){
                // The path is the watched directory, a separator, then the event's relative path.
                // For example, path "a.mp3" yields ".../Itranscript360/a.mp3", the path the
                // recording is stored under. removeOutOfApp receives exactly this string.
                String path_value=Environment.getExternalStorageDirectory().toString() + "/Itranscript360/"+path;
                mListadapter_voiceFiles.removeOutOfApp(path_value);

            }

        }
    };

    /** The latest price request. A newer one cancels it, so an older answer can't be shown last. */
    private Call<VoiceFileListCharges_Response> priceCall;

    /**
     * Posts the selected files to Upload/VoiceFileCalc for pricing. With isOnlyCheck true it uses
     * the inline progress bar and only refreshes the amount; with false it uses a blocking
     * progress dialog and, on a priced reply, asks the user to confirm payment. A reply counts as
     * priced only with HTTP 200 and a non-empty file list, and anything else clears the stored
     * price. With no network only the no-internet dialog shows.
     */
    private void callVoiceFileListChargesApi(final VoiceFileListForCalc_Request voiceFileListForCalc_request, final boolean isOnlyCheck) {
        if (CommonClass.isNetAvailable(context)) {
            if (!isOnlyCheck) {
                cc.showProgressDialog("Please wait...", getActivity());
            } else {
                progress_bar_amount.setVisibility(View.VISIBLE);
            }
            // The full URL is the base URL plus the endpoint path, and the access token goes with
            // the request.
            Call<VoiceFileListCharges_Response> voiceFileList_charges_apiCall = RetrofitAdapter.getItranscript360Services(getActivity()).voiceFileListCharges(cc.apiBaseURLFind(context) + "Upload/VoiceFileCalc", access_token, voiceFileListForCalc_request);
            // Cancelling the previous call sends its callback to onFailure with isCanceled true,
            // which returns at once.
            if (priceCall != null)
                priceCall.cancel();
            priceCall = voiceFileList_charges_apiCall;
            voiceFileList_charges_apiCall.enqueue(new Callback<VoiceFileListCharges_Response>() {
                @Override
                public void onResponse(Call<VoiceFileListCharges_Response> call, Response<VoiceFileListCharges_Response> response) {
                    // The progress UI is hidden before the isAdded check, so a late reply still
                    // takes it down.
                    if (!isOnlyCheck) {
                        cc.cancelProgressDialog(getActivity());
                    } else {
                        progress_bar_amount.setVisibility(View.INVISIBLE);
                    }
                    // A price that comes after the screen was left has nowhere to show.
                    if (!isAdded()) return;
                    int response_code = response.code();
                    VoiceFileListCharges_Response voiceFileListCharges_response = response.body();
                    if (voiceFileListCharges_response != null) {
                        // The body is serialized back to JSON so JSONObject.isNull can tell which
                        // fields came back null. The keys checked here must match the names Gson
                        // writes for this response class.
                        String json = new Gson().toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A null file list becomes an empty one, so the size check below sees
                            // zero instead of null.
                            if (jsonObject.isNull("VoiceFileListForCalc")) {
                                charges_response = null;
                                voiceFileChargeCals = null;
                                voiceFileListCharges_response.setVoiceFileListForCalc(new ArrayList<VoiceFileChargeCal>());
                            }
                            // The error message field is always set: the server's text if present,
                            // otherwise "Response failed", even on a successful reply.
                            if (!jsonObject.isNull("ErrorMessage")) {
                                voiceFileListCharges_response.setErrormessage(jsonObject.getString("ErrorMessage"));
                            } else {
                                voiceFileListCharges_response.setErrormessage("Response failed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            voiceFileListCharges_response.setErrormessage("Response failed");
                            voiceFileListCharges_response.setVoiceFileListForCalc(new ArrayList<VoiceFileChargeCal>());
                            charges_response = null;
                            voiceFileChargeCals = null;
                        }
                        try {
                            // Worked case: HTTP 200 with two priced files stores the reply, shows
                            // its gross amount and, when isOnlyCheck is false, offers to pay that
                            // amount. An empty list or any other status code clears the stored
                            // price without a dialog.
                            if (voiceFileListCharges_response.getVoiceFileListForCalc().size() != 0) {
                                if (response_code == 200) {
                                    charges_response = voiceFileListCharges_response;
                                    tv_selected_file_amount.setText(String.valueOf(voiceFileListCharges_response.getGrossAmount()));
                                    voiceFileChargeCals = voiceFileListCharges_response.getVoiceFileListForCalc();

                                    if (charges_response != null) {
                                        if (voiceFileChargeCals != null && voiceFileChargeCals.size() != 0) {
                                            if (!isOnlyCheck) {
                                                // The confirmation quotes the gross amount after a
                                                // dollar sign.
                                                final PaymentDialog paymentDialog = new PaymentDialog(getActivity());
                                                paymentDialog.showYesNoView(true);
                                                paymentDialog.setSubtitle("Do you confirm to pay $" + voiceFileListCharges_response.getGrossAmount() + "?");
                                                paymentDialog.setYesButtonListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        paymentDialog.dismiss();
                                                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                                                        intent.putExtra("amount", voiceFileListCharges_response.getGrossAmount());
                                                        // Started from the activity with code 5000; case
                                                        // 5000 in onActivityResult uses the result when it
                                                        // reaches this fragment.
                                                        getActivity().startActivityForResult(intent, 5000);
                                                    }
                                                });
                                                paymentDialog.setNosButtonListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        paymentDialog.dismiss();
                                                        // Declining drops the stored price, so a payment
                                                        // result arriving later shows an error instead of
                                                        // uploading.
                                                        charges_response = null;
                                                        voiceFileChargeCals = null;
                                                    }
                                                });
                                                paymentDialog.show();
                                            }
                                            tv_selected_file_amount.setText(String.valueOf(voiceFileListCharges_response.getGrossAmount()));
                                        } else {
                                            final ApiErrorDialog apiErrorDialog = new ApiErrorDialog(getActivity(), 500);
                                            apiErrorDialog.setButtonLabel("OK");
                                            apiErrorDialog.setSubtitle(null);
                                            apiErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    apiErrorDialog.dismiss();
                                                    charges_response = null;
                                                    voiceFileChargeCals = null;
                                                }
                                            });
                                            apiErrorDialog.show();
                                        }
                                    } else {
                                        final ApiErrorDialog apiErrorDialog = new ApiErrorDialog(getActivity(), 500);
                                        apiErrorDialog.setButtonLabel("OK");
                                        apiErrorDialog.setSubtitle(null);
                                        apiErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                apiErrorDialog.dismiss();
                                                charges_response = null;
                                                voiceFileChargeCals = null;
                                            }
                                        });
                                        apiErrorDialog.show();
                                    }
                                } else {
                                    charges_response = null;
                                    voiceFileChargeCals = null;
                                }
                            } else {
                                charges_response = null;
                                voiceFileChargeCals = null;
                            }
                        }catch (Exception e){
                            // Any exception while reading the reply drops the stored price and
                            // shows a server error.
                            charges_response = null;
                            voiceFileChargeCals = null;
                            final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                            serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    serverErrorDialog.dismiss();
                                }
                            });
                            serverErrorDialog.show();
                        }
                    } else {
                        // A reply without a body, as Retrofit gives for a non-2xx status, is
                        // treated as a server error and drops the stored price.
                        charges_response = null;
                        voiceFileChargeCals = null;
                        final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                        serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                serverErrorDialog.dismiss();
                            }
                        });
                        serverErrorDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<VoiceFileListCharges_Response> call, Throwable t) {
                    // Overtaken by a newer request, whose answer is the one to show.
                    if (call.isCanceled())
                        return;
                    // Reached only for calls that failed rather than calls replaced by a newer
                    // request.
                    if (!isOnlyCheck) {
                        cc.cancelProgressDialog(getActivity());
                    } else {
                        progress_bar_amount.setVisibility(View.INVISIBLE);
                    }
                    if (!isAdded()) return;
                    charges_response = null;
                    voiceFileChargeCals = null;
                    final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                    serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverErrorDialog.dismiss();
                        }
                    });
                    serverErrorDialog.show();
                }
            });
        } else {
            showNoInternetDialog(getActivity(), 100);
        }
    }

    /**
     * Session state is read again each time the screen returns, because login happens in another
     * activity. The header then shows either the login and create-account buttons or the logged-in
     * email.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");
        login_email_id = memory.getStringKeyValue("email", "");
        if (isLogin && access_token.length() != 0) {
            btn_home_login.setVisibility(View.INVISIBLE);
            btn_home_create_account.setVisibility(View.INVISIBLE);
            tv_record_login_email.setText(login_email_id);
            tv_record_login_email.setVisibility(View.VISIBLE);
        } else {
            btn_home_login.setVisibility(View.VISIBLE);
            btn_home_create_account.setVisibility(View.VISIBLE);
            tv_record_login_email.setText("");
            tv_record_login_email.setVisibility(View.INVISIBLE);
        }
        // Rebuilds the list only if some stored recording's file has disappeared.
        checkFileExits();
    }

    /**
     * Handles result codes 1000, 5000, 8500 and 10000; any other code is ignored after the super
     * call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result under 1000 with fileCreated true only notifies the host through mCallback;
            // this method does not reload the list itself.
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        boolean isFileCreated = data.getBooleanExtra("fileCreated", false);
                        if (isFileCreated) {
                            voiceCreateFileDonedMethod();
                        }
                    }
                }
                break;
            case 5000:
                Activity activityPayment = getActivity();
                // The activity's RESULT_OK is the same constant as Activity.RESULT_OK.
                if (resultCode == activityPayment.RESULT_OK) {
                    if (data != null) {
                        String chargeId = data.getStringExtra("token");
                        String desc = data.getStringExtra("desc");
                        // Missing extras become empty strings; an empty token then fails the check
                        // below, and an error shows instead of an upload.
                        if (chargeId == null) {
                            chargeId = "";
                        }
                        if (desc == null) {
                            desc = "";
                        }
                        if (charges_response != null) {
                            // The job is created on the server only with a stored price that still
                            // lists files and with a non-empty charge token.
                            if (voiceFileChargeCals != null && voiceFileChargeCals.size() != 0 && chargeId.length() != 0) {
                                callVoiceFileListUploadApi(charges_response, chargeId, desc);
                            } else {
                                // Without files in the stored price or without a token nothing is
                                // uploaded; OK drops whatever price is left.
                                final ApiErrorDialog apiErrorDialog = new ApiErrorDialog(getActivity(), 500);
                                apiErrorDialog.setButtonLabel("OK");
                                apiErrorDialog.setSubtitle(null);
                                apiErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        apiErrorDialog.dismiss();
                                        charges_response = null;
                                        voiceFileChargeCals = null;
                                    }
                                });
                                apiErrorDialog.show();
                            }
                        } else {
                            // No stored price is left, for example after the user declined payment
                            // or a later reply cleared it, so the payment result is not used.
                            final ApiErrorDialog apiErrorDialog = new ApiErrorDialog(getActivity(), 500);
                            apiErrorDialog.setButtonLabel("OK");
                            apiErrorDialog.setSubtitle(null);
                            apiErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    apiErrorDialog.dismiss();
                                    charges_response = null;
                                    voiceFileChargeCals = null;
                                }
                            });
                            apiErrorDialog.show();
                        }
                    }
                }
                break;
            case 8500:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        boolean fingerValid = data.getBooleanExtra("fingerValid", false);
                        String message = data.getStringExtra("message");
                        if (fingerValid) {
                            // Valid fingerprint: the pass is set and the upload click is replayed
                            // after 100 ms, which now skips the fingerprint branch and goes on to
                            // pricing or upload.
                            isVerifyAuthByFinger = true;
                            Handler handler_finger = new Handler();
                            handler_finger.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    txt_upload_file.performClick();
                                }
                            }, 100);
                        } else {
                            isVerifyAuthByFinger = false;
                            try {
                                // Shows the message extra from the fingerprint screen; any
                                // exception from the toast is discarded.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            case 10000:
                // Runs whatever the result code of the login screen was, reading the outcome from
                // the stored session.
                isLogin = memory.getBooleanKeyValue("isLogin", false);
                access_token = memory.getStringKeyValue("access_token", "");
                if (isLogin && access_token.length() != 0) {
                    // After a login the selection is only priced again; the user still has to
                    // click upload.
                    checkSelectedVoiceList();
                }
                break;
        }
    }

    /**
     * Creates the upload job after payment. It copies the stored amounts, the charge token, the
     * Wi-Fi IP and one entry per priced file into a request for Upload/VoiceFileUpload. On HTTP
     * 200 with a non-zero MasterId it goes straight on to posting the audio files; otherwise it
     * shows the server's message or a server error and drops the stored price.
     */
    private void callVoiceFileListUploadApi(VoiceFileListCharges_Response chargesResponse, String chargeId, String desc) {
        VoiceFileListUpload_Request voiceFileListUpload_request = new VoiceFileListUpload_Request();
        voiceFileListUpload_request.setTotalAmount(chargesResponse.getTotalAmount());
        voiceFileListUpload_request.setServiceCharge(chargesResponse.getServiceCharge());
        voiceFileListUpload_request.setGrossAmount(chargesResponse.getGrossAmount());
        voiceFileListUpload_request.setChargeId(chargeId);
        voiceFileListUpload_request.setIP(getIPAdress());
        voiceFileListUpload_request.setDesciption("");
        List<VoiceFileUpload> voiceFileUploads = new ArrayList<VoiceFileUpload>();
        for (int i = 0; i < chargesResponse.getVoiceFileListForCalc().size(); i++) {
            VoiceFileChargeCal dataItem = chargesResponse.getVoiceFileListForCalc().get(i);
            VoiceFileUpload voiceFileUpload = new VoiceFileUpload();
            voiceFileUpload.setFileName(dataItem.getVoiceFileName());
            voiceFileUpload.setCharges(dataItem.getCharge());
            voiceFileUpload.setFileLength(dataItem.getDuration());
            voiceFileUpload.setTAT(dataItem.getTAT());
            // File size comes from the selected file with the same name, compared ignoring case.
            // If several match, the last one wins; with no match the size is not set here.
            for (int j = 0; j < checkedList.size(); j++) {
                FileData fileData = checkedList.get(j);
                if (dataItem.getVoiceFileName().equalsIgnoreCase(fileData.getmName())) {
                    voiceFileUpload.setFileSize(fileData.getFileSize());
                }
            }
            voiceFileUploads.add(voiceFileUpload);
        }
        voiceFileListUpload_request.setVoiceFileList(voiceFileUploads);

        if (CommonClass.isNetAvailable(context)) {
            // The amount being charged stays shown while the job is created.
            tv_selected_file_amount.setText(String.valueOf(charges_response.getGrossAmount()));
            cc.showProgressDialog("Please wait...", getActivity());
            Call<VoiceFileUpload_Response> voiceFileList_upload_apiCall = RetrofitAdapter.getItranscript360Services(getActivity()).voiceFileListUpload(cc.apiBaseURLFind(context) + "Upload/VoiceFileUpload", access_token, voiceFileListUpload_request);
            voiceFileList_upload_apiCall.enqueue(new Callback<VoiceFileUpload_Response>() {
                @Override
                public void onResponse(Call<VoiceFileUpload_Response> call, Response<VoiceFileUpload_Response> response) {
                    cc.cancelProgressDialog(getActivity());
                    int response_code = response.code();
                    VoiceFileUpload_Response voiceFileUpload_response = response.body();
                    if (voiceFileUpload_response != null) {
                        String json = new Gson().toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // An absent MasterId becomes 0, which the check below treats as
                            // failure.
                            if (jsonObject.isNull("MasterId")) {
                                voiceFileUpload_response.setMasterId(0L);
                            }
                            if (!jsonObject.isNull("ErrorMessage")) {
                                voiceFileUpload_response.setErrormessage(jsonObject.getString("ErrorMessage"));
                            } else {
                                voiceFileUpload_response.setErrormessage("Response failed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            voiceFileUpload_response.setErrormessage("Response failed");
                        }
                        try {
                            // Both a non-zero master id and HTTP 200 are required to go on to
                            // posting the files.
                            if (voiceFileUpload_response.getMasterId() != 0L && response_code == 200) {
                                long master_id = voiceFileUpload_response.getMasterId();
                                IndividualUploadVoiceFileApi(master_id);
                            } else {
                                if (!isAdded()) return;
                                final ApiErrorDialog apiErrorDialog = new ApiErrorDialog(getActivity(), response_code);
                                apiErrorDialog.setButtonLabel("OK");
                                apiErrorDialog.setSubtitle(voiceFileUpload_response.getErrormessage());
                                apiErrorDialog.showYesNoView(false);
                                apiErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        apiErrorDialog.dismiss();
                                        charges_response = null;
                                        voiceFileChargeCals = null;
                                    }
                                });
                                apiErrorDialog.show();
                            }
                        }catch (Exception e){
                            charges_response = null;
                            voiceFileChargeCals = null;
                            final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                            serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    serverErrorDialog.dismiss();
                                }
                            });
                            serverErrorDialog.show();
                        }
                    } else {
                        charges_response = null;
                        voiceFileChargeCals = null;
                        final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                        serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                serverErrorDialog.dismiss();
                            }
                        });
                        serverErrorDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<VoiceFileUpload_Response> call, Throwable t) {
                    // A network failure while creating the job drops the stored price, and no
                    // retry is offered from here.
                    cc.cancelProgressDialog(getActivity());
                    charges_response = null;
                    voiceFileChargeCals = null;
                    final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                    serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverErrorDialog.dismiss();
                        }
                    });
                    serverErrorDialog.show();
                }
            });
        } else {
            showNoInternetDialog(getActivity(), 100);
        }
    }

    /**
     * Posts every selected file that still exists as a multipart part to Upload/VoiceFilePost,
     * with the job's master id in the query. On HTTP 200 each selected item is marked uploaded in
     * the database and linked to the current email, and the success dialog leads to a reload. Any
     * other status offers a retry with the same master id, so no new payment is made; declining
     * clears the price and reloads the list.
     */
    private void IndividualUploadVoiceFileApi(final long masterId) {
        Map<String, RequestBody> params = new HashMap();
        // Reads charges_response before the empty check, so it has to be set on every call,
        // retries included.
        tv_selected_file_amount.setText(String.valueOf(charges_response.getGrossAmount()));
        if (checkedList.size() == 0) {
            return;
        }
        for (int i = 0; i < checkedList.size(); i++) {
            String path = checkedList.get(i).getmFilePath();
            String name_audio = checkedList.get(i).getmName();
            File file = new File(path);
            // Missing files are skipped without notice, and the rest still go.
            if (path != null && path.length() > 0 && file.exists()) {
                RequestBody audio_request = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The key is the part name, then a quote and a filename attribute: a file named
                // "a" stored as a.mp3 gives the key a"; filename="a.mp3. Two selected files with
                // the same name and file name share a key, and the later one replaces the earlier.
                params.put(name_audio + "\"; filename=\"" + file.getName(), audio_request);
            }
        }

        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", getActivity());
            // pMasterId ties the posted files to the job created in callVoiceFileListUploadApi;
            // master id 57, for example, gives ".../Upload/VoiceFilePost?pMasterId=57".
            String upload_url = cc.apiBaseURLFind(context) + "Upload/VoiceFilePost?pMasterId=" + String.valueOf(masterId);
            // The fragment's own context, as the files of a paid job still go when the screen was
            // left while its job was made.
            Call<ResponseBody> fileUpload = RetrofitAdapter.getItranscript360Services(context).uploadFile(params, access_token, upload_url);
            fileUpload.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    cc.cancelProgressDialog(getActivity());
                    int response_code = response.code();
                    if (response_code == 200) {
                        tv_selected_file_amount.setText(String.valueOf(charges_response.getGrossAmount()));
                        for (int i = 0; i < checkedList.size(); i++) {
                            int item_id = checkedList.get(i).getmId();
                            mDatabase.updateUploadStatusItem(item_id);
                            // Read inside the loop, so each link uses the email stored at that
                            // moment.
                            login_email_id = memory.getStringKeyValue("email", "");
                            mDatabase.addFileUploadedUser(item_id, login_email_id);
                        }
                        // Selection state resets here, and the reload after Done builds every item
                        // unselected.
                        isSelectAll = false;
                        tv_select_all.setText("Select All");
                        // A screen left before the answer keeps the marks but has nothing to show.
                        if (!isAdded()) return;
                        final UploadFileSuccessDialog successDialog = new UploadFileSuccessDialog(getActivity());
                        successDialog.setButtonLabel("Done");
                        successDialog.setSubtitle("File upload successfully.");
                        successDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                successDialog.dismiss();
                                charges_response = null;
                                voiceFileChargeCals = null;
                                // Done clears the stored price and the amount, tells the host an
                                // upload happened, and rebuilds the list, which now shows these
                                // files as uploaded.
                                tv_selected_file_amount.setText("");
                                voiceUploadMethod();
                                addData(false);
                            }
                        });
                        successDialog.show();
                    } else {
                        if (!isAdded()) return;
                        final ApiErrorDialog apiErrorDialog = new ApiErrorDialog(getActivity(), response_code);
                        apiErrorDialog.setButtonLabel("OK");
                        apiErrorDialog.setSubtitle("File upload failed");
                        apiErrorDialog.showYesNoView(true);
                        apiErrorDialog.setYesButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                apiErrorDialog.dismiss();
                                // Retries the same job; the price is still held, so the amount
                                // line above still has a value to show.
                                IndividualUploadVoiceFileApi(masterId);
                            }
                        });
                        apiErrorDialog.setNosButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                apiErrorDialog.dismiss();
                                charges_response = null;
                                voiceFileChargeCals = null;
                                tv_selected_file_amount.setText("");
                                // Declining gives up on this job, clears the price and reloads the
                                // list without a selection.
                                addData(false);
                            }
                        });
                        apiErrorDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    cc.cancelProgressDialog(getActivity());
                    charges_response = null;
                    voiceFileChargeCals = null;
                    // A network failure during the file post clears the price and the amount, and
                    // no retry is offered.
                    tv_selected_file_amount.setText("");
                    final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                    serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverErrorDialog.dismiss();
                        }
                    });
                    serverErrorDialog.show();
                }
            });
        } else {
            final NoInternetConnectionDialog noInternetConnectionDialog = new NoInternetConnectionDialog(getActivity());
            noInternetConnectionDialog.setTryAgainButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Try again checks the network: with a connection it closes the dialog and
                    // retries, and without one it shakes and closes the dialog.
                    if (CommonClass.isNetAvailable(getActivity())) {
                        noInternetConnectionDialog.dismiss();
                        IndividualUploadVoiceFileApi(masterId);
                    } else {
                        noInternetConnectionDialog.setShakeAnimation();
                        noInternetConnectionDialog.dismiss();
                    }
                }
            });
            noInternetConnectionDialog.show();
        }
    }

    /**
     * Posts each selected file that exists, with its turnaround time, to
     * ClientUpload/VoiceFilePost, with no pricing or master id. Besides the file part, each file
     * adds a text part keyed by its file name; for example key a.mp3 with value "24" for a 24-hour
     * TAT. Success marks the items uploaded for the current email, as the individual path does,
     * and failure offers a plain retry.
     */
    private void ContractualUploadVoiceFileApi() {
        Map<String, RequestBody> params = new HashMap();
        if (checkedList.size() == 0) {
            return;
        }
        for (int i = 0; i < checkedList.size(); i++) {
            String path = checkedList.get(i).getmFilePath();
            String name_audio = checkedList.get(i).getmName();
            int tat = checkedList.get(i).getSelectTAT();
            File file = new File(path);
            if (path != null && path.length() > 0 && file.exists()) {
                RequestBody audio_request = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                RequestBody audio_file_tat = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(tat));
                params.put(name_audio + "\"; filename=\"" + file.getName(), audio_request);
                // Files with the same file name share this key, so only the last TAT is kept.
                params.put(file.getName(), audio_file_tat);
            }
        }

        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", getActivity());
            String upload_url = cc.apiBaseURLFind(context) + "ClientUpload/VoiceFilePost";
            Call<ResponseBody> fileUpload = RetrofitAdapter.getItranscript360Services(getActivity()).uploadFile(params, access_token, upload_url);
            fileUpload.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    cc.cancelProgressDialog(getActivity());
                    int response_code = response.code();
                    if (response_code == 200) {
                        for (int i = 0; i < checkedList.size(); i++) {
                            int item_id = checkedList.get(i).getmId();
                            mDatabase.updateUploadStatusItem(item_id);
                            login_email_id = memory.getStringKeyValue("email", "");
                            mDatabase.addFileUploadedUser(item_id, login_email_id);
                        }
                        isSelectAll = false;
                        tv_select_all.setText("Select All");
                        // A screen left before the answer keeps the marks but has nothing to show.
                        if (!isAdded()) return;
                        final UploadFileSuccessDialog successDialog = new UploadFileSuccessDialog(getActivity());
                        successDialog.setButtonLabel("Done");
                        successDialog.setSubtitle("File upload successfully.");
                        successDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                successDialog.dismiss();
                                voiceUploadMethod();
                                addData(false);
                            }
                        });
                        successDialog.show();
                    } else {
                        if (!isAdded()) return;
                        final ApiErrorDialog apiErrorDialog = new ApiErrorDialog(getActivity(), response_code);
                        apiErrorDialog.setButtonLabel("OK");
                        apiErrorDialog.setSubtitle("File upload failed");
                        apiErrorDialog.showYesNoView(true);
                        apiErrorDialog.setYesButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                apiErrorDialog.dismiss();
                                // The retry rebuilds the parts from checkedList as it stands at
                                // the moment of the retry.
                                ContractualUploadVoiceFileApi();
                            }
                        });
                        apiErrorDialog.setNosButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                apiErrorDialog.dismiss();
                                // Declining reloads the list, which clears the selection.
                                addData(false);
                            }
                        });
                        apiErrorDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // This path holds no price, so a network failure only shows the error.
                    cc.cancelProgressDialog(getActivity());
                    final ServerErrorDialog serverErrorDialog = new ServerErrorDialog(getActivity());
                    serverErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverErrorDialog.dismiss();
                        }
                    });
                    serverErrorDialog.show();
                }
            });
        } else {
            final NoInternetConnectionDialog noInternetConnectionDialog = new NoInternetConnectionDialog(getActivity());
            noInternetConnectionDialog.setTryAgainButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonClass.isNetAvailable(getActivity())) {
                        noInternetConnectionDialog.dismiss();
                        ContractualUploadVoiceFileApi();
                    } else {
                        noInternetConnectionDialog.setShakeAnimation();
                        noInternetConnectionDialog.dismiss();
                    }
                }
            });
            noInternetConnectionDialog.show();
        }
    }

    /**
     * Shows the no-internet dialog; its button just closes it.
     */
    public void showNoInternetDialog(Activity activity, int requestCode) {
        final NoInternetConnectionDialog noInternetConnectionDialog = new NoInternetConnectionDialog(activity);
        noInternetConnectionDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noInternetConnectionDialog.dismiss();
            }
        });
        noInternetConnectionDialog.show();
    }

    private String getIPAdress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipAddress = Formatter.formatIpAddress(ip);
        return ipAddress;
    }

    /**
     * Implemented by the host to learn that a new voice file was made; onAttach requires it.
     */
    public interface FileCratedClicked {
        public void sendNewVoiceFileStatus(String str);
    }

    /**
     * Implemented by the host to learn that an upload finished; onAttach requires it.
     */
    public interface FileUploadClicked {
        public void sendUploadVoiceFileStatus(String str);
    }

    /**
     * Tells the host an upload finished, passing a fixed string. It works only while the fragment
     * is attached, since onDetach clears the callback.
     */
    public void voiceUploadMethod() {
        mCallbackUpload.sendUploadVoiceFileStatus("YOUR TEXT");
    }

    /**
     * Reloads the list from the database with nothing selected; any exception from the reload is
     * discarded.
     */
    public void updateVoiceList(String status) {
        try {
            layoutManager = null;
            addData(false);
        } catch (Exception e) {
        }
    }

    /**
     * The host activity must implement both interfaces. A host missing either one fails here with
     * ClassCastException, at attach time rather than at the first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (FileCratedClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TextClicked");
        }
        try {
            mCallbackUpload = (FileUploadClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TextClicked");
        }
    }

    /**
     * Tells the host a new file was made, passing a fixed string; it is called from result 1000
     * and works only while attached.
     */
    public void voiceCreateFileDonedMethod() {
        mCallback.sendNewVoiceFileStatus("YOUR TEXT");
    }

    /**
     * The host references are dropped so a detached fragment keeps no hold on the activity it has
     * left.
     */
    @Override
    public void onDetach() {
        mCallback = null;
        mCallbackUpload = null;
        super.onDetach();
    }

    /**
     * Same reload as updateVoiceList, wrapped in one more catch.
     */
    public void updateNewVoiceFileList(String status) {
        try {
            updateVoiceList(status);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the new selection, empties the list held before, then keeps the given list itself
     * as checkedList. The label reads "Deselect All" when the selection count equals the adapter's
     * count of items not uploaded, for example 3 of 3; with 2 of 3 it reads "Select All". If both
     * counts are 0 the label also reads "Deselect All". Then the selection is priced quietly.
     */
    public void getUpdatedList(List<FileData> list) {
        checkedList.clear();
        checkedList = list;
        int unUploadedSize = 0;
        if (mListadapter_voiceFiles != null) {
            unUploadedSize = mListadapter_voiceFiles.getCurrentAdapterUnUploadedList().size();
        }
        if (checkedList.size() == unUploadedSize) {
            tv_select_all.setText("Deselect All");
        } else {
            tv_select_all.setText("Select All");
        }
        checkSelectedVoiceList();
    }

    /**
     * Shares every selected file that still exists in one send-multiple intent, as content URIs
     * from the app's FileProvider authority. Missing files are left out, and if none exist the
     * intent carries an empty list.
     */
    public void shareMultipleAudioFileViaIntent() {
        if (checkedList != null && checkedList.size() != 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("audio/*");
            ArrayList<Uri> uriList = new ArrayList<Uri>();
            for (FileData fileData : checkedList) {
                File audioFile = new File(fileData.getmFilePath());
                if (audioFile.exists()) {
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // paths the provider is configured to serve.
                    Uri audioURI = FileProvider.getUriForFile(getActivity(), "com.syrolia.itranscript360.provider", audioFile);
                    uriList.add(audioURI);
                }
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            startActivity(shareIntent);
        }
    }

    /**
     * After confirmation deletes each selected file, its database row and the current user's
     * upload record, then reloads the list. The loop and the reload share one try, so an exception
     * stops both the remaining deletions and the reload.
     */
    public void deleteMultipleAudioFile() {
        if (checkedList != null && checkedList.size() != 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.dialog_title_delete));
            builder.setMessage(context.getString(R.string.dialog_text_delete));
            builder.setCancelable(true);
            builder.setPositiveButton(context.getString(R.string.dialog_action_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        for (FileData fileData : checkedList) {
                            File audioFile = new File(fileData.getmFilePath());
                            audioFile.delete();
                            mDatabase.removeItemWithId(fileData.getmId());
                            mDatabase.removeRecordFileUploadUserWithId(fileData.getmId(), memory.getStringKeyValue("email", ""));
                        }
                        layoutManager = null;
                        addData(false);
                    } catch (Exception e) {
                    }
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(context.getString(R.string.dialog_action_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            android.app.AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Reloads the list once, at the first stored recording whose file is gone, and does nothing
     * when every file exists, so onResume avoids a rebuild in the common case.
     */
    private void checkFileExits() {
        List<RecordingItem> recordingItems = mDatabase.getAllItems();
        for (RecordingItem recordingItem : recordingItems) {
            boolean isFileExists = new File(recordingItem.getFilePath()).exists();
            if (!isFileExists) {
                addData(false);
                return;
            }
        }
    }

    /**
     * Picks an audio item from shared storage through a chooser; the result goes to the host
     * activity under AUDIO_REQUEST.
     */
    public void openGalleryForAudio() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select Audio"), AUDIO_REQUEST);
    }

    /**
     * The adapter's selection callback does nothing in this fragment.
     */
    @Override
    public void sendSelectedVoiceFileListStatus(List<FileData> fileDataList) {
    }
}
