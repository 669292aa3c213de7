/*
 * Fetches the signed-in user's transcription history from the server and shows it, then downloads,
 * opens or plays the files its rows point to. onCreateView reads the token and user type, chooses
 * the flat list or the folder list, and calls callHistoryApi, which builds a fresh adapter from
 * the answer and reapplies the search text. Row clicks pass through file_listener or
 * folder_listener to documentClicked or voiceClicked, which look the name up among the downloaded
 * files in DBHelper. A hit is opened or played; a miss goes to downloadFile, which saves the file,
 * records it and reports it to the host through FileDownloadClicked.
 */
package com.syrolia.itranscript360.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.adapters.ListAdapter_Document_files_history;
import com.syrolia.itranscript360.adapters.NewAdapter;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.Document;
import com.syrolia.itranscript360.model.FileDetails;
import com.syrolia.itranscript360.model.RecordingItem;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.DownloadFile_Request;
import com.syrolia.itranscript360.retrofit.response_pojos.Contractual_Document_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.DocumentFileListHistory_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.CustomEditText;
import com.syrolia.itranscript360.utility.DownloadErrorDialog;
import com.syrolia.itranscript360.utility.DownloadFileSuccessDialog;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Download tab's page: the signed-in user's history from the server, searchable. Individual
 * users get History/DocumentFileHistory in a list, Contract users ClientFiles/VoiceFileHistory as
 * folders of documents. The document and voice icons download a file through Download/GetFile into
 * Itranscript360/DocumentFile or Itranscript360/VoiceFile, or open or play one already downloaded.
 */
