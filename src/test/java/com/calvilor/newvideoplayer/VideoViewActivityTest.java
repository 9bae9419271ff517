package com.calvilor.newvideoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player itself can't be opened here: its onCreate looks up the audio service by a hidden
 * name, which the stand-in decoder leaves empty (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    @Test
    public void videosViewedFromOtherAppsOpenThePlayer() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/video/media/1"), "video/mp4");
        List<ResolveInfo> players = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, players.size());
        assertEquals(VideoViewActivity.class.getName(), players.get(0).activityInfo.name);
    }

    @Test
    public void aPlainFileLinkIsNamedAfterItsFile() {
        // No provider answers for a file link; its name is read from the link itself.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class).get();
        assertEquals("film.mp4", player.getFileName(Uri.fromFile(new File("/sdcard/Movies/film.mp4"))));
    }
}
