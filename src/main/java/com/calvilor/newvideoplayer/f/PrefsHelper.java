/*
 * Wraps the default shared preferences. getPrefInt returns 0 for a missing key. saveMediaFile
 * stores the file's width under its name and writes it with commit, which blocks until the value
 * is saved.
 */
package com.calvilor.newvideoplayer.f;

import android.content.Context;
import android.preference.PreferenceManager;

import com.calvilor.newvideoplayer.c.MediaFile;

public class PrefsHelper
{


    public static int getPrefInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key,0);
    }



    public static void saveMediaFile(Context context, MediaFile mediaFile) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(mediaFile.getName(), mediaFile.getWidth()).commit();
    }
}
