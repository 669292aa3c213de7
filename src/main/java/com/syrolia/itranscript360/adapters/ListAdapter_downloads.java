/*
 * Binds downloaded Document records to rows with a checkbox and keeps a count of selected rows in
 * two views owned by the caller. Each checkbox change flips the selected flag on the matching
 * Document and then recounts through getCheckedCount, which also returns the selected items. Row
 * status "Completed" shows a completion mark and full-opacity icon. A whole-row click is sent to
 * the RecyclerViewClickListener with the list size as the last argument. deleteFileDialog builds a
 * yes/no confirmation dialog.
 */
package com.syrolia.itranscript360.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.Document;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_downloads extends RecyclerView.Adapter<ListAdapter_downloads.ViewHolder> {
    private List<Document> dataList;
    private RecyclerViewClickListener mListener;
    /**
     * Index of the last row, set once from the size of the list passed in; three documents give 2.
     */
    private int countListSize = 0;

    /**
     * These views belong to the caller. getCheckedCount writes the selected count into the text
     * view and sets the container's visibility.
     */
    private TextView tv_file_selected;
    private LinearLayout ll_selected_data_voice_file;


    /**
     * Recomputed from scratch by every getCheckedCount call, never adjusted step by step.
     */
    private int Number_of_Selected = 0;
    private Context context;

    public ListAdapter_downloads(Context context,
                                 List<Document> dataList,
                                 LinearLayout ll_selected_data_voice_file,
                                 TextView tv_file_selected,
                                 RecyclerViewClickListener mListener) {
        this.context = context;
        this.dataList = dataList;
        countListSize = this.dataList.size() - 1;

        this.ll_selected_data_voice_file = ll_selected_data_voice_file;
        this.tv_file_selected = tv_file_selected;

        this.mListener = mListener;

        // Counting right away makes the label match any Documents already marked selected when the
        // adapter is built.
        getCheckedCount();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_download, parent, false);
        return new ViewHolder(myView, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (position == 0) {
            holder.iv_line.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_line.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the bottom divider and hide view.
        if (position == countListSize) {
            holder.iv_hide_view_download.setVisibility(View.VISIBLE);
            holder.iv_line_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hide_view_download.setVisibility(View.GONE);
            holder.iv_line_bottom.setVisibility(View.GONE);
        }


        holder.tv_filename_voice_files.setText(dataList.get(position).getDocFileName());
        holder.tv_date_time_voice_files.setText(dataList.get(position).getDocReadyDate());
        holder.tv_file_Status.setText(dataList.get(position).getStatus());

        // Matches the exact status text "Completed"; any other status hides the mark and dims the
        // document icon.
        if (holder.tv_file_Status.getText().equals("Completed")) {
            holder.iv_completed.setVisibility(View.VISIBLE);
            holder.iv_doc_download.setAlpha(1.0F);
        } else {
            holder.iv_completed.setVisibility(View.GONE);
            holder.iv_doc_download.setAlpha(0.5F);
        }


        //toggle the selection of the item when its checkbox changes; the box first shows the
        //item's flag, set while no listener is on it
        holder.checkbox_meat.setTag(position);
        holder.checkbox_meat.setOnCheckedChangeListener(null);
        holder.checkbox_meat.setChecked(dataList.get(position).isSelected());
        holder.checkbox_meat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The position comes from the tag set during this bind, so the listener changes
                // the row that was last bound into this holder.
                int position = (int) holder.checkbox_meat.getTag();

                // The stored flag is flipped instead of being set from isChecked, so the model
                // changes once for every checked-state change; the bind set the box from the
                // flag, so the two stay the same.
                if (dataList.get(position).isSelected()) {
                    dataList.get(position).setSelected(false);
                } else {
                    dataList.get(position).setSelected(true);
                }

                // Recounts after each toggle so the label follows the model.
                getCheckedCount();
            }
        });

        holder.iv_delete_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Walks the whole list, counts the selected items and collects them into a new list. For
     * example, with flags true, false, true the label becomes " 2" and both items are returned.
     * The text is left unchanged when none are selected.
     */
    public List<Document> getCheckedCount() {

        List<Document> selectedfilesList = new ArrayList<>();
        selectedfilesList.clear();
        Number_of_Selected = 0;
        for (Document item : dataList) {
            if (item.isSelected()) {
                Number_of_Selected++;

                selectedfilesList.add(item);
            }
        }

        if (Number_of_Selected > 0) {

            ll_selected_data_voice_file.setVisibility(View.VISIBLE);
            tv_file_selected.setText(" " + String.valueOf(Number_of_Selected));
        } else {
            ll_selected_data_voice_file.setVisibility(View.INVISIBLE);
        }


        return selectedfilesList;

    }


    /**
     * Builds and shows a cancelable dialog with the delete title and message strings. Both the yes
     * and no buttons only cancel it, and the position and item arguments are not read.
     */
    public void deleteFileDialog(final int position, final Document item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Set the dialog title
        builder.setTitle(context.getString(R.string.dialog_title_delete))


                // Display a message on alert dialog
                .setMessage(context.getString(R.string.dialog_text_delete))

                // Set the action buttons
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.dialog_action_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();


                    }
                })

                .setNegativeButton(context.getString(R.string.dialog_action_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                        dialog.cancel();
                    }
                });

        // Create the alert dialog
        AlertDialog dialog = builder.create();

        // Show the alert dialog
        dialog.show();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_filename_voice_files, tv_date_time_voice_files, tv_file_Status;
        private ImageView iv_line, iv_completed, iv_doc_download, iv_voice_download, iv_delete_download, iv_hide_view_download, iv_line_bottom;
        private CheckBox checkbox_meat;
        private RecyclerViewClickListener mListener;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            // The whole row is the click target and goes to this holder's onClick.
            itemView.setOnClickListener(this);


            tv_filename_voice_files = itemView.findViewById(R.id.tv_filename_voice_files);
            tv_date_time_voice_files = itemView.findViewById(R.id.tv_date_time_voice_files);
            tv_file_Status = itemView.findViewById(R.id.tv_file_Status);

            iv_line = itemView.findViewById(R.id.iv_line);
            iv_completed = itemView.findViewById(R.id.iv_completed);
            iv_doc_download = itemView.findViewById(R.id.iv_doc_download);
            iv_voice_download = itemView.findViewById(R.id.iv_voice_download);
            iv_delete_download = itemView.findViewById(R.id.iv_delete_download);
            iv_hide_view_download = itemView.findViewById(R.id.iv_hide_view_download);
            iv_line_bottom = itemView.findViewById(R.id.iv_line_bottom);


            checkbox_meat = itemView.findViewById(R.id.checkbox_meat);


        }

        @Override
        public void onClick(View v) {
            // Passes the clicked Document and the adapter position, and uses the list size as the
            // fourth argument.
            mListener.onClick(v, getAdapterPosition(), dataList.get(getAdapterPosition()), dataList.size());

        }


    }

}
