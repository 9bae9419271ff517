/*
 * Shows a centred dialog with a folder's name, location, total duration, size and file count. It
 * follows the same steps as FilePropertiesDialog: show() in the constructor runs onCreate.
 * onCreate inflates the layout, makes the OK button dismiss the dialog, fills the views through
 * UiUtils formatters and widens the window.
 */
package com.calvilor.newvideoplayer.d;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvilor.newvideoplayer.R;
import com.calvilor.newvideoplayer.c.FolderInfo;
import com.calvilor.newvideoplayer.e.UiUtils;

import app.text.StringDecoder;

public class FolderPropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    FolderInfo folder;



    public FolderPropertiesDialog(Activity activity, FolderInfo folder) {
        super(activity);
        this.activity = activity;
        // This must be assigned before show(), because show() runs onCreate, which passes this
        // field to fillFields.
        this.folder = folder;
        show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_folder_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        fillFields(this.folder);
        adjustWindow();
        setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }


    public void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 92 percent of the screen width, computed in integers. For example, 720 -
        // 720*8/100 = 720 - 57 = 663.
        layoutParams.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        window.setAttributes(layoutParams);
    }

    /**
     * The location is cut before the last decoded separator, and the call throws when none is
     * present. Duration goes through formatDuration as milliseconds, size goes through formatSize
     * as bytes, and the file count is appended to a decoded label.
     */
    public void fillFields(FolderInfo folder) {
        ((TextView) findViewById(R.id.dialog_title)).setText(folder.getName());
        ((TextView) findViewById(R.id.file_location)).setText(folder.getLocation().substring(0, folder.getLocation().lastIndexOf(StringDecoder.decode(13))));
        ((TextView) findViewById(R.id.file_duration)).setText(UiUtils.formatDuration(folder.getDuration()));
        ((TextView) findViewById(R.id.file_size)).setText(UiUtils.formatSize(folder.getSize()));
        ((TextView) findViewById(R.id.no_of_files)).setText(StringDecoder.decode(14) + folder.getFileCount());
    }
}
