/*
 * Draws one recycled row per FileInfo from the list reference it holds; setFileInfos swaps that
 * reference and asks the list view to redraw. A null list counts as empty.
 */
package com.melnodex.novel.read.localbook.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.utils.FileUtils;

import java.util.List;

/**
 * Rows of the local import lists: icon, name, size (a folder: its number of books), and whether
 * the file is selected or already on the shelf. It shows the list it is given, as that list changes.
 * The handler of the calling fragment is not needed for the rows.
 */
public class FileListAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Held as given, not copied, so changes made by the caller show at the next redraw.
     */
    protected List<FileInfo> fileInfos;

    public FileListAdapter(List<FileInfo> fileInfos, Context context, Handler handler) {
        this.fileInfos = fileInfos;
        this.context = context;
    }

    public void setFileInfos(List<FileInfo> fileInfos) {
        this.fileInfos = fileInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileInfos == null ? 0 : fileInfos.size();
    }

    @Override
    public FileInfo getItem(int position) {
        // Assumes a non-null list and a position below getCount.
        return fileInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps the previous file's values, which is why every view below is set on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.local_file_item, parent, false);
        }
        FileInfo fileInfo = getItem(position);
        ((ImageView) convertView.findViewById(R.id.file_icon)).setImageResource(fileInfo.fileIcon);
        ((TextView) convertView.findViewById(R.id.file_name)).setText(fileInfo.fileName);
        TextView infoView = (TextView) convertView.findViewById(R.id.file_info);
        if (fileInfo.isDir) {
            infoView.setText(String.valueOf(fileInfo.count));
        } else {
            // fileSize holds a byte count as text; an empty one leaves the size blank.
            infoView.setText(TextUtils.isEmpty(fileInfo.fileSize) ? "" : FileUtils.formatFileSize(Long.parseLong(fileInfo.fileSize)));
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.file_check);
        // With the next line this gives three cases: a folder shows neither box nor shelf mark, a
        // file on the shelf shows the mark, and any other file shows the box.
        checkBox.setVisibility(fileInfo.isDir || fileInfo.isInLocalShelf ? View.GONE : View.VISIBLE);
        checkBox.setChecked(fileInfo.Selected);
        convertView.findViewById(R.id.file_in_shelf).setVisibility(!fileInfo.isDir && fileInfo.isInLocalShelf ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
