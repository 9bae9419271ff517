/*
 * Builds an intent whose action, type and extra keys come from decoded strings, with one text
 * extra that joins decoded pieces with the app name and package name. The intent goes through a
 * system chooser, so the user picks the receiving app; nothing is returned or stored.
 */
package com.calvilor.newvideoplayer.f;

import android.content.Context;
import android.content.Intent;

import com.calvilor.newvideoplayer.R;

import app.text.StringDecoder;

public class ShareHelper
{

    public static void shareApp(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(StringDecoder.decode(138));
        intent.setType(StringDecoder.decode(139));
        intent.putExtra(StringDecoder.decode(140), StringDecoder.decode(141) + context.getString(R.string.app_name) + StringDecoder.decode(142) + packageName);
        intent.putExtra(StringDecoder.decode(143), StringDecoder.decode(144));
        context.startActivity(Intent.createChooser(intent, StringDecoder.decode(145)));
    }
}
