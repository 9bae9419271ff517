/*
 * Binds each MediaFile result to a row of the given layout, reusing the recycled view when there
 * is one and setting only the name text. The layout must hold a TextView with id video_name.
 */
package com.calvilor.newvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvilor.newvideoplayer.R;
import com.calvilor.newvideoplayer.c.MediaFile;

import java.util.List;

/**
 * Shows each search result's name in VideoSearchResultsActivity's list.
 */
public class SearchResultsAdapter extends ArrayAdapter<MediaFile> {

    private final int layout;

    public SearchResultsAdapter(Context context, int layout, List<MediaFile> results) {
        super(context, layout, results);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout's views, so only the text is set again.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.video_name)).setText(getItem(position).getName());
        return view;
    }
}
