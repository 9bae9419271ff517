/*
 * Shows a centred dialog with one video's properties. The constructor stores the activity and the
 * VideoInfo and then calls show(), which makes Dialog run onCreate. onCreate inflates the layout,
 * wires the OK button to dismiss, copies the VideoInfo values into the text views and then widens
 * the window.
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
import com.calvilor.newvideoplayer.c.VideoInfo;

import app.text.StringDecoder;

public class FilePropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;

    VideoInfo videoInfo;

    public FilePropertiesDialog(Activity activity, VideoInfo videoInfo) {
        super(activity);
        this.activity = activity;
        this.videoInfo=videoInfo;
        // show() triggers onCreate, so videoInfo must be assigned before this call.
        show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android requires window features to be requested before setContentView adds content;
        // asking afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_file_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        fillFields(videoInfo);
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
        // The width is the screen width less 8 percent, in integer pixels. For example, 1080 -
        // 1080*8/100 = 1080 - 86 = 994.
        layoutParams.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        window.setAttributes(layoutParams);
    }

    /**
     * The title is the file name cut before the last occurrence of a decoded separator; the other
     * fields take the VideoInfo getters as they are. lastIndexOf returns -1 when the separator is
     * absent, and substring(0, -1) then throws StringIndexOutOfBoundsException.
     */
    public void fillFields(VideoInfo videoInfo) {
        ((TextView) findViewById(R.id.dialog_title)).setText(videoInfo.getName().substring(0, videoInfo.getName().lastIndexOf(StringDecoder.decode(12))));
        ((TextView) findViewById(R.id.file_name)).setText(videoInfo.getName());
        ((TextView) findViewById(R.id.file_location)).setText(videoInfo.getLocation());
        ((TextView) findViewById(R.id.file_duration)).setText(videoInfo.getDuration());
        ((TextView) findViewById(R.id.file_size)).setText(videoInfo.getSize());
        ((TextView) findViewById(R.id.file_resolution)).setText(videoInfo.getResolution());
    }
}
