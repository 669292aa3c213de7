/*
 * Shows a list of VoiceHistory entries in a RecyclerView, one row per entry with its file name,
 * upload date and duration. Each row is bound by its position in the list given to the
 * constructor. Row taps go to the RecyclerViewClickListener along with the tapped entry and the
 * list size. The decoration lines depend on position: the top line is hidden on the first row, and
 * the bottom line and hide view appear only on the last row, whose index is fixed when the adapter
 * is built.
 */
package com.syrolia.itranscript360.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.listeners.RecyclerViewClickListener;
import com.syrolia.itranscript360.model.VoiceHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ListAdapter_voicefiles_history extends RecyclerView.Adapter<ListAdapter_voicefiles_history.ViewHolder> {
  /**
   * Index of the last row, computed once in the constructor. It is -1 for an empty list, so no
   * position matches it, and it is not updated if the list grows or shrinks afterwards.
   */
  private int countListSize = 0;
  private List<VoiceHistory> dataList_voicefiles = null;
  private RecyclerViewClickListener mListener;

  public ListAdapter_voicefiles_history(RecyclerViewClickListener onRecyclerViewItemClickListener, List<VoiceHistory> list) {
    this.dataList_voicefiles = list;
    this.mListener = onRecyclerViewItemClickListener;
    this.countListSize = list.size() - 1;
  }

  /**
   * Returning the position gives every row its own view type, so RecyclerView only hands a
   * recycled holder back to the same position.
   */
  public int getItemViewType(int position) {
    return position;
  }

  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_history_voicefile, parent, false), this.mListener);
  }

  public void onBindViewHolder(ViewHolder holder, final int position) {
    if (position == 0) {
      // INVISIBLE, unlike GONE, keeps the space the line takes up, so the first row keeps the same
      // layout size as the others.
      holder.iv_line.setVisibility(View.INVISIBLE);
    } else {
      holder.iv_line.setVisibility(View.VISIBLE);
    }
    holder.tv_filename_voice_files_history.setText(this.dataList_voicefiles.get(position).getFileName());
    // The upload date string is shown exactly as the model returns it.
    holder.tv_date_time_voice_files_history.setText(this.dataList_voicefiles.get(position).getUploadDate());

    holder.tv_recording_time_voice_files_history.setText(this.dataList_voicefiles.get(position).getDuration());

    // Only the last item shows the bottom line and the hide view
    if (position == this.countListSize) {
      holder.iv_hide_view.setVisibility(View.VISIBLE);
      holder.iv_line_bottom.setVisibility(View.VISIBLE);
    } else {
      holder.iv_hide_view.setVisibility(View.GONE);
      holder.iv_line_bottom.setVisibility(View.GONE);
    }
  }

  public int getItemCount() {
    return this.dataList_voicefiles.size();
  }

  private String dateConversion(String date) {
    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    String outputPattern = "MMM dd, yyyy";
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
    try {
      Log.i("DATE", "" + outputFormat.format(inputFormat.parse(date)));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Holds the row's views, looked up once per inflated row, and forwards taps on the whole row to
   * the listener it was built with.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RecyclerViewClickListener mListener;
    private TextView tv_filename_voice_files_history;
    private TextView tv_date_time_voice_files_history;
    private TextView tv_recording_time_voice_files_history;
    private ImageView iv_line;
    private ImageView iv_hide_view;
    private ImageView iv_line_bottom;
    private ImageView iv_voice_history_file;

    public ViewHolder(View view, RecyclerViewClickListener listener) {
      super(view);
      this.mListener = listener;
      // The click target is the whole row view, so a tap anywhere on the row reaches onClick
      // below.
      view.setOnClickListener(this);
      this.tv_filename_voice_files_history = view.findViewById(R.id.tv_filename_voice_files_history);
      this.tv_date_time_voice_files_history = view.findViewById(R.id.tv_date_time_voice_files_history);
      this.tv_recording_time_voice_files_history = view.findViewById(R.id.tv_recording_time_voice_files_history);
      this.iv_line = view.findViewById(R.id.iv_line);
      this.iv_hide_view = view.findViewById(R.id.iv_hide_view);
      this.iv_line_bottom = view.findViewById(R.id.iv_line_bottom);
      this.iv_voice_history_file = view.findViewById(R.id.iv_voice_history_file);
    }

    /**
     * getAdapterPosition() can be NO_POSITION (-1) while the layout is changing; such a tap is
     * ignored. The listener also receives the list size.
     */
    public void onClick(View view) {
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      this.mListener.onClick(view, getAdapterPosition(),
              ListAdapter_voicefiles_history.this.dataList_voicefiles.get(getAdapterPosition()),
              ListAdapter_voicefiles_history.this.dataList_voicefiles.size());
    }
  }
}
