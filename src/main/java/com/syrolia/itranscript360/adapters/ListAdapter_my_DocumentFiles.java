/*
 * Shows saved document files as RecyclerView rows, each with its name, a formatted date and time,
 * and buttons to share or delete the file. Binding reads from the adapter's current list. The
 * Filter copies that list on first use and, on each search, swaps in a new list of matches, after
 * which binding, row taps and deletes all index the filtered list. A delete first asks for
 * confirmation. It then removes the file from disk, its database row, the shown entry and the
 * snapshot entry, and rebinds the rows from the deleted position on.
 */
package com.syrolia.itranscript360.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.listeners.OnDatabaseChangedListener;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.FileDetails;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter over the saved document files, with search filtering and delete. It acts on
 * the list it is given, so a delete also removes the entry from the caller's list until a filter
 * result replaces it; the filter's copy of all rows loses the entry as well.
 */
public class ListAdapter_my_DocumentFiles extends RecyclerView.Adapter<ListAdapter_my_DocumentFiles.ViewHolder> implements OnDatabaseChangedListener,Filterable {
    private static final String LOG_TAG = "FileViewerFragment";
    /**
     * The list the rows are bound from, which is replaced by each filter result, so a position is
     * only meaningful for the list shown at that moment.
     */
    private List<FileDetails> dataList;
    private Context context;
    private LinearLayoutManager llm;
    /**
     * Holds whichever item was bound last; every call to onBindViewHolder overwrites it.
     */
    private FileDetails item;
    private RecyclerView recyclerView;
    /**
     * remove hides this layout after every delete, whether rows remain or not.
     */
    private LinearLayout ll_searchview;
    private ItemFilter mFilter ;
    private RecyclerViewClickListener mListener;
    private int  countListSize = 0;
    public ListAdapter_my_DocumentFiles(Context context, List<FileDetails> dataList, LinearLayoutManager llm, RecyclerView recyclerView,RecyclerViewClickListener listener, LinearLayout ll_searchview) {
        this.context = context;
        this.dataList = dataList;
        // The index of the last row, used to show the end-of-list view on that row only. With an
        // empty list it is -1, so no row matches. It is recomputed after each delete and when a
        // filter result replaces the list.
        countListSize = this.dataList.size() - 1;
        this.llm = llm;
        this.recyclerView = recyclerView;
        // Database helper, used here only by remove to delete the row with the file's id.
        mDatabase = new DBHelper(context);
        this.ll_searchview = ll_searchview;
          this.mListener = listener;
    }


    private DBHelper mDatabase;

