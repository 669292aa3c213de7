/*
 * Binds a list of Document records to history rows and lets the user search them through a Filter.
 * Each row shows the file name, ready date and status. The document icon is enabled only when the
 * status is "Ready", and both icons switch between download and open or play depending on counts
 * that DBHelper returns for the file. The filter copies the list when it is first requested and
 * then replaces the adapter's list with each result, and the row click handlers always read that
 * current list. Clicks on the voice and document icons are sent to the RecyclerViewClickListener
 * with action codes 1 and 2.
 */
package com.syrolia.itranscript360.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ListAdapter_Document_files_history extends RecyclerView.Adapter<ListAdapter_Document_files_history.ViewHolder> implements Filterable {
    /**
     * Swapped out by ItemFilter.publishResults, so after a search this holds the filtered rows,
     * not the list passed to the constructor.
     */
    private List<Document> dataList_Document_files;
    private RecyclerViewClickListener mListener;
    /**
     * Queried on every bind, once for the document file and once for the voice file, to decide
     * each icon.
     */
    private DBHelper mDatabase;

    /**
     * Custom filter for document list
     * Filter content in document list according to the search text
     */
    private ItemFilter mFilter;
    /**
     * Index of the last row, taken from the list size at construction; for five documents it is 4.
     * Each filter result sets it again from the rows it shows.
     */
    private int countListSize = 0;
    private RecyclerView recyclerView;
    private Context context;

    public ListAdapter_Document_files_history(Context context, List<Document> dataList_Document_files, RecyclerViewClickListener mListener, RecyclerView recyclerView) {
        this.dataList_Document_files = dataList_Document_files;
        this.mListener = mListener;
        countListSize = dataList_Document_files.size() - 1;
        this.recyclerView = recyclerView;
        this.context = context;
        mDatabase = new DBHelper(this.context);
    }

    @Override
    public Filter getFilter() {

        if (mFilter == null) {
            // Created lazily, so the filter's original list is a snapshot of whatever
            // dataList_Document_files holds on the first call.
            mFilter = new ItemFilter(this, dataList_Document_files);
        }
        return mFilter;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_history_documentfile, parent, false);
        return new ViewHolder(myView, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The connector line above the row is hidden for the first row only.
        if (position == 0) {
            holder.iv_line.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_line.setVisibility(View.VISIBLE);
        }

        holder.tv_filename_document_history.setText(dataList_Document_files.get(position).getDocFileName());
        holder.tv_date_time_document_history.setText(dataList_Document_files.get(position).getDocReadyDate());
        // The raw status is written to both labels. For a "Ready" row the document label is then
        // overwritten with Open or Download.
        holder.tv_file_Status.setText(dataList_Document_files.get(position).getStatus());
        holder.tv_doc_file_Status.setText(dataList_Document_files.get(position).getStatus());

        // Compares the text just set from getStatus, so only the exact string "Ready" enables the
        // document icon; any other status dims it to half opacity and disables it.
        if (holder.tv_file_Status.getText().equals("Ready")) {
            holder.iv_doc_history_download.setAlpha(1.0F);
            holder.iv_doc_history_download.setEnabled(true);

            // The lookup key is the file name taken from the document path, or an empty string
            // when that name does not contain ".doc". Any count of one or more shows the open
            // icon.
            int docCount = mDatabase.getDocFileCheckCount(docFileName(dataList_Document_files.get(position).getDocFilePath()));
            if (docCount >= 1) {
                holder.iv_doc_history_download.setImageResource(R.drawable.view_doc_icon);
                holder.tv_doc_file_Status.setText("Open");
            } else {
                holder.iv_doc_history_download.setImageResource(R.drawable.doc_download_icon);
                holder.tv_doc_file_Status.setText("Download");
            }

        } else {
            holder.iv_doc_history_download.setAlpha(0.5F);
            holder.iv_doc_history_download.setEnabled(false);
        }


        // The voice lookup uses the document's display name directly, not a name taken from a
        // path.
        int voiceCount = mDatabase.getVoiceFileCheckCount(dataList_Document_files.get(position).getDocFileName());
        if (voiceCount >= 1) {
            holder.iv_voice_history_download.setImageResource(R.drawable.play_icon);
            holder.tv_voc_file_Status.setText("Play");
        } else {
            holder.iv_voice_history_download.setImageResource(R.drawable.voice_download_icon);
            holder.tv_voc_file_Status.setText("Download");
        }


        // Only the row whose position equals countListSize shows the closing bottom views.
        if (position == countListSize) {
            holder.iv_hide_view.setVisibility(View.VISIBLE);
            holder.iv_line_bottom.setVisibility(View.VISIBLE);

        } else {
            holder.iv_hide_view.setVisibility(View.GONE);
            holder.iv_line_bottom.setVisibility(View.GONE);

        }

    }


    /**
     * Returns the last path segment when it contains ".doc", otherwise "". For example,
     * "files/a/report.docx" gives "report.docx", and "files/a/" gives "" because split drops the
     * trailing empty part and "a" has no ".doc".
     */
    private String docFileName(String url) {
        String fileName = "";
        List<String> fileName_list = Arrays.asList(url.split("/"));
        // The size is zero only when the input is made of slashes alone, because split then
        // returns an empty array.
        if (fileName_list.size() != 0) {
            fileName = fileName_list.get(fileName_list.size() - 1);
            if (fileName.length() != 0) {
                if (fileName.contains(".doc")) {
                    return fileName;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return dataList_Document_files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }


    /**
     * Custom class for filter document list
     * Filter content in document list according to the search text
     */
    private class ItemFilter extends Filter {

        /**
         * Used in publishResults to refresh the rows after the shared list field has been
         * replaced.
         */
        private final ListAdapter_Document_files_history adapter;
        private final List<Document> originalList;
        private List<Document> filteredList;

        private ItemFilter(ListAdapter_Document_files_history adapter, List<Document> dataList) {
            this.adapter = adapter;
            // A separate copy, so the full set can be restored after the adapter's list has been
            // replaced by a filtered one.
            this.originalList = new LinkedList<>(dataList);
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Each call fills a new ArrayList, and publishResults hands that object to the adapter,
            // so the rows on screen are never changed on this thread.
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query restores every original row.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                try {
                    final String filterPattern = constraint.toString().toUpperCase().trim();

                    for (Document object : originalList) {
                        String strFileName = object.getDocFileName();
                        String strDate = object.getDocReadyDate();
                        String strStatus = object.getStatus();

                        // Both sides are lowercased, so the match ignores case. A row is kept when
                        // the query appears in its file name, date or status; for example, "read"
                        // matches a row whose status is "Ready".
                        if (strFileName.toLowerCase().contains(filterPattern.toLowerCase()) || strDate.toLowerCase().contains(filterPattern.toLowerCase()) || strStatus.toLowerCase().contains(filterPattern.toLowerCase())) {
                            filteredList.add(object);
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
            // The cast holds because results.values is always filteredList, which is an ArrayList.
            dataList_Document_files = (ArrayList<Document>) results.values;
            countListSize = dataList_Document_files.size() - 1;
            adapter.notifyDataSetChanged();


            if (dataList_Document_files != null) {
                // An empty result hides the list but keeps its space in the layout.
                if (dataList_Document_files.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);

                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }

        }
    }


    /**
     * Holds the row views and sends icon clicks to the listener. The implemented onClick is empty,
     * and the itemView is not registered for it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_filename_document_history,
                tv_date_time_document_history,
                tv_file_Status,
                tv_doc_file_Status,
                tv_voc_file_Status;
        private ImageView iv_line, iv_line_bottom, iv_hide_view;
        private ImageView iv_doc_history_download, iv_voice_history_download;
        private RecyclerViewClickListener mListener;
        private ProgressBar progress_horizontal;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;

            progress_horizontal = itemView.findViewById(R.id.progress_horizontal);

            tv_filename_document_history = itemView.findViewById(R.id.tv_filename_document_history);
            tv_date_time_document_history = itemView.findViewById(R.id.tv_date_time_document_history);
            tv_file_Status = itemView.findViewById(R.id.tv_file_Status);
            tv_doc_file_Status = itemView.findViewById(R.id.tv_doc_file_Status);
            tv_voc_file_Status = itemView.findViewById(R.id.tv_voc_file_Status);

            iv_line = itemView.findViewById(R.id.iv_line);
            iv_line_bottom = itemView.findViewById(R.id.iv_line_bottom);
            iv_hide_view = itemView.findViewById(R.id.iv_hide_view);
            iv_doc_history_download = itemView.findViewById(R.id.iv_doc_history_download);
            iv_voice_history_download = itemView.findViewById(R.id.iv_voice_history_download);


            iv_voice_history_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 1 marks the voice icon. The document is looked up in the
                    // current, possibly filtered, list at the holder's adapter position.
                    mListener.onClick(itemView, getAdapterPosition(), dataList_Document_files.get(getAdapterPosition()), 1);
                }
            });



            iv_doc_history_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 2 marks the document icon and uses the same position lookup as
                    // the voice icon.
                    mListener.onClick(itemView, getAdapterPosition(), dataList_Document_files.get(getAdapterPosition()), 2);
                }
            });

        }


        @Override
        public void onClick(View v) {

        }
    }

}
