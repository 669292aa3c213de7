/*
 * Feeds an ExpandableListView, with folders as groups and their documents as children. The caller
 * builds it with the folder list, user type and editor flag, and must call setInflater before any
 * row is requested, because both row builders inflate through minflater. Each child row asks
 * DBHelper, using the file name cut from its document and voice paths, whether to offer Open/Play
 * or Download. Its two buttons report clicks to the ExpandChildViewClickListener. filterData
 * refills the shown folderList from originalList and redraws the list.
 */
package com.syrolia.itranscript360.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.model.Document;
import com.syrolia.itranscript360.model.Folder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Expandable list of folders (groups) and their documents (children). folderList is the list
 * shown on screen and originalList is the unfiltered source used by filterData.
 */
public class NewAdapter extends BaseExpandableListAdapter {
  private List<Folder> folderList;
  public List<Folder> originalList;
  public Activity activity;
  private Context context;
  public LayoutInflater minflater;
  private DBHelper mDatabase;
  ExpandChildViewClickListener mListener;
  private boolean isEditDoconCKEditor = false;
  private String userType = "Individual";

  public NewAdapter(List<Folder> folders, Context context, String userType, boolean isEditDoconCKEditor) {
    // originalList keeps the caller's list itself, while folderList is a separate ArrayList
    // holding the same Folder objects, so filterData can clear and refill folderList without
    // touching the source.
    this.originalList = folders;
    this.folderList = new ArrayList<>();
    this.folderList.addAll(folders);
    this.context = context;
    this.userType = userType;
    this.isEditDoconCKEditor = isEditDoconCKEditor;
    // One DBHelper per adapter; every child bind queries it twice, once for the document and once
    // for the voice file.
    this.mDatabase = new DBHelper(this.context);
  }

  public void setExpandChildViewClickListener(ExpandChildViewClickListener listener) {
    this.mListener = listener;
  }

  public void setInflater(LayoutInflater inflater, Activity activity) {
    this.minflater = inflater;
    this.activity = activity;
  }

  /**
   * getChild and getChildrenCount read folderList, so after filtering, the positions point into
   * the filtered documents, not into originalList.
   */
  public Object getChild(int groupPosition, int childPosition) {
    return this.folderList.get(groupPosition).getFileList().get(childPosition);
  }

  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    Document child = (Document) getChild(groupPosition, childPosition);
    String docPath;
    String voicePath;
    if (convertView == null) {
      convertView = this.minflater.inflate(R.layout.expand_child_item_history_documentfile, null);
    }
    ProgressBar progress_horizontal = convertView.findViewById(R.id.progress_horizontal);
    TextView tv_filename_document_history = convertView.findViewById(R.id.tv_filename_document_history);
    tv_filename_document_history.setText(child.getDocFileName());
    ((TextView) convertView.findViewById(R.id.tv_date_time_document_history)).setText("File Size: " + child.getSize() + " KB");
    ((TextView) convertView.findViewById(R.id.tv_file_Status)).setText("Lines: " + child.getLines());
    docPath = child.getDocFilePath();
    voicePath = child.getVoiceFilePath();
    final ImageView iv_doc_history_download = convertView.findViewById(R.id.iv_doc_history_download);
    final ImageView iv_voice_history_download = convertView.findViewById(R.id.iv_voice_history_download);
    final TextView tv_doc_file_Status = convertView.findViewById(R.id.tv_doc_file_Status);

    final TextView tv_voc_file_Status = convertView.findViewById(R.id.tv_voc_file_Status);

