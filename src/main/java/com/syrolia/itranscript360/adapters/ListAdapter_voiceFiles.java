/*
 * Binds recorded voice files to a RecyclerView: each row shows the file name, a date label, a
 * duration in hh:mm:ss, an upload marker, a selection checkbox and a segmented TAT chooser, plus
 * share, delete and play buttons. Every row listener edits the same dataList of FileData objects,
 * changing the selected flag or the TAT value. After each change getCheckedCount walks the whole
 * list again, counts the rows that are selected and have a nonzero TAT, updates the selection bar
 * and the select-all label, and hands the selected list to the hosting context. The "Individual"
 * user type gets a 24/48 chooser and every other type gets 6/12/24/48. ItemFilter swaps dataList
 * for the matching rows, so every other method works on whatever list is showing at that moment.
 */
package com.syrolia.itranscript360.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.fragment.FileData;
import com.syrolia.itranscript360.fragment.PlaybackFragment;
import com.syrolia.itranscript360.fragment.RecordingFragment;
import com.syrolia.itranscript360.listeners.OnDatabaseChangedListener;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.RecordingItem;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.CustomEditText;
import com.github.obbelio.audiolibrary.app.Sound;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ListAdapter_voiceFiles extends RecyclerView.Adapter<ListAdapter_voiceFiles.ViewHolder> implements OnDatabaseChangedListener, Filterable {

    /**
     * Created on the first getFilter call and then reused, so its snapshot of rows is the one of
     * that call, less the rows remove deletes later.
     */
    private ItemFilter mFilter;
    private TextView tv_file_selected;
    private TextView tv_selected_file_amount;
    private TextView tv_select_all;
    private RecyclerView recyclerView;
    /**
     * Count of rows that are selected and have a nonzero TAT. getCheckedCount resets it and
     * recomputes it on every call, and the search-box focus listener reads it to decide whether to
     * show the selection bar again.
     */
    private int Number_of_Selected = 0;
    private Context context;
    private DBHelper mDatabase;
    private List<FileData> dataList;
    private LinearLayoutManager llm;
    private LinearLayout ll_selected_data_voice_file, ll_searchview, ll_no_voice_file;
    private CustomEditText et_dashboard_search;

    /**
     * Index of the last row, which is the list size minus one. It is set in the constructor and
     * after each remove. onBindViewHolder compares each position to it to draw the bottom divider.
     * For an empty list it is -1, so no row matches.
     */
    private int countListSize = 0;
    private int segChecked = 0;
    private RecyclerViewClickListener mListener;
    private RecordingFragment fragment = null;
    private Memory memory;
    /**
     * Read once at construction from Memory, with "Individual" as the default. It fixes which
     * segmented group each ViewHolder shows and which TAT values apply, so a later change to the
     * stored value does not reach an adapter that already exists.
     */
    private String userType = "";
    /**
     * Holds the last value that selectAll or unselectall wrote to every row that is not uploaded.
     */
    private boolean isSelectedAll = false;
    /**
     * Tracks whether the search box has focus. The focus listener set up in getCheckedCount
     * updates it, and while it is true getCheckedCount keeps the selection bar hidden even when
     * rows are selected.
     */
    private boolean hasFocusKeyboard;

    private static final String LOG_TAG = "FileViewerFragment";
    /**
     * The hosting context, cast in the constructor. It receives the current selected list at the
     * end of every getCheckedCount call.
     */
    UpdateTATSelectionClicked mCallback;

    /**
     * Implemented by the host, which gets a fresh list of rows that are selected and have a
     * nonzero TAT each time the adapter recounts. That happens on every bind, toggle, filter and
     * delete.
     */
    public interface UpdateTATSelectionClicked {
        void sendSelectedVoiceFileListStatus(List<FileData> selectedVoiceListFile);
    }

    /**
     * The caller passes in the views around the list, and the adapter shows and hides them
     * directly: the selection bar with its count text, the search area, the empty-state layout and
     * the select-all label. The list passed in becomes dataList itself, so outside code and the
     * adapter share the same list.
     */
    public ListAdapter_voiceFiles(Context context, List<FileData> data,
                                  LinearLayoutManager llm, LinearLayout ll_selected_data_voice_file,
                                  TextView tv_file_selected, TextView tv_selected_file_amount,
                                  RecyclerView recyclerView,
                                  LinearLayout ll_searchview,
                                  CustomEditText et_dashboard_search,
                                  LinearLayout ll_no_voice_file,
                                  RecyclerViewClickListener listener,
                                  RecordingFragment fragment,
                                  TextView tv_select_all) {
        this.context = context;
        memory = new Memory(context);
        userType = memory.getStringKeyValue("userType", "Individual");
        dataList = data;
        // For a list of 5 files this is 4, the position that gets the bottom divider.
        countListSize = dataList.size() - 1;
        this.llm = llm;
        this.ll_selected_data_voice_file = ll_selected_data_voice_file;
        this.tv_file_selected = tv_file_selected;
        this.tv_selected_file_amount = tv_selected_file_amount;
        this.recyclerView = recyclerView;
        mDatabase = new DBHelper(context);
        this.ll_searchview = ll_searchview;
        this.et_dashboard_search = et_dashboard_search;
        this.ll_no_voice_file = ll_no_voice_file;
        this.tv_select_all = tv_select_all;
        this.mListener = listener;
        this.fragment = fragment;
        try {
            // The context must implement UpdateTATSelectionClicked. If it does not, the cast fails
            // and a new ClassCastException carrying the context's description is thrown, so the
            // adapter is never built.
            mCallback = (UpdateTATSelectionClicked) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement TextClicked");
        }
        // This runs last because getCheckedCount needs mCallback and all the passed-in views to be
        // set already. It lines up the selection bar, the select-all label and the host with any
        // rows that start out selected.
        getCheckedCount();
    }

    @Override
    public void onNewDatabaseEntryAdded() {
        // Only the adapter is told about the insert. The new FileData must already have been added
        // to the end of the shared dataList, or the reported position will not match the data.
        notifyItemInserted(getItemCount() - 1);
        // Move Cursor to last item
        llm.scrollToPosition(getItemCount() - 1);
    }
    @Override
    public void onDatabaseEntryRenamed() {

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.recyclerview_item_voice_files, parent, false);
        // The holder keeps the click listener so checkbox taps reach the RecyclerViewClickListener
        // with the row's position and item.
        return new ViewHolder(itemView, mListener);
    }
    public void removeOutOfApp(String filePath) {
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The listeners below capture both item and position at bind time, so a row acts on the
        // index it had when it was last bound.
        final FileData item = dataList.get(position);
        // length is in samples; whole seconds are converted to milliseconds
        long itemDuration = (long) item.getmLength() / Sound.getSampleRate(context) * 1000L;
        // Split into parts: 3,725,000 ms gives hours 1; minutes (3,725,000 − 3,600,000) / 60,000 =
        // 2; seconds (125,000 − 120,000) / 1,000 = 5, which becomes "01:02:05". Hours have no
        // upper limit, so 100 hours prints as three digits.
        int hours = (int) (itemDuration / (60 * 60 * 1000));
        int minutes = (int) (itemDuration - hours * 60 * 60 * 1000) / (60 * 1000);
        int seconds = (int) (itemDuration - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        String duraString = "";
        // Values below 10 get a leading zero so each part is at least two digits wide.
        String hoursString = (hours < 10 ? "0" + hours : "" + hours);
        String minutesString = (minutes < 10 ? "0" + minutes : "" + minutes);
        String secondsString = (seconds < 10 ? "0" + seconds : "" + seconds);
        // The top row hides the connecting line above it, and every other row must turn it back on
        // because holders are reused.
        if (position == 0) {
            holder.iv_line.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_line.setVisibility(View.VISIBLE);
        }
        // Only the row at countListSize shows the end markers. All other rows hide them again, in
        // case the holder last showed them for a different position.
        if (position == countListSize) {
            holder.iv_hide_view.setVisibility(View.VISIBLE);
            holder.iv_line_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hide_view.setVisibility(View.GONE);
            holder.iv_line_bottom.setVisibility(View.GONE);
        }
        holder.tv_filename_voice_files.setText(dataList.get(position).getmName());
        holder.tv_date_time_voice_files.setText(item.getmDateLabel());
        duraString = hoursString + ":" + minutesString + ":" + secondsString;
        // The formatted string is stored on the FileData so ItemFilter can match queries against
        // the duration. A row that has never been bound keeps whatever duration string it had
        // before.
        dataList.get(position).setDurationStr(duraString);
        holder.tv_recording_time_voice_files.setText(item.getDurationStr());
        // The checkbox and the check icon both reflect isSelected. Each has to be set on every
        // bind because a reused holder still shows its previous row's state. The previous bind's
        // listeners are dropped first, so setting this row's state can't write into that row.
        holder.checkbox_meat.setOnCheckedChangeListener(null);
        holder.segmentedButton_voice.setOnCheckedChangeListener(null);
        holder.segmentedButton_voice_contract.setOnCheckedChangeListener(null);
        holder.checkbox_meat.setChecked(item.isSelected());

        if (item.isSelected()) {
            holder.iv_check.setImageResource(R.drawable.check);
        } else {
            holder.iv_check.setImageResource(R.drawable.uncheck);
        }
        // Each bind recounts the whole list and notifies the host, so the count stays right after
        // scrolling or a full refresh.
        getCheckedCount();
        // In the Individual group, a TAT of 48 checks the 48 button and any other value, including
        // 0, checks 24. In the contract group only 48, 24, 12 or 6 checks a button, and any other
        // value leaves the group as it was.
        if (userType.equalsIgnoreCase("Individual")) {
            if (item.getSelectTAT() == 48) {
                holder.segmentedButton_voice.check(R.id.rb48_hr_tat);
            } else {
                holder.segmentedButton_voice.check(R.id.rb24_hr_tat);
            }
        } else {
            if (item.getSelectTAT() == 48) {
                holder.segmentedButton_voice_contract.check(R.id.rb48_hr_tat_contract);
            } else if (item.getSelectTAT() == 24) {
                holder.segmentedButton_voice_contract.check(R.id.rb24_hr_tat_contract);
            } else if (item.getSelectTAT() == 12) {
                holder.segmentedButton_voice_contract.check(R.id.rb12_hr_tat_contract);
            } else if (item.getSelectTAT() == 6) {
                holder.segmentedButton_voice_contract.check(R.id.rb6hr_tat_contract);
            }
        }
        // An uploaded row (flag 1) is tinted, its check icon is hidden, and its selection areas
        // and TAT group are disabled. The else branch must undo every one of those changes, since
        // the same holder may come back for a row that is not uploaded.
        if (item.getIsUploaded() == 1) {
            holder.iv_upload_status.setVisibility(View.VISIBLE);
            holder.ll_recordingFragment_item.setBackgroundColor(Color.parseColor("#D4F2EB"));
            holder.ll_selectView.setEnabled(false);
            holder.ll_image_select_area.setEnabled(false);
            if (userType.equalsIgnoreCase("Individual")) {
                holder.segmentedButton_voice.setEnabled(false);
            } else {
                holder.segmentedButton_voice_contract.setEnabled(false);
            }
            holder.iv_check.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_check.setVisibility(View.VISIBLE);
            holder.iv_upload_status.setVisibility(View.INVISIBLE);
            holder.ll_recordingFragment_item.setBackgroundColor(Color.parseColor("#F7F7F7"));
            holder.ll_selectView.setEnabled(true);
            holder.ll_image_select_area.setEnabled(true);
            if (userType.equalsIgnoreCase("Individual")) {
                holder.segmentedButton_voice.setEnabled(true);
            } else {
                holder.segmentedButton_voice_contract.setEnabled(true);
            }
        }

        // Tapping the row body toggles selection, but only for rows whose upload flag is 0. The
        // icon and the data flag change together here without a rebind.
        holder.ll_selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getIsUploaded() == 0) {
                    FileData listItem = dataList.get(position);
                    if (listItem.isSelected()) {
                        holder.iv_check.setImageResource(R.drawable.uncheck);
                        listItem.setSelected(false);
                    } else {
                        holder.iv_check.setImageResource(R.drawable.check);
                        listItem.setSelected(true);
                    }
                    // The recount makes the selection-bar count and the host's list reflect the
                    // toggle at once.
                    getCheckedCount();
                }
            }
        });

        // The image area acts exactly like the row body: it toggles selection for rows that are
        // not uploaded and then recounts.
        holder.ll_image_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getIsUploaded() == 0) {
                    FileData listItem = dataList.get(position);
                    if (listItem.isSelected()) {
                        holder.iv_check.setImageResource(R.drawable.uncheck);
                        listItem.setSelected(false);
                    } else {
                        holder.iv_check.setImageResource(R.drawable.check);
                        listItem.setSelected(true);
                    }
                    getCheckedCount();
                }
            }
        });


        // A checkbox change is accepted only when the visible TAT group has one of its buttons
        // checked. That button's value is then copied into the row's TAT before the recount. If no
        // known button is checked, the box is flipped back and a toast asks for a TAT.
        holder.checkbox_meat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FileData listItem = dataList.get(position);
                if (userType.equalsIgnoreCase("Individual")) {
                    if (holder.segmentedButton_voice.getCheckedRadioButtonId() == R.id.rb24_hr_tat) {
                        segChecked = 24;
                        listItem.setSelected(isChecked);
                        listItem.setSelectTAT(24);
                        dataList.get(position).setSelectTAT(24);
                        getCheckedCount();
                    } else if (holder.segmentedButton_voice.getCheckedRadioButtonId() == R.id.rb48_hr_tat) {
                        segChecked = 48;
                        listItem.setSelected(isChecked);
                        listItem.setSelectTAT(48);
                        dataList.get(position).setSelectTAT(48);
                        getCheckedCount();
                    } else {
                        segChecked = 0;
                        holder.checkbox_meat.setChecked(!isChecked);
                        Toast.makeText(context, "Select TAT option", Toast.LENGTH_SHORT).show();
                    }
                    // The box is set to the stored isSelected last, so whatever path ran above,
                    // the visible check matches the data.
                    holder.checkbox_meat.setChecked(listItem.isSelected());
                } else {
                    if (holder.segmentedButton_voice_contract.getCheckedRadioButtonId() == R.id.rb24_hr_tat_contract) {
                        segChecked = 24;
                        listItem.setSelected(isChecked);
                        listItem.setSelectTAT(24);
                        dataList.get(position).setSelectTAT(24);
                        getCheckedCount();
                    } else if (holder.segmentedButton_voice_contract.getCheckedRadioButtonId() == R.id.rb48_hr_tat_contract) {
                        segChecked = 48;
                        listItem.setSelected(isChecked);
                        listItem.setSelectTAT(48);
                        dataList.get(position).setSelectTAT(48);
                        getCheckedCount();
                    } else if (holder.segmentedButton_voice_contract.getCheckedRadioButtonId() == R.id.rb12_hr_tat_contract) {
                        segChecked = 12;
                        listItem.setSelected(isChecked);
                        listItem.setSelectTAT(12);
                        dataList.get(position).setSelectTAT(12);
                        getCheckedCount();
                    } else if (holder.segmentedButton_voice_contract.getCheckedRadioButtonId() == R.id.rb6hr_tat_contract) {
                        segChecked = 6;
                        listItem.setSelected(isChecked);
                        listItem.setSelectTAT(6);
                        dataList.get(position).setSelectTAT(6);
                        getCheckedCount();
                    } else {
                        segChecked = 0;
                        holder.checkbox_meat.setChecked(!isChecked);
                        Toast.makeText(context, "Select TAT option", Toast.LENGTH_SHORT).show();
                    }
                    // The same final step for the contract branch: the box always ends up showing
                    // the row's stored selection.
                    holder.checkbox_meat.setChecked(listItem.isSelected());
                }
            }
        });
        // Choosing a TAT stores it on the row. The recount runs only when the row is selected,
        // because an unselected row never affects the count.
        holder.segmentedButton_voice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup segmentedGroup, int checkedId) {
                FileData listItem = dataList.get(position);
                switch (checkedId) {
                    case R.id.rb24_hr_tat:
                        segChecked = 24;
                        listItem.setSelectTAT(24);
                        dataList.get(position).setSelectTAT(24);
                        break;
                    case R.id.rb48_hr_tat:
                        segChecked = 48;
                        listItem.setSelectTAT(48);
                        dataList.get(position).setSelectTAT(48);
                        break;
                    // An unknown checked id leaves the row's TAT as it was.
                    default:
                        segChecked = 0;
                        break;
                }
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
            }
        });

        // A long press on the 24 option opens a dialog instead of checking the button. Yes sets 24
        // on every row in the current dataList, and No sets 24 on this row only. Returning true
        // consumes the press, so no click follows it.
        holder.rb24_hr_tat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FileData listItem = dataList.get(position);
                // v is the view found by this id in the ViewHolder, so the first case is the one
                // that runs.
                switch (v.getId()) {
                    case R.id.rb24_hr_tat:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.dialog_title_tat_change));
                        builder.setMessage(context.getString(R.string.dialog_message_tat_change));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                context.getString(R.string.dialog_action_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 24;
                                        listItem.setSelectTAT(24);
                                        dataList.get(position).setSelectTAT(24);
                                        // This reaches every row in dataList, uploaded ones
                                        // included. While a filter is active, dataList holds only
                                        // the matching rows, so rows hidden by the filter keep
                                        // their TAT.
                                        for (int i = 0; i < dataList.size(); i++) {
                                            dataList.get(i).setSelectTAT(24);
                                        }
                                        // A full refresh rebinds every row so each group shows the
                                        // new TAT, and each bind recounts the selection.
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton(
                                context.getString(R.string.dialog_action_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 24;
                                        listItem.setSelectTAT(24);
                                        dataList.get(position).setSelectTAT(24);
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    default:
                        segChecked = 0;
                        break;
                }
                // This runs as soon as the dialog opens, before any button is pressed. The count
                // after the user's choice comes from the rebinds that notifyDataSetChanged
                // triggers.
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
                return true;
            }
        });
        // Same as the 24 long press but with 48: Yes sets 48 on every row in the current list, and
        // No sets it on this row only.
        holder.rb48_hr_tat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FileData listItem = dataList.get(position);
                switch (v.getId()) {
                    case R.id.rb48_hr_tat:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.dialog_title_tat_change));
                        builder.setMessage(context.getString(R.string.dialog_message_tat_change));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                context.getString(R.string.dialog_action_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 48;
                                        listItem.setSelectTAT(48);
                                        dataList.get(position).setSelectTAT(48);
                                        for (int i = 0; i < dataList.size(); i++) {
                                            dataList.get(i).setSelectTAT(48);
                                        }
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton(
                                context.getString(R.string.dialog_action_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 48;
                                        listItem.setSelectTAT(48);
                                        dataList.get(position).setSelectTAT(48);
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    default:
                        segChecked = 0;
                        break;
                }
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
                return true;
            }
        });

        //contract
        holder.segmentedButton_voice_contract.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup segmentedGroup, int checkedId) {
                FileData listItem = dataList.get(position);
                switch (checkedId) {
                    case R.id.rb6hr_tat_contract:
                        segChecked = 6;
                        listItem.setSelectTAT(6);
                        dataList.get(position).setSelectTAT(6);
                        break;
                    case R.id.rb12_hr_tat_contract:
                        segChecked = 12;
                        listItem.setSelectTAT(12);
                        dataList.get(position).setSelectTAT(12);
                        break;
                    case R.id.rb24_hr_tat_contract:
                        segChecked = 24;
                        listItem.setSelectTAT(24);
                        dataList.get(position).setSelectTAT(24);
                        break;
                    case R.id.rb48_hr_tat_contract:
                        segChecked = 48;
                        listItem.setSelectTAT(48);
                        dataList.get(position).setSelectTAT(48);
                        break;
                    default:
                        segChecked = 0;
                        break;
                }
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
            }
        });
        //contract
        holder.rb6hr_tat_contract.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FileData listItem = dataList.get(position);
                switch (v.getId()) {
                    case R.id.rb6hr_tat_contract:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.dialog_title_tat_change));
                        builder.setMessage(context.getString(R.string.dialog_message_tat_change));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                context.getString(R.string.dialog_action_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 6;
                                        listItem.setSelectTAT(6);
                                        dataList.get(position).setSelectTAT(6);
                                        for (int i = 0; i < dataList.size(); i++) {
                                            dataList.get(i).setSelectTAT(6);
                                        }
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton(
                                context.getString(R.string.dialog_action_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 6;
                                        listItem.setSelectTAT(6);
                                        dataList.get(position).setSelectTAT(6);
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    default:
                        segChecked = 0;
                        break;
                }
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
                return true;
            }
        });
        //contract
        holder.rb12_hr_tat_contract.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FileData listItem = dataList.get(position);
                switch (v.getId()) {
                    case R.id.rb12_hr_tat_contract:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.dialog_title_tat_change));
                        builder.setMessage(context.getString(R.string.dialog_message_tat_change));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                context.getString(R.string.dialog_action_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 12;
                                        listItem.setSelectTAT(12);
                                        dataList.get(position).setSelectTAT(12);
                                        for (int i = 0; i < dataList.size(); i++) {
                                            dataList.get(i).setSelectTAT(12);
                                        }
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton(
                                context.getString(R.string.dialog_action_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 12;
                                        listItem.setSelectTAT(12);
                                        dataList.get(position).setSelectTAT(12);
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    default:
                        segChecked = 0;
                        break;
                }
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
                return true;
            }
        });
        //contract
        holder.rb24_hr_tat_contract.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FileData listItem = dataList.get(position);
                switch (v.getId()) {
                    case R.id.rb24_hr_tat_contract:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.dialog_title_tat_change));
                        builder.setMessage(context.getString(R.string.dialog_message_tat_change));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                context.getString(R.string.dialog_action_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 24;
                                        listItem.setSelectTAT(24);
                                        dataList.get(position).setSelectTAT(24);
                                        for (int i = 0; i < dataList.size(); i++) {
                                            dataList.get(i).setSelectTAT(24);
                                        }
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton(
                                context.getString(R.string.dialog_action_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 24;
                                        listItem.setSelectTAT(24);
                                        dataList.get(position).setSelectTAT(24);
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    default:
                        segChecked = 0;
                        break;
                }
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
                return true;
            }
        });
        //contract
        holder.rb48_hr_tat_contract.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FileData listItem = dataList.get(position);
                switch (v.getId()) {
                    case R.id.rb48_hr_tat_contract:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.dialog_title_tat_change));
                        builder.setMessage(context.getString(R.string.dialog_message_tat_change));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                context.getString(R.string.dialog_action_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 48;
                                        listItem.setSelectTAT(48);
                                        dataList.get(position).setSelectTAT(48);
                                        for (int i = 0; i < dataList.size(); i++) {
                                            dataList.get(i).setSelectTAT(48);
                                        }
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        builder.setNegativeButton(
                                context.getString(R.string.dialog_action_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segChecked = 48;
                                        listItem.setSelectTAT(48);
                                        dataList.get(position).setSelectTAT(48);
                                        notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    default:
                        segChecked = 0;
                        break;
                }
                if (listItem.isSelected()) {
                    getCheckedCount();
                }
                return true;
            }
        });

        // Shares the file at the path of the row at the position captured at bind time.
        holder.iv_share_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAudioFileViaIntent(dataList.get(position).getmFilePath());
            }
        });
        // Opens a confirmation dialog. Nothing is deleted until the user presses Yes.
        holder.iv_delete_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFileDialog(position, dataList.get(position));
            }
        });
        // Copies the row's id, name, path, length and time into a RecordingItem and shows
        // PlaybackFragment as a dialog. The context must be a FragmentActivity. If any step
        // throws, including that cast, the exception is swallowed and the tap does nothing.
        holder.iv_play_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RecordingItem recordingItem = new RecordingItem();
                    recordingItem.setId(dataList.get(position).getmId());
                    recordingItem.setName(dataList.get(position).getmName());
                    recordingItem.setFilePath(dataList.get(position).getmFilePath());
                    recordingItem.setLength(dataList.get(position).getmLength());
                    recordingItem.setTime(dataList.get(position).getmTime());

                    PlaybackFragment playbackFragment = new PlaybackFragment().newInstance(recordingItem);
                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    playbackFragment.show(transaction, "dialog_playback");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each position is its own view type. RecyclerView only reuses holders within one type, so a
     * holder created for one position is not reused for a different one.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // This follows dataList, which becomes the filtered list after a search.
        return dataList.size();
    }

    /**
     * The original list is copied only on the first call. remove takes a deleted row out of the
     * filter's full set of rows; new recordings come with a new adapter, built by the fragment.
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ItemFilter(this, dataList);
        }
        getCheckedCount();
        return mFilter;
    }

    /**
     * Looks up every row view once. It also hides whichever TAT group does not match userType, and
     * sends checkbox clicks to the RecyclerViewClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView tv_filename_voice_files, tv_date_time_voice_files, tv_recording_time_voice_files;
        private ImageView iv_line, iv_hide_view;
        private ImageView iv_check;
        private CheckBox checkbox_meat;
        private RadioButton rb24_hr_tat, rb48_hr_tat, rb6hr_tat_contract, rb12_hr_tat_contract,
                rb24_hr_tat_contract, rb48_hr_tat_contract;
        private SegmentedGroup segmentedButton_voice, segmentedButton_voice_contract;
        private ImageView iv_upload_status;
        private LinearLayout ll_recordingFragment_item, ll_selectView, ll_image_select_area;
        private ImageView iv_delete_file, iv_play_file, iv_share_file, iv_line_bottom;
        private RecyclerViewClickListener mListener;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);

            mListener = listener;
            tv_filename_voice_files = itemView.findViewById(R.id.tv_filename_voice_files);
            tv_date_time_voice_files = itemView.findViewById(R.id.tv_date_time_voice_files);
            tv_recording_time_voice_files = itemView.findViewById(R.id.tv_recording_time_voice_files);
            iv_line = itemView.findViewById(R.id.iv_line);
            iv_hide_view = itemView.findViewById(R.id.iv_hide_view);
            iv_check = itemView.findViewById(R.id.iv_check);
            checkbox_meat = itemView.findViewById(R.id.checkbox_meat);
            segmentedButton_voice = itemView.findViewById(R.id.segmentedButton_voice);
            rb24_hr_tat = itemView.findViewById(R.id.rb24_hr_tat);
            rb48_hr_tat = itemView.findViewById(R.id.rb48_hr_tat);
            //contract
            segmentedButton_voice_contract = itemView.findViewById(R.id.segmentedButton_voice_contract);
            rb6hr_tat_contract = itemView.findViewById(R.id.rb6hr_tat_contract);
            rb12_hr_tat_contract = itemView.findViewById(R.id.rb12_hr_tat_contract);
            rb24_hr_tat_contract = itemView.findViewById(R.id.rb24_hr_tat_contract);
            rb48_hr_tat_contract = itemView.findViewById(R.id.rb48_hr_tat_contract);

            // userType is fixed for the adapter's lifetime, so this choice is made once per holder
            // and bind never has to change it.
            if (userType.equalsIgnoreCase("Individual")) {
                segmentedButton_voice.setVisibility(View.VISIBLE);
                segmentedButton_voice_contract.setVisibility(View.GONE);
            } else {
                segmentedButton_voice_contract.setVisibility(View.VISIBLE);
                segmentedButton_voice.setVisibility(View.GONE);
            }
            iv_upload_status = itemView.findViewById(R.id.iv_upload_status);
            iv_share_file = itemView.findViewById(R.id.iv_share_file);
            iv_play_file = itemView.findViewById(R.id.iv_play_file);
            iv_delete_file = itemView.findViewById(R.id.iv_delete_file);
            iv_line_bottom = itemView.findViewById(R.id.iv_line_bottom);
            ll_recordingFragment_item = itemView.findViewById(R.id.ll_recordingFragment_item);
            ll_selectView = itemView.findViewById(R.id.ll_selectView);
            ll_image_select_area = itemView.findViewById(R.id.ll_image_select_area);
            // The checkbox then has two listeners: this click listener, and the checked-change
            // listener that onBindViewHolder sets.
            checkbox_meat.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked view, the holder's current adapter position, that row's FileData
            // and the list size to the listener.
            mListener.onClick(v, getAdapterPosition(), dataList.get(getAdapterPosition()), dataList.size());
        }
    }

    /**
     * Shows the TAT-change dialog, but both of its buttons only close it, so no row changes here.
     */
    public void tatChangeDialog(int position, FileData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_title_tat_change));
        builder.setMessage(context.getString(R.string.dialog_message_tat_change));
        builder.setCancelable(true);

        builder.setPositiveButton(
                context.getString(R.string.dialog_action_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                context.getString(R.string.dialog_action_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The file must exist, and the FileProvider authority must be declared with a path that covers
     * the file's directory. Any exception, including the one thrown when no provider path matches,
     * leads to the same "File not found" toast as a missing file.
     */
    public void shareAudioFileViaIntent(String audioFileFullPath) {
        try {
            File file = new File(audioFileFullPath);
            if (file.exists()) {
                // A content URI is used rather than the raw path so the receiving app can read the
                // file through the provider.
                Uri uri=FileProvider.getUriForFile(context, "com.syrolia.itranscript360.provider",file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(shareIntent, "Share Voice File"));
            } else {
                Toast.makeText(context, "File not found!.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "File not found!.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Yes calls remove. Any exception from the file, the database or the list is swallowed, so the
     * dialog still closes.
     */
    public void deleteFileDialog(int position, final FileData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_title_delete));
        builder.setMessage(context.getString(R.string.dialog_text_delete));
        builder.setCancelable(true);
        builder.setPositiveButton(
                context.getString(R.string.dialog_action_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            remove(position, data);
                        } catch (Exception e) {
                        }
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                context.getString(R.string.dialog_action_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The storage file is deleted first, then a toast names the file, then both database records
     * keyed by the row id are removed (the second one also by the stored email), and finally the
     * row leaves the list. The result of File.delete is ignored, so a file that is already gone
     * does not stop the database cleanup.
     */
    public void remove(int position, FileData data) {
        //remove item from database, recyclerview and storage

        //delete file from storage
        File file = new File(data.getmFilePath());
        file.delete();

        Toast.makeText(context, String.format(context.getString(R.string.toast_file_delete),
                data.getmName()), Toast.LENGTH_SHORT).show();
        mDatabase.removeItemWithId(data.getmId());
        mDatabase.removeRecordFileUploadUserWithId(data.getmId(), memory.getStringKeyValue("email", ""));

        // position must be the row's current index in dataList. While a filter is active this
        // removes the row from the filtered list, and the filter's snapshot loses it too.
        dataList.remove(position);
        if (mFilter != null) mFilter.originalList.remove(data);
        // This is recomputed so the row that is now last gets the bottom divider on its next bind.
        countListSize = dataList.size() - 1;
        notifyItemRemoved(position);
        // Rows after the removed one are rebound, which refreshes the positions their listeners
        // captured.
        notifyItemRangeChanged(position, getItemCount());
        // Rows that are neither selected nor given a TAT get 48 before the recount, and this
        // method refreshes every row.
        setDefaultUnChecked();
        getCheckedCount();
        // With rows left, the list and the select-all label are shown. An empty list shows the
        // empty-state layout instead. The search area is hidden either way.
        if (dataList.size() != 0) {
            tv_select_all.setVisibility(View.VISIBLE);
            ll_searchview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            ll_no_voice_file.setVisibility(View.INVISIBLE);
        } else {
            tv_select_all.setVisibility(View.INVISIBLE);
            ll_searchview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            ll_no_voice_file.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats a millisecond timestamp as an abbreviated month name, a two-digit day and a
     * four-digit year in the device locale. Any formatting exception returns an empty string.
     */
    public String getDateMMMMMDDYYYY(long timeStamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            return sdf.format(new Date(timeStamp));
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Formats a millisecond timestamp as a 12-hour clock with a dot between hours and minutes,
     * followed by the AM/PM marker, in the device locale. Any formatting exception returns an
     * empty string.
     */
    public String getTIMEHHSSAMPM(long timeStamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("hh.mm a", Locale.getDefault());
            return sdf.format(new Date(timeStamp));
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Filters on a snapshot of the rows. publishResults replaces the adapter's dataList with the
     * matches and updates the empty state.
     */
    private class ItemFilter extends Filter {

        private final List<FileData> originalList;
        private List<FileData> filteredList;
        private final ListAdapter_voiceFiles adapter;

        private ItemFilter(ListAdapter_voiceFiles adapter, List<FileData> originalList) {
            this.adapter = adapter;
            // The list is copied, so only remove, which drops a deleted row, changes the snapshot
            // later. The FileData objects are shared, though, so selection and TAT
            // edits still show up in the filtered rows.
            this.originalList = new LinkedList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        /**
         * Every call fills a new filteredList, so the list the adapter shows is never changed on
         * this thread. An empty query puts every snapshot row back.
         */
        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            if (charSequence.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                try {
                    // The query is trimmed, and both sides are lowercased before each substring
                    // test. That makes matching case-insensitive against the name, date label, TAT
                    // number and duration string. For example, "48" matches any row with TAT 48 or
                    // with "48" in its name, and "01:02" matches the duration "01:02:05".
                    final String constraint = charSequence.toString().toUpperCase().trim();
                    for (final FileData item : originalList) {
                        final String name = item.getmName();
                        final String date = item.getmDateLabel();
                        // The TAT becomes its decimal text, so an unset TAT is "0" and a query of
                        // "0" matches it.
                        final String tat = String.valueOf(item.getSelectTAT());
                        final String duration = String.valueOf(item.getDurationStr());
                        if ((name.toLowerCase().contains(constraint.toLowerCase()))
                                || (date.toLowerCase().contains(constraint.toLowerCase()))
                                || (tat.toLowerCase().contains(constraint.toLowerCase()))
                                || (duration.toLowerCase().contains(constraint.toLowerCase()))) {
                            filteredList.add(item);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // If an exception stopped the loop, the rows matched so far are still returned.
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // The result list becomes the adapter's dataList, so later toggles, select-all and
            // deletes act on the filtered rows only.
            dataList = (ArrayList<FileData>) filterResults.values;
            adapter.notifyDataSetChanged();
            if (dataList != null) {
                if (dataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_no_voice_file.setVisibility(View.INVISIBLE);
                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                    ll_no_voice_file.setVisibility(View.VISIBLE);
                }
            }
            // The count and the host's list now cover only the rows that passed the filter.
            getCheckedCount();
        }
    }

    /**
     * Rebuilds the selected list from dataList, shows the count with a leading space, and hides
     * the bar while the search box has focus. It also sets the search box's focus listener again
     * and updates the select-all label. Any exception is swallowed, and the host still gets
     * whatever was gathered. For example, with 5 rows where two are selected with TAT 24 and one
     * is selected with TAT 0, the count is 2 and the text is " 2".
     */
    public List<FileData> getCheckedCount() {
        List<FileData> listSelectedRecord = new ArrayList<>();
        try {
            listSelectedRecord.clear();
            Number_of_Selected = 0;
            for (FileData p : dataList) {
                // A row counts only when both conditions hold, so a selected row whose TAT is 0 is
                // left out.
                if (p.isSelected() && p.getSelectTAT() != 0) {
                    Number_of_Selected = Number_of_Selected + 1;
                    listSelectedRecord.add(p);
                }
            }
            if (Number_of_Selected > 0) {
                ll_selected_data_voice_file.setVisibility(View.VISIBLE);
                tv_file_selected.setText(" " + String.valueOf(Number_of_Selected));
            } else {
                ll_selected_data_voice_file.setVisibility(View.INVISIBLE);
                tv_file_selected.setText(" " + String.valueOf(Number_of_Selected));
            }

            // Focus on the search box overrides the count rule, so a bar shown just above is
            // hidden again while typing.
            if (hasFocusKeyboard) {
                ll_selected_data_voice_file.setVisibility(View.INVISIBLE);
            }

            // Setting the listener replaces the one from the previous call, so only one is ever
            // active. Focus hides the bar and HomeActivity's tab layout. Losing focus shows the
            // tabs again, and shows the bar only if rows are selected.
            et_dashboard_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    hasFocusKeyboard = hasFocus;
                    if (hasFocus) { ///editText is currently focused
                        HomeActivity.hideTabLayout();
                        ll_selected_data_voice_file.setVisibility(View.INVISIBLE);
                    } else { ///editText isn't focused
                        HomeActivity.showTabLayout();
                        if (Number_of_Selected > 0) {
                            ll_selected_data_voice_file.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            int totalCount = dataList.size();
            int uploadedCount = getCurrentAdapterAllUploadedList().size();

            // An empty list shows select-all. A non-empty list hides it only when every row is
            // uploaded: 3 rows all uploaded hides it, while 3 rows with one not uploaded shows it.
            if (totalCount == 0) {
                tv_select_all.setVisibility(View.VISIBLE);
            } else {
                if (uploadedCount == totalCount) {
                    tv_select_all.setVisibility(View.INVISIBLE);
                } else {
                    tv_select_all.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        // The host is notified on every call, even when the count did not change.
        mCallback.sendSelectedVoiceFileListStatus(listSelectedRecord);
        return listSelectedRecord;
    }

    /**
     * Gives every row that is unselected and has TAT 0 a default of 48 and keeps it unselected,
     * then rebinds everything so the groups show 48.
     */
    private void setDefaultUnChecked() {
        for (int i = 0; i < dataList.size(); i++) {
            if (!(dataList.get(i).isSelected()) && dataList.get(i).getSelectTAT() == 0) {
                dataList.get(i).setSelectTAT(48);
                dataList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the rows in the current dataList whose upload flag is 0. A null or
     * empty dataList gives an empty list, never null.
     */
    public List<FileData> getCurrentAdapterUnUploadedList() {
        List<FileData> list = new ArrayList<>();
        if(dataList!=null) {
            if (dataList.size() != 0) {
                list.clear();
                for (FileData p : dataList) {
                    if (p.getIsUploaded() == 0) {
                        list.add(p);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns a new list with the same FileData objects in display order. Changes to those objects
     * also reach the adapter, but adding to or removing from the returned list does not.
     */
    public List<FileData> getCurrentAdapterList() {
        List<FileData> list = new ArrayList<>();
        if(dataList!=null) {
            if (dataList.size() != 0) {
                list.clear();
                for (FileData p : dataList) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Collects the rows whose upload flag is exactly 1. getCheckedCount uses its size to decide
     * whether select-all is worth showing.
     */
    public List<FileData> getCurrentAdapterAllUploadedList() {

        List<FileData> list = new ArrayList<>();
        if(dataList!=null) {
            if (dataList.size() != 0) {
                list.clear();
                for (FileData p : dataList) {
                    if (p.getIsUploaded() == 1) {
                        list.add(p);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Marks every row that is not uploaded as selected and leaves TAT values alone. It does not
     * recount directly; the rebinds that notifyDataSetChanged triggers recount. Rows selected this
     * way but with TAT 0 stay out of the count.
     */
    public void selectAll() {
        isSelectedAll = true;
        for (FileData data : dataList) {
            if (data.getIsUploaded() == 0) {
                data.setSelected(isSelectedAll);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Clears the selection on every row that is not uploaded. Uploaded rows keep their flag, and
     * the rebind then recounts.
     */
    public void unselectall() {
        isSelectedAll = false;
        for (FileData data : dataList) {
            if (data.getIsUploaded() == 0) {
                data.setSelected(isSelectedAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same rule as getCheckedCount (selected and TAT not 0) but leaves the views and the
     * host alone. If dataList is null, the exception is swallowed and the result is 0.
     */
    public int getCheckedIntCount() {
        int checkedCount = 0;
        try {
            for (FileData p : dataList) {
                if (p.isSelected() && p.getSelectTAT() != 0) {
                    checkedCount = checkedCount + 1;
                }
            }
        } catch (Exception e) {
        }
        return checkedCount;
    }

}