public class HistoryFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_SECTION_NUMBER = "6";

    private Context context;
    private CommonClass cc;
    private Memory memory;
    private DBHelper mDatabase;
    /**
     * Sent with every request; empty until onCreateView reads it from Memory.
     */
    private String access_token = "";
    /**
     * Only "Contract", in any letter case, selects the folder view and the ClientFiles endpoint;
     * any other value takes the individual path.
     */
    private String userType = "Individual";

    /**
     * The recycler is visible by default and is hidden for Contract users, who get the expandable
     * list instead.
     */
    private RecyclerView recyclerView_history;
    private ExpandableListView expandableListView_history;
    /**
     * Set by a successful history call for the individual path; null before that.
     */
    private ListAdapter_Document_files_history listAdapter_document_files_history;
    /**
     * Set by a successful history call for the Contract path; null before that.
     */
    private NewAdapter newAdapter;
    private CustomEditText et_dashboard_search;
    /**
     * Shown only while the search box holds text.
     */
    private ImageView iv_dashboard_search_cancel;

    public HistoryFragment() {
    }

    public static HistoryFragment newInstance(int sectionNumber) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity serves as the context for the helpers, the database and the dialogs.
        context = getActivity();
        cc = new CommonClass(context);
        memory = new Memory(context);
        mDatabase = new DBHelper(context);
        // Read each time the view is created, so a new sign-in takes effect once the tab's view is
        // rebuilt.
        access_token = memory.getStringKeyValue("access_token", "");
        userType = memory.getStringKeyValue("userType", "Individual");

        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView_history = rootView.findViewById(R.id.recyclerView_history);
        expandableListView_history = rootView.findViewById(R.id.expandableListView_history);
        iv_dashboard_search_cancel = (ImageButton) rootView.findViewById(R.id.iv_dashboard_search_cancel);
        iv_dashboard_search_cancel.setOnClickListener(this);
        et_dashboard_search = rootView.findViewById(R.id.et_dashboard_search);
        et_dashboard_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, even spaces alone, shows the clear icon.
                if (s.length() != 0) {
                    iv_dashboard_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_dashboard_search_cancel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so leading or trailing spaces do not change which rows match.
                filterHistory(s.toString().trim());
            }
        });

        // The match ignores case, so "contract" also switches to the folder list.
        if (userType.equalsIgnoreCase("Contract")) {
            recyclerView_history.setVisibility(View.GONE);
            expandableListView_history.setVisibility(View.VISIBLE);
        }
        // The history is reloaded on every view creation.
        callHistoryApi();
        return rootView;
    }

    /**
     * Reloads the history; the argument is not used.
     */
    public void updateVoiceList(String result) {
        callHistoryApi();
    }

    // The adapters are null until the history has loaded.
    private void filterHistory(String query) {
        if (listAdapter_document_files_history != null) {
            listAdapter_document_files_history.getFilter().filter(query);
        }
        if (newAdapter != null) {
            // Each adapter filters in its own way: the flat one through its Filter, the folder one
            // through filterData.
            newAdapter.filterData(query);
        }
    }

    private void callHistoryApi() {
        // Offline, only the dialog appears and the lists already shown stay as they are.
        if (!CommonClass.isNetAvailable(context)) {
            showNoInternetDialog();
        } else if (userType.equalsIgnoreCase("Contract")) {
            // Dismissed in both onResponse and onFailure.
            cc.showProgressDialog("Please wait...", getActivity());
            RetrofitAdapter.getItranscript360Services(context)
                    .contractualdocumentList(cc.apiBaseURLFind(context) + "ClientFiles/VoiceFileHistory", access_token)
                    .enqueue(new Callback<Contractual_Document_Response>() {
                        @Override
                        public void onResponse(Call<Contractual_Document_Response> call, Response<Contractual_Document_Response> response) {
                            cc.cancelProgressDialog(getActivity());
                            Contractual_Document_Response resp = response.body();
                            // Retrofit gives no body for non-2xx answers, so those land here as a
                            // server error rather than as an API error.
                            if (resp == null) {
                                showServerErrorDialog();
                            } else if (resp.getFolderList() != null && response.code() == 200) {
                                // A new adapter is built on each load; the isEditDoc flag from
                                // Memory is passed on to it.
                                newAdapter = new NewAdapter(resp.getFolderList(), context, userType, memory.getBooleanKeyValue("isEditDoc", false));
                                newAdapter.setInflater(LayoutInflater.from(context), getActivity());
                                newAdapter.setExpandChildViewClickListener(folder_listener);
                                expandableListView_history.setAdapter(newAdapter);
                                // Reapplies the current search, so a reload keeps the filter the
                                // user typed.
                                filterHistory(et_dashboard_search.getText().toString().trim());
                            } else {
                                // Falls back to "Response failed" when the server sent no message.
                                showApiErrorDialog(response.code(), resp.getErrormessage() != null ? resp.getErrormessage() : "Response failed");
                            }
                        }

                        @Override
                        public void onFailure(Call<Contractual_Document_Response> call, Throwable t) {
                            cc.cancelProgressDialog(getActivity());
                            // Both network failures and unreadable bodies end here.
                            showServerErrorDialog();
                        }
                    });
        } else {
            cc.showProgressDialog("Please wait...", getActivity());
            RetrofitAdapter.getItranscript360Services(context)
                    .documentFileHistoryList(cc.apiBaseURLFind(context) + "History/DocumentFileHistory", access_token)
                    .enqueue(new Callback<DocumentFileListHistory_Response>() {
                        @Override
                        public void onResponse(Call<DocumentFileListHistory_Response> call, Response<DocumentFileListHistory_Response> response) {
                            cc.cancelProgressDialog(getActivity());
                            DocumentFileListHistory_Response resp = response.body();
                            if (resp == null) {
                                showServerErrorDialog();
                            } else if (resp.getDocumentFileHistory() != null && response.code() == 200) {
                                // A new layout manager is set on each load, before the adapter.
                                recyclerView_history.setLayoutManager(new LinearLayoutManager(context));
                                // The adapter receives the recycler as well as the click listener.
                                listAdapter_document_files_history = new ListAdapter_Document_files_history(context, resp.getDocumentFileHistory(), file_listener, recyclerView_history);
                                recyclerView_history.setAdapter(listAdapter_document_files_history);
                                filterHistory(et_dashboard_search.getText().toString().trim());
                            } else {
                                showApiErrorDialog(response.code(), resp.getErrormessage() != null ? resp.getErrormessage() : "Response failed");
                            }
                        }

                        @Override
                        public void onFailure(Call<DocumentFileListHistory_Response> call, Throwable t) {
                            cc.cancelProgressDialog(getActivity());
                            showServerErrorDialog();
                        }
                    });
        }
    }

    /**
     * Individual rows: action 1 is the voice icon, 2 the document icon. The list looks a document
     * up by the file name in its path and a voice file by the document's name.
     */
    private RecyclerViewClickListener file_listener = new RecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position, Object o, int action) {
            Document document = (Document) o;
            if (action == 1) {
                // Passes the server path to download from, the last path segment as the saved file
                // name, and the document name as the lookup key.
                voiceClicked(document.getVoiceFilePath(), lastSegment(document.getVoiceFilePath()), document.getDocFileName());
            } else {
                // Here the saved name and the lookup key are the same segment.
                documentClicked(document.getDocFilePath(), lastSegment(document.getDocFilePath()));
            }
        }
    };

    /**
     * Contract rows: 1 is the document icon, 2 the voice icon. NewAdapter looks both up by the file
     * name in the path with spaces made underscores.
     */
    private NewAdapter.ExpandChildViewClickListener folder_listener = new NewAdapter.ExpandChildViewClickListener() {
        @Override
        public void onClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long action) {
            // The child is read through the current newAdapter at click time.
            Document document = (Document) newAdapter.getChild(groupPosition, childPosition);
            if (action == 1) {
                // For example, "Cases/final report.doc" becomes "final_report.doc".
                documentClicked(document.getDocFilePath(), lastSegment(document.getDocFilePath()).replace(" ", "_"));
            } else {
                String voiceName = lastSegment(document.getVoiceFilePath()).replace(" ", "_");
                // The underscored name serves as both the saved file name and the lookup key.
                voiceClicked(document.getVoiceFilePath(), voiceName, voiceName);
            }
        }
    };

    private String lastSegment(String path) {
        // Without a '/', lastIndexOf gives -1 and the whole string comes back; "a/b/c.mp3" gives
        // "c.mp3".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private void documentClicked(String serverPath, String name) {
        // All document rows are read from the database on each click.
        String path = downloadedFilePath(mDatabase.getAllDOCFile(), name);
        if (path != null) {
            openDocumentFile(path);
        } else {
            // Saved and recorded under the same name, so the next click finds the file.
            downloadFile(serverPath, name, name, DBHelper.FILE_TYPE_DOC);
        }
    }

    private void voiceClicked(String serverPath, String fileName, String name) {
        String path = downloadedFilePath(mDatabase.getAllVoiceFile(), name);
        if (path != null) {
            // The item carries only a name and a path for the player.
            RecordingItem item = new RecordingItem();
            item.setName(name);
            item.setFilePath(path);
            PlaybackFragment playbackFragment = new PlaybackFragment().newInstance(item);
            playbackFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog_playback");
        } else {
            downloadFile(serverPath, fileName, name, DBHelper.FILE_TYPE_VOICE);
        }
    }

    /**
     * The saved path of the downloaded file of that name, or null when it is not downloaded.
     */
    private String downloadedFilePath(List<FileDetails> files, String name) {
        String path = null;
        // Scans every row with no early exit, so the last added row wins when names repeat; the
        // match is exact and case-sensitive.
        for (FileDetails file : files) {
            if (file.getmName().equals(name)) {
                path = file.getmFilePath();
            }
        }
        return path;
    }

    private void openDocumentFile(String filePath) {
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri fileURI = FileProvider.getUriForFile(context, "com.syrolia.itranscript360.provider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Every document is offered as a Word file, whatever its extension.
        intent.setDataAndType(fileURI, "application/msword");
        // Lets the viewer read the content URI without needing storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, getString(R.string.no_app_to_open_document), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the file as fileName in the folder of its kind (the folders that log-out empties) and
     * adds it to the downloaded files under name, the name the history lists look it up by.
     */
    private void downloadFile(String serverPath, final String fileName, final String name, final int fileType) {
        // Offline, only the dialog appears; no request is made.
        if (!CommonClass.isNetAvailable(context)) {
            showNoInternetDialog();
            return;
        }
        cc.showProgressDialog("Please wait...", getActivity());
        RetrofitAdapter.getItranscript360Services(context)
                .downloadFile(cc.apiBaseURLFind(context) + "Download/GetFile", access_token, new DownloadFile_Request(serverPath))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        cc.cancelProgressDialog(getActivity());
                        // Any status other than exactly 200 counts as failure, including other 2xx
                        // codes.
                        if (response.code() != 200 || response.body() == null) {
                            showDownloadErrorDialog();
                            return;
                        }
                        try {
                            // Documents and voice files go to separate subfolders; any kind other
                            // than FILE_TYPE_DOC goes to VoiceFile.
                            File dir = new File(Environment.getExternalStorageDirectory() + (fileType == DBHelper.FILE_TYPE_DOC ? "/Itranscript360/DocumentFile" : "/Itranscript360/VoiceFile"));
                            dir.mkdirs();
                            // A file of the same name in that folder is replaced.
                            File file = new File(dir, fileName);
                            FileOutputStream out = new FileOutputStream(file);
                            // The whole body is read into memory and written at once.
                            out.write(response.body().bytes());
                            out.close();
                            // The row is added only after the file is written, so a failed write
                            // leaves no row behind.
                            mDatabase.addFile(name, file.getAbsolutePath(), System.currentTimeMillis(), fileType);
                        } catch (Exception e) {
                            // The dialog method checks isAdded itself.
                            showDownloadErrorDialog();
                            return;
                        }
                        // The row's icon turns to open or play.
                        if (listAdapter_document_files_history != null) {
                            listAdapter_document_files_history.notifyDataSetChanged();
                        }
                        if (newAdapter != null) {
                            newAdapter.notifyDataSetChanged();
                        }
                        // A tab left before the answer keeps the file but has no screen to tell.
                        if (!isAdded()) return;
                        // Reached only while attached, which is when onAttach has set mCallback.
                        mCallback.sendDownloadFileStatus(name, fileType);
                        final DownloadFileSuccessDialog successDialog = new DownloadFileSuccessDialog(getActivity());
                        // The message uses the lookup name, not the saved file name.
                        successDialog.setSubtitle(getString(R.string.download_success_message, name));
                        successDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                successDialog.dismiss();
                            }
                        });
                        successDialog.show();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        cc.cancelProgressDialog(getActivity());
                        showDownloadErrorDialog();
                    }
                });
    }

    private void showDownloadErrorDialog() {
        if (!isAdded()) return; // an answer that comes after the tab was left
        final DownloadErrorDialog errorDialog = new DownloadErrorDialog(getActivity());
        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    private void showApiErrorDialog(int code, String message) {
        if (!isAdded()) return; // an answer that comes after the tab was left
        // The HTTP code goes to the dialog along with the message.
        final ApiErrorDialog errorDialog = new ApiErrorDialog(getActivity(), code);
        errorDialog.setButtonLabel("OK");
        errorDialog.setSubtitle(message);
        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    private void showServerErrorDialog() {
        if (!isAdded()) return; // an answer that comes after the tab was left
        final ServerErrorDialog errorDialog = new ServerErrorDialog(getActivity());
        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    private void showNoInternetDialog() {
        // Called only from this fragment's own methods, never from a network callback, so unlike
        // the other dialogs it has no isAdded check.
        final NoInternetConnectionDialog connectionDialog = new NoInternetConnectionDialog(getActivity());
        connectionDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectionDialog.dismiss();
            }
        });
        connectionDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_dashboard_search_cancel) {
            // Focus is cleared before the text, and the keyboard is hidden afterwards.
            et_dashboard_search.clearFocus();
            // Clearing the text runs the filter with an empty query, which shows every row.
            et_dashboard_search.setText("");
            cc.hideSoftKeyboard(context, et_dashboard_search);
        }
    }

    /**
     * The host is told of each new download so that My Files can show it.
     */
    public interface FileDownloadClicked {
        void sendDownloadFileStatus(String fileName, int fileType);
    }

    /**
     * Set to the host in onAttach and cleared in onDetach; downloadFile uses it only after its
     * isAdded check.
     */
    FileDownloadClicked mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming it, rather than at the first download.
            mCallback = (FileDownloadClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FileDownloadClicked");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment no longer refers to the activity it has left.
        mCallback = null;
        super.onDetach();
    }
}