    // This case is checked first, so a Contract user with the editor flag always sees Editor,
    // whatever the document count in the database.
    if (this.isEditDoconCKEditor && this.userType.equalsIgnoreCase("Contract")) {
      iv_doc_history_download.setImageResource(R.drawable.view_doc_icon);
      tv_doc_file_Status.setText("Editor");
    } else if (this.mDatabase.getDocFileCheckCount(docFileNameConverter(docPath)) >= 1) {
      iv_doc_history_download.setImageResource(R.drawable.view_doc_icon);
      tv_doc_file_Status.setText("Open");
    } else {
      iv_doc_history_download.setImageResource(R.drawable.doc_download_icon);
      tv_doc_file_Status.setText("Download");
    }
    // The voice button does not depend on user type or the editor flag; only the database count
    // for the converted name chooses Play or Download.
    if (this.mDatabase.getVoiceFileCheckCount(voiceFileNameConverter(voicePath)) >= 1) {
      iv_voice_history_download.setImageResource(R.drawable.play_icon);
      tv_voc_file_Status.setText("Play");
    } else {
      iv_voice_history_download.setImageResource(R.drawable.voice_download_icon);
      tv_voc_file_Status.setText("Download");
    }
    // GREEN, BLUE and RED set their color; any other value sets the layout's black, so a reused
    // view drops the previous color. A null color throws.
    String color = child.getColor();
    if (color.equalsIgnoreCase("GREEN")) {
      tv_filename_document_history.setTextColor(Color.parseColor("#4C9900"));
    } else if (color.equalsIgnoreCase("BLUE")) {
      tv_filename_document_history.setTextColor(Color.BLUE);
    } else if (color.equalsIgnoreCase("RED")) {
      tv_filename_document_history.setTextColor(Color.RED);
    } else {
      tv_filename_document_history.setTextColor(Color.BLACK);
    }
    // The parent is cast so it can be passed to the listener, which means this adapter can only
    // back an ExpandableListView.
    final ExpandableListView expandableListView = (ExpandableListView) parent;
    // A final copy so the click listeners can capture the row view of this bind. The listeners
    // are replaced on every bind.
    final View view = convertView;
    // The id passed to the listener tells the clicked button: 1 = document, 2 = voice file
    iv_doc_history_download.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (NewAdapter.this.mListener != null) {
          NewAdapter.this.mListener.onClick(expandableListView, view, groupPosition, childPosition, 1);
        }
      }
    });
    iv_voice_history_download.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (NewAdapter.this.mListener != null) {
          NewAdapter.this.mListener.onClick(expandableListView, view, groupPosition, childPosition, 2);
        }
      }
    });
    return convertView;

  }

  public int getChildrenCount(int groupPosition) {
    return this.folderList.get(groupPosition).getFileList().size();
  }

  public Object getGroup(int groupPosition) {
    return this.folderList.get(groupPosition);
  }

  public int getGroupCount() {
    return this.folderList.size();
  }

  public void onGroupCollapsed(int groupPosition) {
    super.onGroupCollapsed(groupPosition);
  }

  public void onGroupExpanded(int groupPosition) {
    super.onGroupExpanded(groupPosition);
  }

  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    Folder group = (Folder) getGroup(groupPosition);
    if (convertView == null) {
      convertView = this.minflater.inflate(R.layout.expand_group_item_folder, null);
    }
    TextView tv_folder_filename = convertView.findViewById(R.id.tv_filename_voice_files);
    tv_folder_filename.setText(group.getFolderName());
    ((TextView) convertView.findViewById(R.id.tv_date_time_voice_files)).setText("Total documents: " + group.getDocumentCount());
    ((TextView) convertView.findViewById(R.id.tv_recording_time_voice_files)).setText("Lines: " + group.getLines());
    String color = group.getColor();
    // Unlike child rows there is no fallback color here: any other value leaves the text color
    // unchanged, so a reused group view keeps the color of its earlier bind, and a null color
    // throws.
    if (color.equalsIgnoreCase("GREEN")) {
      tv_folder_filename.setTextColor(Color.parseColor("#4C9900"));
    } else if (color.equalsIgnoreCase("BLUE")) {
      tv_folder_filename.setTextColor(Color.BLUE);
    } else if (color.equalsIgnoreCase("RED")) {
      tv_folder_filename.setTextColor(Color.RED);
    }
    ImageView iv_group_exp = convertView.findViewById(R.id.iv_group_exp);
    // The arrow follows the isExpanded flag passed to each call, so it is redrawn on every expand
    // or collapse that rebinds the group.
    if (isExpanded) {
      iv_group_exp.setImageResource(R.drawable.up_arrow);
    } else {
      iv_group_exp.setImageResource(R.drawable.down_arrow);
    }
    return convertView;
  }

  public boolean hasStableIds() {
    return true;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  public void filterData(String query) {
    // The query is lowercased with the default locale, and the names below are lowercased the same
    // way, so matching ignores case.
    query = query.toLowerCase();
    this.folderList.clear();
    // An empty query restores every folder from originalList, in its original order and with all
    // of its documents.
    if (query.isEmpty()) {
      this.folderList.addAll(this.originalList);
    } else {
      for (Folder folder : this.originalList) {
        List<Document> totalFileList = folder.getFileList();
        List<Document> filterFileList = new ArrayList<>();
        for (Document document : totalFileList) {
          // A match on the folder name keeps every document in that folder. Example with query
          // "rep": folder "Reports" with three documents keeps all three; folder "Misc" with
          // "report1.doc" and "a.doc" keeps only report1.doc.
          if (folder.getFolderName().toLowerCase().contains(query) || document.getDocFileName().toLowerCase().contains(query)) {
            filterFileList.add(document);
          }
        }
        // Folders with no kept documents are dropped. The new Folder carries the original document
        // count and lines, not counts of the filtered list, so the group row still shows the
        // totals.
        if (filterFileList.size() > 0) {
          this.folderList.add(new Folder(folder.getFolderName(), folder.getDocumentCount(), folder.getLines(), folder.getColor(), filterFileList));
        }
      }
    }
    // Without this call the list view would keep showing rows built from the old folderList
    // contents.
    notifyDataSetChanged();
  }

  // Last path segment if it is a .doc file, with spaces replaced by underscores
  private String docFileNameConverter(String docFileName) {
    // split drops trailing empty strings. "docs/My Report.docx" gives "My_Report.docx", since
    // contains also matches ".docx". "docs/" gives "docs", which has no ".doc", so the result is
    // "". "/" splits to an empty array and also yields "".
    List<String> pathList = Arrays.asList(docFileName.split("/"));
    String docName = "";
    if (pathList.size() != 0) {
      docName = pathList.get(pathList.size() - 1);
      if (docName.length() == 0) {
        docName = "";
      } else if (!docName.contains(".doc")) {
        docName = "";
      }
    }
    return docName.replace(" ", "_");
  }

  // Last path segment if it is a .wav or .m4a file, with spaces replaced by underscores
  private String voiceFileNameConverter(String voiceFileName) {
    // Same steps as docFileNameConverter, but the name must contain ".wav" or ".m4a": "audio/Call
    // 1.m4a" gives "Call_1.m4a", while "audio/note.mp3" gives "".
    List<String> pathList = Arrays.asList(voiceFileName.split("/"));
    String voiceName = "";
    if (pathList.size() != 0) {
      voiceName = pathList.get(pathList.size() - 1);
      if (voiceName.length() == 0) {
        voiceName = "";
      } else if (!(voiceName.contains(".wav") || voiceName.contains(".m4a"))) {
        voiceName = "";
      }
    }
    return voiceName.replace(" ", "_");
  }

  /**
   * action is 1 for the document button and 2 for the voice button.
   */
  public interface ExpandChildViewClickListener {
    /**
     * groupPosition and childPosition are the ones captured when the row was last bound, and they
     * index into the current folderList.
     */
    void onClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long action);
  }
}