     @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // The filter copies the list once, on first use; remove takes deleted rows out of that
            // copy too.
            mFilter = new ItemFilter(this, dataList);
        }
        return mFilter;
    }

    /**
     * Holds one row's views and forwards a tap on the whole row to the listener given when the
     * holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tv_filename_voice_files , tv_date_time_voice_files , tv_recording_time_voice_files;
        private ImageView iv_line, iv_hide_view, iv_share_doc_file, iv_view_doc_file,iv_delete_file,iv_line_bottom;
        private CheckBox checkbox_meat;
        private RecyclerViewClickListener mListener;
        private LinearLayout ll_main_view;
        public ViewHolder(View view,RecyclerViewClickListener listener) {
            super(view);
           view.setOnClickListener(this);
            tv_filename_voice_files = view.findViewById(R.id.tv_filename_voice_files);
            tv_date_time_voice_files = view.findViewById(R.id.tv_date_time_voice_files);
            tv_recording_time_voice_files = itemView.findViewById(R.id.tv_recording_time_voice_files);
            iv_line = itemView.findViewById(R.id.iv_line);
            iv_hide_view = itemView.findViewById(R.id.iv_hide_view);
            checkbox_meat = itemView.findViewById(R.id.checkbox_meat);
            iv_share_doc_file = itemView.findViewById(R.id.iv_share_doc_file);
            iv_view_doc_file = itemView.findViewById(R.id.iv_view_doc_file);
            iv_delete_file = itemView.findViewById(R.id.iv_delete_file);
            iv_line_bottom = itemView.findViewById(R.id.iv_line_bottom);
            ll_main_view = itemView.findViewById(R.id.ll_main_view);
            this.mListener = listener;
        }

        @Override
        public void onClick(View view) {
            // Passes the row's current adapter position, the item at that position in the list now
            // shown, and that list's size, so during a search the listener sees filtered
            // positions.
            mListener.onClick(view, getAdapterPosition(),dataList.get(getAdapterPosition()),dataList.size());
        }
    }

    /**
     * Using the position as the view type gives each row its own type, so RecyclerView only reuses
     * a holder for a row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Expects the caller to have appended the new entry to the shown list already; it then reports
     * the last index as inserted and scrolls to it.
     */
    @Override
    public void onNewDatabaseEntryAdded() {
        //item added at the end
        notifyItemInserted(getItemCount() - 1);
        llm.scrollToPosition(getItemCount() - 1);
    }

    @Override
    public void onDatabaseEntryRenamed() {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row view itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_my_document_files, parent, false);
        return new ViewHolder(itemLayoutView,mListener);
    }

    /**
     * The share and delete buttons capture this position. It stays in step after a delete because
     * remove rebinds every row from the deleted one onwards.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        item = dataList.get(position);

        // The top divider is always hidden and the bottom one always shown, whatever the position.
        viewHolder.iv_line.setVisibility(View.INVISIBLE);
        viewHolder.iv_line_bottom.setVisibility(View.VISIBLE);
        if (position == countListSize) {
            viewHolder.iv_hide_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_hide_view.setVisibility(View.GONE);
        }


        viewHolder.tv_filename_voice_files.setText(item.getmName());
        // The label is stored on the item as well as shown. The filter makes the same label from
        // the item's time, so items that have never been bound are matched by date too.
        item.setmDateLabel(getDateMMMMMDDYYYY(item.getmTime()) + " " + getTIMEHHSSAMPM(item.getmTime()));
        viewHolder.tv_date_time_voice_files.setText(item.getmDateLabel());

        viewHolder.checkbox_meat.setTag(position);
        viewHolder.iv_share_doc_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when the button is clicked, from the list shown at that time,
                // using the position captured at bind.
                shareDocFileViaIntent(dataList.get(position).getmFilePath());
            }
        });

        viewHolder.iv_delete_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFileDialog(position, dataList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Shares the file as application/msword through the app's FileProvider authority, inside a
     * chooser. A missing file, a path the provider cannot map (getUriForFile throws
     * IllegalArgumentException) or any other exception all end in the same "File not found" toast.
     */
    public void shareDocFileViaIntent(String filePath) {
        try {
            File myFile = new File(filePath);
            if (myFile.exists()) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.syrolia.itranscript360.provider", myFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/msword");
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                context.startActivity(Intent.createChooser(share, "Share Document File"));
            } else {
                Toast.makeText(context, "File not found!.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(context, "File not found!.", Toast.LENGTH_SHORT).show();
        }
    }

    /*Asks for confirmation before deleting the file*/
    public void deleteFileDialog(final int position, final FileDetails fileData) {
        //Show Dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Yes runs remove and then closes the dialog even if remove throws, because the exception
        // is swallowed. No, or cancelling with back, just closes it.
        builder.setTitle(context.getString(R.string.dialog_title_delete))
                .setMessage(context.getString(R.string.dialog_text_delete))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.dialog_action_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            remove(position, fileData);
                        } catch (Exception e) {
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_action_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Works in a fixed order: delete the file on disk if present, show a toast with its name,
     * delete the database row by id, drop the entry at position from the shown list, then drop the
     * same object from the filter snapshot so that a later empty search does not bring it back.
     * The toast appears even when no file was on disk.
     */
    public void remove(int position, FileDetails fileData) {
        File file = new File(fileData.getmFilePath());
        if (file.exists()) {
            file.delete();
        }
        Toast.makeText(context, String.format(context.getString(R.string.toast_file_delete),
                fileData.getmName()), Toast.LENGTH_SHORT).show();
        //remove filename from database
        mDatabase.removeFileWithId(fileData.getmId());
        //remove item from card list
        dataList.remove(position);
        // Removes by object equality, so the entry's index in the unfiltered snapshot does not
        // matter. This step is skipped when no search has created the filter yet.
        if (mFilter != null) mFilter.originalList.remove(fileData);

        countListSize = dataList.size() - 1;
        // Removal plus a range change: the later rows move up by one and are rebound, so their
        // buttons capture their new positions.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
        // The search layout is hidden in both branches. The list becomes INVISIBLE, still taking
        // its space, once the last entry is gone.
        if (dataList.size() != 0) {
            ll_searchview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ll_searchview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Formats a millisecond timestamp as a short month name, a two-digit day and a four-digit year
     * in the device locale. Any formatting exception gives an empty string.
     */
    public String getDateMMMMMDDYYYY(long timeStamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            return sdf.format(new Date(timeStamp));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats a point in time as a 12-hour clock, with hour and minute joined by a dot and
     * followed by the AM/PM marker. The parameter is used as a timestamp, not as a length.
     */
    public String getTIMEHHSSAMPM(long duration) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("hh.mm a", Locale.getDefault());
            return sdf.format(new Date(duration));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Searches a LinkedList copy of the rows taken when the filter is built, so each search starts
     * from every remaining row rather than from the previous result.
     */
    private class ItemFilter extends Filter {
        private final ListAdapter_my_DocumentFiles adapter;
        private final List<FileDetails> originalList;
        private List<FileDetails> filteredList;
        boolean isfirst;

        private ItemFilter(ListAdapter_my_DocumentFiles adapterPar, List<FileDetails> originalListPar) {
            this.adapter = adapterPar;
            this.originalList = new LinkedList<FileDetails>(originalListPar);
            this.filteredList = new ArrayList<FileDetails>();
        }

        /**
         * Runs on the Filter's worker thread. An empty constraint returns every snapshot row.
         * Otherwise a row matches when its name or its date-and-time text contains the trimmed
         * search text, ignoring case. Text made only of spaces trims to empty and so matches every
         * row. An exception ends the scan but keeps the matches found so far.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList = new ArrayList<FileDetails>();
            final FilterResults results = new FilterResults();

            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {

                try {
                    // The text is upper-cased here and lower-cased again at each comparison, so
                    // the net effect is a case-insensitive match. Trimming applies only to the
                    // search text.
                    final String filterPattern = constraint.toString().toUpperCase().trim();
                    for (final FileDetails item : originalList) {
                        String name = item.getmName();
                        // Built the same way as the label set in onBindViewHolder, so searching
                        // for the date text shown on a row finds that row.
                        String date_time = getDateMMMMMDDYYYY(item.getmTime()) + " " + getTIMEHHSSAMPM(item.getmTime());
                        if (name.toLowerCase().contains(filterPattern.toLowerCase()) || date_time.toLowerCase().contains(filterPattern.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                } catch (Exception e) {

                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The adapter now shows this run's own list object; the next filter run fills a new one.
            dataList = (ArrayList<FileDetails>) results.values;
            // Recomputed so the end view follows the last match; it is -1 when nothing matched.
            countListSize = dataList.size() - 1;
            // A full refresh, because a search can change both the number and the order of rows.
            adapter.notifyDataSetChanged();

            if (dataList != null) {
                // our data is not null
                if (dataList.size() > 0) {
                    // Only the list's visibility follows the result count; the search layout is
                    // left as it is.
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }

        }

    }


}
