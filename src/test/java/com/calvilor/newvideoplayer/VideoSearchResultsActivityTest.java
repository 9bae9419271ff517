/*
 * Fills FolderListActivity's static folder lists directly, with no media store, then drives
 * VideoSearchResultsActivity's search view. It checks which results show, when the empty message
 * appears, and what a tapped result starts.
 */
package com.calvilor.newvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.text.StringDecoder;

import com.calvilor.newvideoplayer.c.MediaFile;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchResultsActivityTest {

    private VideoSearchResultsActivity activity;

    private static ArrayList<MediaFile> folder(String path, String... names) {
        ArrayList<MediaFile> videos = new ArrayList<>();
        for (String name : names) {
            videos.add(new MediaFile(name, 1000, path + "/" + name));
        }
        return videos;
    }

    @Before
    public void open() {
        // The search reads this static list, so replacing it before the activity starts fixes what
        // can be found. Each of its two folders holds one name containing beach in some case.
        FolderListActivity.folderVideos = new ArrayList<>();
        FolderListActivity.folderVideos.add(folder("/sdcard/Camera", "clip.mp4", "Holiday_BEACH.mp4"));
        FolderListActivity.folderVideos.add(folder("/sdcard/Movies", "film.mp4", "beach party.mp4"));
        activity = Robolectric.buildActivity(VideoSearchResultsActivity.class).setup().visible().get();
    }

    private void query(String text) {
        // Passing false changes the text without submitting, so the results must update on the
        // text change alone.
        activity.searchView.setQuery(text, false);
    }

    @Test
    public void queryMatchesNamesInEveryFolderIgnoringCase() {
        // Beach matches Holiday_BEACH.mp4 and beach party.mp4 regardless of case, listed in folder
        // order with Camera first.
        query("Beach");
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.emptyMessage.getVisibility());
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("Holiday_BEACH.mp4", ((MediaFile) activity.listView.getAdapter().getItem(0)).getName());
        assertEquals("beach party.mp4", ((MediaFile) activity.listView.getAdapter().getItem(1)).getName());

        query("nothing like it");
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyMessage.getVisibility());

        // A blank query hides both the list and the empty message, unlike a query with no match.
        query("  ");
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.emptyMessage.getVisibility());
    }

    @Test
    public void tappedResultPlaysInItsFolder() {
        // Only beach party.mp4 matches. It sits at index 1 of the Movies folder, which is itself
        // index 1 of folderVideos.
        query("party");
        ListView list = activity.listView;
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        // The player receives the matched video's whole folder list as the same object, and the
        // result records the video's index within that folder.
        assertSame(FolderListActivity.folderVideos.get(1), intent.getSerializableExtra(StringDecoder.decode(201)));
        assertEquals(1, activity.results.get(0).getPosition());
    }
}
