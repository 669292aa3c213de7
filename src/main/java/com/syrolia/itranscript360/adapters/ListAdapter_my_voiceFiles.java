/*
 * Shows saved voice recordings as rows with a name, a date and time, and a duration read from each
 * audio file when the row is bound, plus share, play and delete buttons. Binding writes the date
 * label, the duration text and a sample-based length back onto each item. The play button hands
 * that length, with the id, name, path and time, to a playback dialog. The Filter copies the rows
 * on first use and swaps in a new list of matches for each search; from then on binding, buttons
 * and deletes index that list. Deleting asks for confirmation, then removes the file, its database
 * row, the shown entry and the snapshot entry.
 */
package com.syrolia.itranscript360.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.fragment.PlaybackFragment;
import com.syrolia.itranscript360.listeners.OnDatabaseChangedListener;
import com.syrolia.itranscript360.model.FileDetails;
import com.syrolia.itranscript360.model.RecordingItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ListAdapter_my_voiceFiles extends RecyclerView.Adapter<ListAdapter_my_voiceFiles.ViewHolder> implements OnDatabaseChangedListener,Filterable {
    private static final String LOG_TAG = "FileViewerFragment";
    /**
     * The list the rows are bound from. Each filter result replaces it, so positions refer to
     * whatever list is shown at that moment.
     */
    private List<FileDetails> dataList;
    private Context context;
    private LinearLayoutManager llm;
    private RecyclerView recyclerView;
    private ItemFilter mFilter ;
    /**
     * remove hides this layout after every delete.
     */
    private LinearLayout ll_searchview;
    /**
     * Used here only by remove, to delete the database row with the file's id.
     */
    private DBHelper mDatabase;
    private int  countListSize = 0;
    public ListAdapter_my_voiceFiles(Context context, List<FileDetails> dataList, LinearLayoutManager llm, RecyclerView recyclerView, LinearLayout ll_searchview ) {
        this.context = context;
        this.dataList = dataList;
        // The last row index, used for the end-of-list view. It is -1 when the list is empty and
        // is updated after each delete and filter result.
        countListSize = this.dataList.size() - 1;
        this.llm = llm;
        this.recyclerView = recyclerView;
        this.ll_searchview = ll_searchview;
        mDatabase = new DBHelper(context);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Snapshot taken once; remove takes later deletes out of it as well.
            mFilter = new ItemFilter(this, dataList);
        }
        return mFilter;
    }

    /**
     * Holds one row's views. The row itself gets no click handler here; taps act only through the
     * buttons wired in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_filename_voice_files , tv_date_time_voice_files , tv_recording_time_voice_files;
        private ImageView iv_line, iv_hide_view, iv_share_voice_file, iv_play_file,iv_delete_file,iv_line_bottom;
        private CheckBox checkbox_meat;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_filename_voice_files = itemView.findViewById(R.id.tv_filename_voice_files);
            tv_date_time_voice_files = itemView.findViewById(R.id.tv_date_time_voice_files);
            tv_recording_time_voice_files = itemView.findViewById(R.id.tv_recording_time_voice_files);
            iv_line = itemView.findViewById(R.id.iv_line);
            iv_hide_view = itemView.findViewById(R.id.iv_hide_view);
            checkbox_meat = itemView.findViewById(R.id.checkbox_meat);
            iv_share_voice_file = itemView.findViewById(R.id.iv_share_voice_file);
            iv_play_file = itemView.findViewById(R.id.iv_play_file);
            iv_delete_file = itemView.findViewById(R.id.iv_delete_file);
            iv_line_bottom = itemView.findViewById(R.id.iv_line_bottom);
        }
    }

    /**
     * The position doubles as the view type, so each row has its own type and a holder is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Expects the new entry to be appended to the shown list already; it reports the last index as
     * inserted and scrolls to it.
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
        // Inflated without attaching, leaving RecyclerView to add the row view.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_my_voice_files, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    /**
     * Reads the file's metadata first, then fills the row. The share, delete and play buttons
     * capture this position and read the shown list at click time. remove rebinds the rows that
     * follow a deletion so that these captured positions match again.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        FileDetails item = dataList.get(position);

        // The initial zero is always overwritten: by the parsed duration on success, or by -1 when
        // any step throws.
        long itemDuration = 0;
        try {
            // The stored file path is passed to the retriever as a Uri.
            Uri audioUri = Uri.parse(item.getmFilePath());
            MediaMetadataRetriever attrRetriever = new MediaMetadataRetriever();
            attrRetriever.setDataSource(context, audioUri);
            // Reads the duration from the file on every bind, which is blocking work on the UI
            // thread. It is released before the value is parsed, so a missing or bad value, which
            // throws, leaves no retriever open; the catch sets the duration to -1.
            String durationValue = attrRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            attrRetriever.release();
            // Integer.parseInt limits the value to the int range. A null value throws
            // NumberFormatException and goes to the catch.
            itemDuration = Integer.parseInt(durationValue);

            // Only set on success. On failure the item keeps its previous length.
            // The length is stored in samples, the metadata value scaled by 44.1 (1000 becomes 44100).
            dataList.get(position).setmLength((int) (itemDuration*44.1));

        } catch (Exception e) {
            itemDuration = -1;
        }


        // Splits the value in milliseconds into h:m:s. For example, 3,723,000 gives
        // 01:02:03. A value of -1 gives 00:00:00.
        long hours = TimeUnit.MILLISECONDS.toHours(itemDuration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(itemDuration) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(itemDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(itemDuration));

        // The top divider is always hidden and the bottom one always shown.
        viewHolder.iv_line.setVisibility(View.INVISIBLE);
        viewHolder.iv_line_bottom.setVisibility(View.VISIBLE);
        if (position == countListSize) {
            viewHolder.iv_hide_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_hide_view.setVisibility(View.GONE);
        }


        viewHolder.tv_filename_voice_files.setText(dataList.get(position).getmName());
        // Both labels are stored on the item so that the filter can match on duration; it makes
        // the date label itself. Unbound items have no duration text and match on name or date.
        item.setmDateLabel(getDateMMMMMDDYYYY(item.getmTime()) + " " + getTIMEHHSSAMPM(item.getmTime()));
        viewHolder.tv_date_time_voice_files.setText(item.getmDateLabel());
        // Each part is padded to two digits. Hours above 99 print with more digits, for example
        // 100:00:00.
        item.setmDurationStr(String.format("%02d:%02d:%02d", hours, minutes, seconds));

        viewHolder.tv_recording_time_voice_files.setText(item.getmDurationStr());
        viewHolder.checkbox_meat.setTag(position);
        viewHolder.iv_share_voice_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is looked up at click time from the list shown now.
                shareAudioFileViaIntent(dataList.get(position).getmFilePath());
            }
        });
        viewHolder.iv_delete_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFileDialog(position, dataList.get(position));
            }
        });

        // Builds a RecordingItem from the shown row, using the length written by the last
        // successful bind, and shows PlaybackFragment as a dialog tagged dialog_playback. The
        // context must be a FragmentActivity; if that cast or anything else throws, the tap does
        // nothing.
        viewHolder.iv_play_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RecordingItem item = new RecordingItem();
                    item.setId(dataList.get(position).getmId());
                    item.setName(dataList.get(position).getmName());
                    item.setFilePath(dataList.get(position).getmFilePath());
                    item.setLength(dataList.get(position).getmLength());
                    item.setTime(dataList.get(position).getmTime());
                    PlaybackFragment playbackFragment = new PlaybackFragment().newInstance(item);
                    playbackFragment.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "dialog_playback");
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void shareAudioFileViaIntent(String filePath) {
        try {
            File myFile = new File(filePath);
            if (myFile.exists()) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.syrolia.itranscript360.provider", myFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                context.startActivity(Intent.createChooser(share, "Share Voice File"));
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

        // Yes calls remove and closes the dialog even when remove throws, because that exception
        // is swallowed. No, or cancelling with back, only closes it.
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
     * Deletes in a fixed order: the file on disk if it exists, a toast with its name, the database
     * row by id, the shown entry at position, then the same object from the filter snapshot. The
     * toast shows even if there was no file on disk.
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
        // Removes by object equality, so the entry's index in the snapshot does not matter. This
        // step is skipped until a search has created the filter.
        if (mFilter != null) mFilter.originalList.remove(fileData);

        countListSize = dataList.size() - 1;
        // Removal plus a range change, so the rows after position move up and are rebound with
        // their new positions.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
        // The search layout is hidden either way. The list turns INVISIBLE, keeping its space,
        // once no entries remain.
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
     * in the device locale, or returns an empty string if formatting throws.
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
     * Gives a 12-hour time with hour and minute joined by a dot and an AM/PM marker, or an empty
     * string if formatting throws.
     */
    public String getTIMEHHSSAMPM(long timeStamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("hh.mm a", Locale.getDefault());
            return sdf.format(new Date(timeStamp));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Searches a LinkedList copy of the rows made when the filter is built, so each search starts
     * from all remaining rows, not from the previous matches.
     */
    private class ItemFilter extends Filter {
        private final ListAdapter_my_voiceFiles adapter;
        private final List<FileDetails> originalList;
        private List<FileDetails> filteredList;
        boolean isfirst;

        private ItemFilter(ListAdapter_my_voiceFiles adapterPar, List<FileDetails> originalListPar) {
            this.adapter = adapterPar;
            this.originalList = new LinkedList<FileDetails>(originalListPar);
            this.filteredList = new ArrayList<FileDetails>();
        }

        /**
         * Runs on the Filter's worker thread. Empty text returns every snapshot row. Otherwise the
         * trimmed text is matched against each row without regard to case. Text made only of
         * spaces trims to empty and matches every row. An exception stops the scan but keeps the
         * matches already collected.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList = new ArrayList<FileDetails>();
            final FilterResults results = new FilterResults();

            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {

                try {
                    // Upper-casing here and lower-casing at each comparison together give a plain
                    // case-insensitive match.
                    final String filterPattern = constraint.toString().toUpperCase().trim();
                    for (final FileDetails item : originalList) {
                        String name = item.getmName();
                        // Built exactly like the label set at bind, so searching for the date text
                        // a row shows finds it.
                        String date_time = getDateMMMMMDDYYYY(item.getmTime()) + " " + getTIMEHHSSAMPM(item.getmTime());
                        // A null duration becomes an empty string so the comparison below cannot
                        // throw.
                        String duration = item.getmDurationStr() == null ? "" : item.getmDurationStr();

                        // Case-insensitive match on name, date label or duration text.
                        if (name.toLowerCase().contains(filterPattern.toLowerCase()) || date_time.toLowerCase().contains(filterPattern.toLowerCase())
                                || duration.toLowerCase().contains(filterPattern.toLowerCase())
                                ) {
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
            // The adapter takes this search's own list; the next search fills a new one.
            dataList = (ArrayList<FileDetails>) results.values;
            // Recomputed so the end view sits on the last match, or -1 when nothing matched.
            countListSize = dataList.size() - 1;
            // A full refresh, since a search can change the rows in any way.
            adapter.notifyDataSetChanged();

            if (dataList != null) {
                // our data is not null
                if (dataList.size() > 0) {
                    // The list shows only when there are matches; the search layout is not touched
                    // here.
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }


}
