/*
 * Lists the voice recordings stored in the local database, lets the user check some of them, and
 * uploads them in three network steps: a price request, a job request that returns a master id,
 * and a multipart post of the files under that id. addData turns each database row into a FileData
 * row and rebuilds the adapter, which also drives the search filter and the selected-count and
 * amount views. The price answer is kept in charges_response and voiceFileChargeCals between steps
 * and across an activity result with request code 5000, and the callbacks reset both to null when
 * a request fails outright or the user declines a retry. A user who is not logged in is sent to
 * LoginActivity with request code 1000, and a successful return replays the upload click. A
 * FileObserver on the app folder forwards file deletions to the adapter, and the host activity
 * must implement FileUploadClicked to hear that an upload finished.
 */
package com.syrolia.itranscript360.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.MyTextWatcher;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.activities.LoginActivity;
import com.syrolia.itranscript360.adapters.ListAdapter_voiceFiles;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.FileDetails;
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
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;
import com.syrolia.itranscript360.utility.UploadFileSuccessDialog;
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
 * The fragment is its own View.OnClickListener, so the upload label and the search cancel button
 * share one onClick that branches on the view id.
 */
public class VoiceFilesFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private RecyclerView mRecyclerView_voiceFiles;
    private TextView txt_upload_file;
    private TextView tv_file_selected, tv_selected_file_amount;
    /**
     * Bundle key under which newInstance stores the section number as an int.
     */
    private static final String ARG_SECTION_NUMBER = "5";
    private DBHelper mDatabase;
    /**
     * Stays null until addData runs inside onCreateView, which is why the file observer checks it
     * before forwarding deletions.
     */
    private ListAdapter_voiceFiles mListadapter_voiceFiles = null;
    private LinearLayoutManager layoutManager = null;
    private CommonClass cc;
    private Memory memory;
    /**
     * Cached copies of the Memory values "isLogin" and "access_token". They are read again in
     * onCreateView, onResume and after the login result, and the token is sent with each of the
     * three upload requests.
     */
    private boolean isLogin = false;
    private String access_token = "";

    /**
     * Per-file lines of the last accepted price answer. It is set and cleared together with
     * charges_response, and a null or empty list blocks the job request in onActivityResult.
     */
    private List<VoiceFileChargeCal> voiceFileChargeCals = null;
    private static final String TAG = "VoiceFilesFragment";
    /**
     * Empty public constructor, which the framework needs to recreate the fragment; arguments
     * travel through newInstance instead.
     */
    public VoiceFilesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Watching starts in onCreate, before any view exists. Deletions in the app folder on
        // external storage are then forwarded to the adapter once the list has made it.
        observer.startWatching();   //START OBSERVING

    }

    @Override
    public void onDestroy() {
        // Watching ends with the fragment that started it.
        observer.stopWatching();
        super.onDestroy();
    }
    /**
     * Builds the fragment and puts the section number into its arguments, so the value survives
     * recreation with the fragment state.
     */
    public static VoiceFilesFragment newInstance(int sectionNumber) {
        VoiceFilesFragment fragment = new VoiceFilesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout ll_searchview;
    private LinearLayout ll_no_voice_file;
    private LinearLayout ll_selected_data_voice_file;
    private ImageView iv_dashboard_search_cancel;
    private CustomEditText et_dashboard_search;

    /**
     * Handed to the adapter. On each row click it sets a new checked-change listener on that row's
     * check box, which replaces any listener set there before.
     */
    private RecyclerViewClickListener file_listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host activity captured at view creation. It is reused for dialogs, the database
        // helper, the IP lookup and the network checks for as long as the fragment lives.
        context = getActivity();
        cc = new CommonClass(context);
        memory = new Memory(context);
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");
        mDatabase = new DBHelper(context);
        // Cleared so that addData always builds a fresh layout manager for the new adapter.
        layoutManager = null;
        View rootView = inflater.inflate(R.layout.fragment_voice_files, container, false);
        tv_file_selected = rootView.findViewById(R.id.tv_file_selected);
        tv_selected_file_amount = rootView.findViewById(R.id.tv_selected_file_amount);
        txt_upload_file = rootView.findViewById(R.id.txt_upload_file);
        txt_upload_file.setOnClickListener(this);
        mRecyclerView_voiceFiles = rootView.findViewById(R.id.recyclerView_voiceFiles);
        file_listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, Object item, int selectStatus) {
                FileDetails fileDetail = (FileDetails) item;
                CheckBox cb = view.findViewById(R.id.checkbox_meat);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Toast.makeText(getActivity(), "Checked", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        ll_searchview = rootView.findViewById(R.id.ll_searchview);
        ll_no_voice_file = rootView.findViewById(R.id.ll_no_voice_file);
        ll_selected_data_voice_file = rootView.findViewById(R.id.ll_selected_data_voice_file);

        // The cancel view is cast to ImageButton but kept in a field typed as ImageView, which is
        // enough for visibility changes and clicks.
        iv_dashboard_search_cancel = (ImageButton) rootView.findViewById(R.id.iv_dashboard_search_cancel);
        iv_dashboard_search_cancel.setOnClickListener(this);
        et_dashboard_search = rootView.findViewById(R.id.et_dashboard_search);
        // Two watchers are attached: a MyTextWatcher bound to the field, and the inline watcher
        // below that toggles the cancel button and filters the list.
        et_dashboard_search.addTextChangedListener(new MyTextWatcher(et_dashboard_search));
        et_dashboard_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the cancel button and an empty field hides it. afterTextChanged
                // also filters after every edit, so emptying the field runs the empty-string
                // filter twice: once here and once there.
                if (s.length() != 0) {
                    iv_dashboard_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
                    // The adapter is already set here, because addData runs before the view is
                    // returned and text events start only once the user types.
                    mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
            }
        });

        // Only the keyboard's search action is consumed. Returning true stops the default action
        // for it, and every other action returns false so the field handles it as usual.
        et_dashboard_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                    et_dashboard_search.clearFocus();
                    cc.hideSoftKeyboard(context, et_dashboard_search);
                    return true;
                }
                return false;
            }
        });

        // Touch handling only moves focus: a finger lifted focuses the field and a scroll event
        // clears it. Returning false leaves the touch itself to the field.
        et_dashboard_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    et_dashboard_search.requestFocus();
                } else if (MotionEvent.ACTION_SCROLL == event.getAction()) {
                    et_dashboard_search.clearFocus();
                }
                return false;
            }
        });

        // Any key that the custom field reports through its KeyImeChange callback clears focus
        // from the search box.
        et_dashboard_search.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                et_dashboard_search.clearFocus();
            }
        });

        // Filling the list here means the adapter, the search bar and the empty-state view are
        // ready before the view is handed back.
        addData();

        return rootView;
    }

    /**
     * Reads every RecordingItem from the database, copies it into a FileData row with a formatted
     * date label and a TAT of 48, sets a new adapter and switches between the list and the
     * empty-state view. Because it starts from the database each time, it is also how the screen
     * picks up upload flags after a post and external deletions.
     */
    private void addData() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView_voiceFiles.setLayoutManager(layoutManager);
        mRecyclerView_voiceFiles.setItemAnimator(new DefaultItemAnimator());
        List<RecordingItem> items_list = mDatabase.getAllItems();
        List<FileData> filedata_list = new ArrayList<FileData>();
        filedata_list.clear();
        for (RecordingItem item : items_list) {
            FileData fileData = new FileData();
            fileData.setmId(item.getId());
            fileData.setmName(item.getName());
            fileData.setmFilePath(item.getFilePath());
            fileData.setmLength(item.getLength());
            fileData.setmTime(item.getTime());
            // Date and time are formatted separately and joined by one space. A 15:07 timestamp
            // ends in "03.07 PM", after the "MMM dd, yyyy" part.
            fileData.setmDateLabel(getDateMMMMMDDYYYY(item.getTime())+" "+getTIMEHHSSAMPM(item.getTime()));
            fileData.setFileSize(item.getFileSize());
            // Every row starts with a TAT of 48. This is the value later read by getSelectTAT for
            // the price request.
            fileData.setSelectTAT(48);
            // The uploaded flag comes from the database, so rows marked after a successful post
            // keep it when the list is rebuilt.
            fileData.setIsUploaded(item.getIsUploaded());
            filedata_list.add(fileData);
        }
        // A new adapter is built on each call, as on the Home tab. This screen has no select-all
        // label, so the adapter is given one that is never shown.
        mListadapter_voiceFiles = new ListAdapter_voiceFiles(context, filedata_list, layoutManager, ll_selected_data_voice_file, tv_file_selected, tv_selected_file_amount, mRecyclerView_voiceFiles, ll_searchview, et_dashboard_search, ll_no_voice_file, file_listener, null, new TextView(context));
        mRecyclerView_voiceFiles.setAdapter(mListadapter_voiceFiles);

        // check if list is empty
        if (filedata_list.size() != 0) {
            // INVISIBLE rather than GONE keeps the space of the hidden views in the layout while
            // the two states swap.
            ll_searchview.setVisibility(View.VISIBLE);
            mRecyclerView_voiceFiles.setVisibility(View.VISIBLE);
            ll_no_voice_file.setVisibility(View.INVISIBLE);
        } else {
            ll_searchview.setVisibility(View.INVISIBLE);
            mRecyclerView_voiceFiles.setVisibility(View.INVISIBLE);
            ll_no_voice_file.setVisibility(View.VISIBLE);
        }

    }//end add data;

    /**
     * Formats a millisecond timestamp as "MMM dd, yyyy" in the default locale and time zone. A new
     * formatter is made on each call, so no formatter state is shared, and any exception leaves
     * the empty string it started with.
     */
    public String getDateMMMMMDDYYYY(long time) {
        String date = "";
        try {

            SimpleDateFormat currentSdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            Date currentDate = new Date(time);
            date = currentSdf.format(currentDate);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Formats the time as 12-hour "hh.mm a" with a dot between hour and minute: 15:07 gives "03.07
     * PM" and 00:30 gives "12.30 AM". Exceptions leave the empty string.
     */
    public String getTIMEHHSSAMPM(long time) {
        String time12Hrs = "";
        try {

            SimpleDateFormat currentSdf = new SimpleDateFormat("hh.mm a", Locale.getDefault());
            Date currentTime = new Date(time);
            time12Hrs = currentSdf.format(currentTime);
        } catch (Exception e) {
        }
        return time12Hrs;
    }




    /**
     * Login state is read again because the user can log in or out on another screen while this
     * one is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Setting the text to empty also fires the watchers, which filter with the empty
            // string, and the explicit filter call repeats that before the keyboard is hidden.
            case R.id.iv_dashboard_search_cancel:
                et_dashboard_search.clearFocus();
                et_dashboard_search.setText("");
                mListadapter_voiceFiles.getFilter().filter(et_dashboard_search.getText().toString().trim());
                cc.hideSoftKeyboard(context, et_dashboard_search);
                iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
                break;

            // With no adapter or no checked rows this does nothing. When logged in with a
            // non-empty token, it sends one VoiceFileCharge per checked row (name, duration
            // string, TAT) to the price request. Otherwise login is started from the host activity
            // with request code 1000, the code onActivityResult checks before replaying this
            // click.
            case R.id.txt_upload_file:
                if (mListadapter_voiceFiles != null) {
                    List<FileData>fileDataList =mListadapter_voiceFiles.getCheckedCount();
                    if (fileDataList.size() != 0) {
                        if (isLogin && access_token.length() != 0) {
                            VoiceFileListForCalc_Request voiceFileListForCalc_request = new VoiceFileListForCalc_Request();
                            List<VoiceFileCharge> onlineDummyList = new ArrayList<VoiceFileCharge>();
                            for (FileData pl_fileData : fileDataList) {
                                VoiceFileCharge mVoiceFileCharge = new VoiceFileCharge(pl_fileData.getmName()
                                        , pl_fileData.getDurationStr(), pl_fileData.getSelectTAT());
                                onlineDummyList.add(mVoiceFileCharge);
                            }
                            voiceFileListForCalc_request.setVoiceFileListForCalc(onlineDummyList);
                            callVoiceFileListChargesApi(voiceFileListForCalc_request);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // Passing 0 and 0 to overridePendingTransition turns off the
                            // transition animation into the login screen.
                            getActivity().startActivityForResult(intent, 1000);
                            getActivity().overridePendingTransition(0, 0);
                        }
                    }
                }
                break;


        }
    }

    /**
     * The last accepted price answer. Its totals are copied into the job request, and its gross
     * amount is what the amount view shows during the job and file steps.
     */
    private VoiceFileListCharges_Response charges_response = null;

    /**
     * Posts the selection to the base URL plus "Upload/VoiceFileCalc" with the access token,
     * behind a progress dialog. Without network it shows the no-internet dialog with code 100,
     * whose retry clicks the upload label again and so rebuilds the request from the current
     * selection.
     */
    private void callVoiceFileListChargesApi(VoiceFileListForCalc_Request voicFilListChargeRequest) {
        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", getActivity());
            RetrofitAdapter.getItranscript360Services(getActivity()).voiceFileListCharges(
                            cc.apiBaseURLFind(context)+"Upload/VoiceFileCalc", access_token,
            voicFilListChargeRequest).enqueue(new Callback<VoiceFileListCharges_Response>() {
                @Override
                public void onResponse(Call<VoiceFileListCharges_Response> call, final Response<VoiceFileListCharges_Response> response) {
                    cc.cancelProgressDialog(getActivity());
                    // A price that comes after the screen was left has nowhere to show.
                    if (!isAdded()) return;
                    int status_code = response.code();
                    VoiceFileListCharges_Response resp = response.body();
                    ApiErrorDialog confirmationDialog;

                    // The body is turned back into JSON with Gson so that missing fields can be
                    // detected: Gson leaves out null fields by default, and JSONObject.isNull is
                    // true for an absent key. A missing price list becomes an empty list so the
                    // size check below fails without a null, and the error text defaults to
                    // "Response failed".
                    if (resp != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.isNull("VoiceFileListForCalc")) {
                                charges_response = null;
                                voiceFileChargeCals = null;
                                resp.setVoiceFileListForCalc(new ArrayList<VoiceFileChargeCal>());
                            }

                            if (!jsonObject.isNull("ErrorMessage")) {
                                resp.setErrormessage(jsonObject.getString("ErrorMessage"));
                            } else {
                                resp.setErrormessage("Response failed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resp.setVoiceFileListForCalc(new ArrayList<VoiceFileChargeCal>());
                            resp.setErrormessage("Response failed");
                            charges_response = null;
                            voiceFileChargeCals = null;
                        }

                        try {
                            // The job step runs only for status 200 with at least one priced file.
                            // For example, a 200 with two priced files shows the gross amount and
                            // goes on, while a 400 with no list shows an error dialog carrying
                            // code 400 and the server's message.
                            if (resp.getVoiceFileListForCalc().size() != 0 && status_code == 200) {
                                charges_response = resp;
                                tv_selected_file_amount.setText(String.valueOf(resp.getGrossAmount()));
                                voiceFileChargeCals = resp.getVoiceFileListForCalc();
                                if (charges_response != null) {
                                    if (voiceFileChargeCals == null || voiceFileChargeCals.size() == 0) {
                                        confirmationDialog = new ApiErrorDialog(getActivity(), 500);
                                        confirmationDialog.setButtonLabel("OK");
                                        confirmationDialog.setSubtitle(null);
                                        confirmationDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmationDialog.dismiss();
                                            }
                                        });
                                        confirmationDialog.show();
                                    } else {
                                        // At this point charges_response and the list were just
                                        // found non-empty, so the job request follows with an
                                        // empty charge id. The result with code 5000 is the path
                                        // that passes a token instead.
                                        callVoiceFileListUploadApi(charges_response, "");
                                    }
                                } else {
                                    confirmationDialog = new ApiErrorDialog(getActivity(), 500);
                                    confirmationDialog.setButtonLabel("OK");
                                    confirmationDialog.setSubtitle(null);
                                    confirmationDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmationDialog.dismiss();
                                        }
                                    });
                                    confirmationDialog.show();
                                }
                            } else {
                                charges_response = null;
                                voiceFileChargeCals = null;
                                ApiErrorDialog errorDialog = new ApiErrorDialog(getActivity(), status_code);
                                errorDialog.setButtonLabel("OK");
                                errorDialog.setSubtitle(resp.getErrormessage());
                                errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        errorDialog.dismiss();
                                    }
                                });
                                errorDialog.show();
                            }
                        } catch (Exception e) {
                            charges_response = null;
                            voiceFileChargeCals = null;
                            final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
                            errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    errorDialog.dismiss();
                                }
                            });
                            errorDialog.show();
                        }
                    } else {
                        charges_response = null;
                        voiceFileChargeCals = null;
                        final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
                        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                            }
                        });
                        errorDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<VoiceFileListCharges_Response> call, Throwable t) {
                    // A transport failure or a body that cannot be converted ends here: the
                    // progress dialog is closed, the held price is dropped and the generic server
                    // dialog is shown.
                    cc.cancelProgressDialog(getActivity());
                    charges_response = null;
                    voiceFileChargeCals = null;
                    final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
                    errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    });
                    errorDialog.show();
                }
            });
        } else {
            showNoInternetDialog(getActivity(), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 returns from login. If the stored login is now valid, the upload click is
        // replayed, so pricing restarts with the rows that are still checked.
        if (requestCode == 1000) {
            isLogin = memory.getBooleanKeyValue("isLogin", false);
            access_token = memory.getStringKeyValue("access_token", "");
            if (isLogin && access_token.length() != 0) {
                txt_upload_file.performClick();
            }

        }
        if (requestCode == 5000) {
            // Comparing with RESULT_OK through the activity reads the static Activity constant.
            // The "token" extra becomes the charge id of the job request, and a missing extra
            // counts as empty and leads to the error dialog.
            if (resultCode == getActivity().RESULT_OK && data != null) {
                String token = data.getStringExtra("token");
                if (token == null) token = "";
                if (charges_response != null) {
                    // Each of three conditions stops the job request and shows a code-500 dialog:
                    // no priced files, an empty token, or no held price at all.
                    if (voiceFileChargeCals == null || voiceFileChargeCals.size() == 0 || token.length() == 0) {
                        ApiErrorDialog confirmationDialog = new ApiErrorDialog(getActivity(), 500);
                        confirmationDialog.setButtonLabel("OK");
                        confirmationDialog.setSubtitle(null);
                        confirmationDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmationDialog.dismiss();
                            }
                        });
                        confirmationDialog.show();
                    } else {
                        callVoiceFileListUploadApi(charges_response, token);
                    }
                } else {
                    ApiErrorDialog confirmationDialog = new ApiErrorDialog(getActivity(), 500);
                    confirmationDialog.setButtonLabel("OK");
                    confirmationDialog.setSubtitle(null);
                    confirmationDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmationDialog.dismiss();
                        }
                    });
                    confirmationDialog.show();
                }
            }
        }
    }


    /**
     * Builds the job request from the price totals, the given charge id and the device's Wi-Fi IP
     * address. It adds one VoiceFileUpload per priced file, and each file's size is copied from
     * the checked row whose name matches the priced name without regard to case. A priced file
     * with no matching row is sent without a size.
     */
    private void callVoiceFileListUploadApi(final VoiceFileListCharges_Response voiceFileListForCalc, final String charegeListId) {
        VoiceFileListUpload_Request upload_request = new VoiceFileListUpload_Request();
        upload_request.setTotalAmount(voiceFileListForCalc.getTotalAmount());
        upload_request.setServiceCharge(voiceFileListForCalc.getServiceCharge());
        upload_request.setGrossAmount(voiceFileListForCalc.getGrossAmount());
        upload_request.setChargeId(charegeListId);
        upload_request.setIP(getIPAdress());

        List<VoiceFileUpload> voiceFileList = new ArrayList<>();
        List<FileData> _fileData = mListadapter_voiceFiles.getCheckedCount();

        for (int i = 0; i < voiceFileListForCalc.getVoiceFileListForCalc().size(); i++) {
            VoiceFileChargeCal vfc = voiceFileListForCalc.getVoiceFileListForCalc().get(i);
            VoiceFileUpload vfu = new VoiceFileUpload();
            vfu.setFileName(vfc.getVoiceFileName());
            vfu.setCharges(vfc.getCharge());
            vfu.setFileLength(vfc.getDuration());
            vfu.setTAT(vfc.getTAT());
            // The inner loop does not stop at the first match, so if two checked rows have the
            // same name without regard to case, the size of the later row is the one kept.
            for (int j = 0; j < _fileData.size(); j++) {
                FileData fileData = _fileData.get(j);
                if (vfc.getVoiceFileName().equalsIgnoreCase(fileData.getmName())) {
                    vfu.setFileSize(fileData.getFileSize());
                }
            }
            voiceFileList.add(vfu);
        }
        upload_request.setVoiceFileList(voiceFileList);

        // The request is built before the network check. Without a connection, code 100 makes the
        // retry click the upload label again, which goes back through pricing and does not resend
        // this request.
        if (CommonClass.isNetAvailable(context)) {
            // The amount shown comes from charges_response. Callers in this class pass that same
            // object, or an argument first taken from it, as voiceFileListForCalc.
            tv_selected_file_amount.setText(String.valueOf(charges_response.getGrossAmount()));
            cc.showProgressDialog("Please wait...", getActivity());
            RetrofitAdapter.getItranscript360Services(getActivity())
                    .voiceFileListUpload(cc.apiBaseURLFind(context)+"Upload/VoiceFileUpload", access_token, upload_request)
                    .enqueue(new Callback<VoiceFileUpload_Response>() {
                        @Override
                        public void onResponse(Call<VoiceFileUpload_Response> call, Response<VoiceFileUpload_Response> response) {
                            cc.cancelProgressDialog(getActivity());
                            int status_code = response.code();
                            VoiceFileUpload_Response resp = response.body();
                            if (resp != null) {
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // An absent MasterId is set to 0 so that the check below
                                    // counts it as a failure.
                                    if (jsonObject.isNull("MasterId")) {
                                        resp.setMasterId(0L);
                                    }

                                    if (!jsonObject.isNull("ErrorMessage")) {
                                        resp.setErrormessage(jsonObject.getString("ErrorMessage"));
                                    } else {
                                        resp.setErrormessage("Response failed");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    resp.setErrormessage("Response failed");
                                }

                                try {
                                    // A non-zero master id together with status 200 starts the
                                    // file post. For example, master id 1234 posts the files to
                                    // "Upload/VoiceFilePost?pMasterId=1234".
                                    if (resp.getMasterId() != 0 && status_code == 200) {
                                        long masterId = resp.getMasterId();
                                        uploadVoiceFileApi(masterId);
                                    } else {
                                        if (!isAdded()) return;
                                        ApiErrorDialog errorDialog = new ApiErrorDialog(getActivity(), status_code);
                                        errorDialog.setButtonLabel("OK");
                                        String errMsg = resp.getErrormessage();
                                        errorDialog.setSubtitle(errMsg);
                                        // Yes sends the same job request again with the same price
                                        // answer and charge id. No drops the held price and blanks
                                        // the amount.
                                        errorDialog.showYesNoView(true);
                                        errorDialog.setYesButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                errorDialog.dismiss();
                                                callVoiceFileListUploadApi(voiceFileListForCalc, charegeListId);
                                            }
                                        });
                                        errorDialog.setNosButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                errorDialog.dismiss();
                                                //disable Button if any error occured
                                                charges_response = null;
                                                voiceFileChargeCals = null;
                                                tv_selected_file_amount.setText("");
                                            }
                                        });
                                        errorDialog.show();
                                    }
                                } catch (Exception e) {
                                    charges_response = null;
                                    voiceFileChargeCals = null;
                                    tv_selected_file_amount.setText("");
                                    final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
                                    errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            errorDialog.dismiss();
                                        }
                                    });
                                    errorDialog.show();
                                }
                            } else {

                                charges_response = null;
                                voiceFileChargeCals = null;
                                tv_selected_file_amount.setText("");
                                final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
                                errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        errorDialog.dismiss();
                                    }
                                });
                                errorDialog.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<VoiceFileUpload_Response> call, Throwable t) {
                            cc.cancelProgressDialog(getActivity());
                            charges_response = null;
                            voiceFileChargeCals = null;
                            tv_selected_file_amount.setText("");
                            final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
                            errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    errorDialog.dismiss();
                                }
                            });
                            errorDialog.show();
                        }
                    });
        } else {
            showNoInternetDialog(getActivity(), 100);
        }
    }

    /**
     *Method to Upload file to the API Call.
     *param masterId master_id/job_id used to pass during API Call
     */

    private void uploadVoiceFileApi(final long masterId) {
        // Map from multipart part name to file body, with one entry for each checked row whose
        // file is present on disk.
        Map<String, RequestBody> files = new HashMap<>();
        List<FileData> _fileData = mListadapter_voiceFiles.getCheckedCount();
        // The amount is shown again before anything is sent. With no checked rows the method
        // returns before any request or progress dialog.
        tv_selected_file_amount.setText(String.valueOf(charges_response.getGrossAmount()));
        if (_fileData.size() == 0) return;

        for (int i = 0; i < _fileData.size(); i++) {
            String file_path = _fileData.get(i).getmFilePath();
            String file_label = _fileData.get(i).getmName();
            File file = new File(file_path);
            // Rows with an empty path or a missing file are left out without notice. If none
            // remain, the request is still sent with an empty map.
            if (file_path != null && file_path.length() > 0 && file.exists()) {
                RequestBody sourceFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // part name carries the file name for the multipart header
                String key = file_label + "\"; filename=\"" + file.getName();
                files.put(key, sourceFile);
            }
        }

        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", getActivity());
            // The master id goes in the query string, not in a form part.
            String finalAPI = cc.apiBaseURLFind(context)+"Upload/VoiceFilePost" + "?pMasterId=" + String.valueOf(masterId);
            // The fragment's own context, as the files of a job still go when the screen was left
            // while the job was made.
            RetrofitAdapter.getItranscript360Services(context)
                    .uploadFile(files, access_token, finalAPI).
                            enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    cc.cancelProgressDialog(getActivity());
                                    int status_code = response.code();
                                    Log.v("Upload", "success" + status_code);
                                    // Only status 200 counts as success. Every other code goes to
                                    // the retry dialog below.
                                    if (status_code == 200) {
                                        //Update local Database based on the files stored in the array

                                        List<FileData> _fileData2 = mListadapter_voiceFiles.getCheckedCount();
                                        tv_selected_file_amount.setText(String.valueOf(charges_response.getGrossAmount()));
                                        // Every row still checked at response time is marked
                                        // uploaded, read again from the adapter rather than from
                                        // the map that was actually sent; a row whose file is
                                        // gone was not sent and stays unmarked.
                                        for (int i = 0; i < _fileData2.size(); i++) {
                                            int file_id = _fileData2.get(i).getmId();
                                            if (new File(_fileData2.get(i).getmFilePath()).exists())
                                                mDatabase.updateUploadStatusItem(file_id);
                                        }
                                        // A screen left before the answer keeps the marks but has
                                        // nothing to show.
                                        if (!isAdded()) return;

                                        // Done drops the held price, tells the host activity, and
                                        // rebuilds the list from the database so that the new
                                        // upload flags are shown.
                                        final UploadFileSuccessDialog successDialog = new UploadFileSuccessDialog(getActivity());
                                        successDialog.setButtonLabel("Done");
                                        successDialog.setSubtitle("File upload successfully.");
                                        successDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                successDialog.dismiss();
                                                // make list null
                                                charges_response = null;
                                                voiceFileChargeCals = null;
                                                tv_selected_file_amount.setText("");
                                                voiceUploadMethod();
                                                addData();

                                            }
                                        });
                                        successDialog.show();
                                    } else {
                                        // Upload failed: offer a retry
                                        if (!isAdded()) return;
                                        // Yes posts the files again under the same master id, and
                                        // the files are read again from whatever rows are checked
                                        // at that moment. No drops the held price and rebuilds the
                                        // list.
                                        final ApiErrorDialog errorDialog = new ApiErrorDialog(getActivity(), status_code);
                                        errorDialog.setButtonLabel("OK");
                                        errorDialog.setSubtitle("File upload failed");
                                        errorDialog.showYesNoView(true);
                                        errorDialog.setYesButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // keep list for yes button
                                                errorDialog.dismiss();
                                                uploadVoiceFileApi(masterId);
                                            }
                                        });
                                        errorDialog.setNosButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                errorDialog.dismiss();
                                                // make list null for no button
                                                charges_response = null;
                                                voiceFileChargeCals = null;
                                                tv_selected_file_amount.setText("");
                                                addData();
                                            }
                                        });
                                        errorDialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    cc.cancelProgressDialog(getActivity());
                                    // make list null
                                    charges_response = null;
                                    voiceFileChargeCals = null;
                                    tv_selected_file_amount.setText("");
                                    final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
                                    errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            errorDialog.dismiss();
                                        }
                                    });
                                    errorDialog.show();
                                }
                            });
        } else {
            // Unlike showNoInternetDialog, this retry reposts the files under the same master id
            // without pricing again. While still offline it shakes the dialog and then dismisses
            // it.
            final NoInternetConnectionDialog connectionDialog = new NoInternetConnectionDialog(getActivity());
            connectionDialog.setTryAgainButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonClass.isNetAvailable(getActivity())) {
                        connectionDialog.dismiss();
                        uploadVoiceFileApi(masterId);
                    } else {
                        connectionDialog.setShakeAnimation();
                        connectionDialog.dismiss();
                    }
                }
            });
            connectionDialog.show();
        }
    }

    /**
     * Retry checks the network again. While offline the dialog stays open and shakes. Once online
     * it closes, and with code 100 it clicks the upload label, which restarts the whole flow at
     * pricing; other codes only close it.
     */
    public void showNoInternetDialog(final Activity activity, final int requestCode) {
        final NoInternetConnectionDialog connectionDialog = new NoInternetConnectionDialog(activity);
        connectionDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonClass.isNetAvailable(activity)) {
                    connectionDialog.dismiss();
                    if (requestCode == 100) {
                        txt_upload_file.performClick();
                    }
                } else {
                    connectionDialog.setShakeAnimation();
                }
            }
        });
        connectionDialog.show();
    }


    /**
     * Get ip address of wifi network on which user's mobile connect.
     */
    @SuppressWarnings("deprecation")
    private String getIPAdress() {
        // get ip address of user's mobile
        String ipAddress = Formatter.formatIpAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
        return ipAddress;
    }


    /**
     * The host activity implements this to learn that an upload finished. onAttach casts the
     * activity to it.
     */
    public interface FileUploadClicked {
        public void sendUploadVoiceFileStatus(String text);
    }

    //declare your interface
    FileUploadClicked mCallback;

    //Attach it!
    @Override
    public void onAttach(Activity activity) {
        // The cast makes attaching fail with a ClassCastException for any host that does not
        // implement FileUploadClicked.
        super.onAttach(activity);
        try {
            mCallback = (FileUploadClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement TextClicked");
        }
    }

    // Notify the host activity that files were uploaded
    public void voiceUploadMethod() {
        // Sends a fixed string, so the host learns only that an upload finished and not which
        // files it included.
        mCallback.sendUploadVoiceFileStatus("YOUR TEXT");
    }

    // Detach it!
    @Override
    public void onDetach() {
        // The callback is released on detach, so the fragment does not keep a reference to the old
        // activity.
        mCallback = null;
        super.onDetach();
    }

    /**
     * Public hook that rebuilds the list from the database. Any exception from the rebuild is
     * swallowed, for instance the NullPointerException from a call made before onCreateView has
     * found the recycler view.
     */
    public void updateVoiceList(String val) {
        try {
            layoutManager = null;
            addData();
        } catch (Exception e) {
        }
    }


    //WHEN USER DELETE FILE OUTSIDE FROM APP THEN IT SHOULD GET REFLACTED INTO APP.
    //START WATCHING FOR FILE CHANGES CALL AT onCreate()!
    FileObserver observer = new FileObserver(Environment.getExternalStorageDirectory().toString() + "/Itranscript360") { // set up a file observer to watch this directory on sd card
        @Override
        public void onEvent(int event, String file) {
            // Only a plain DELETE event value is handled. Other events, and events whose value has
            // extra flag bits set, are ignored, as are those that come before the list made its
            // adapter.
            if (event == FileObserver.DELETE && mListadapter_voiceFiles != null) {
                // The event gives a name relative to the watched folder, so the full path is
                // rebuilt the same way before it is handed to the adapter's removeOutOfApp.
                String filePath = Environment.getExternalStorageDirectory().toString() + "/Itranscript360/" + file;
                Log.d(TAG, "File deleted ["
                        + Environment.getExternalStorageDirectory().toString() + "/Itranscript360/" + file + "]");
                mListadapter_voiceFiles.removeOutOfApp(filePath);
            }
        }
    };

}
