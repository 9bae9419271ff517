/*
 * Inflates one row per MediaFile from the given layout and fills in its name and its duration as
 * formatted by UiUtils. The ViewHolder looks up the two TextViews once per row, so binding only
 * sets text. getItemCount reads the list's size on each call, so the adapter follows the list's
 * current length.
 */
package com.calvilor.newvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.newvideoplayer.R;
import com.calvilor.newvideoplayer.c.MediaFile;
import com.calvilor.newvideoplayer.e.UiUtils;

import java.util.ArrayList;

/**
 * Shows a folder's videos, name and duration, in the rows of VideoListActivity's RecyclerView. It
 * holds the activity's own list, so a sort, delete or rename shows after notifyDataSetChanged.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private final Context context;
    private final int layout;
    private final ArrayList<MediaFile> videoList;

    public VideoAdapter(Context context, int layout, ArrayList<MediaFile> videoList) {
        this.context = context;
        this.layout = layout;
        this.videoList = videoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain both ids the ViewHolder looks up, video_name and
        // video_duration, for binding to find its TextViews.
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaFile mediaFile = videoList.get(position);
        holder.name.setText(mediaFile.getName());
        // The stored duration goes through UiUtils.formatDuration; FolderListActivity fills it
        // from MediaStore's duration column.
        holder.duration.setText(UiUtils.formatDuration(mediaFile.getDuration()));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView duration;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.video_name);
            duration = (TextView) view.findViewById(R.id.video_duration);
        }
    }
}
