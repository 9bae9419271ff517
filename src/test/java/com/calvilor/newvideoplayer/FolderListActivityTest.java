/*
 * Runs FolderListActivity under Robolectric against a MediaStore provider seeded with three videos
 * in two folders. It checks the grouping, the tap and long-press actions, the menu and the
 * permission path. Every test but the last grants the video permission before the activity starts,
 * so onCreate loads at once. The last starts without it, to follow the request and the later
 * grant.
 */
package com.calvilor.newvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import app.text.StringDecoder;

import com.calvilor.newvideoplayer.c.MediaFile;

import java.util.ArrayList;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {

    @Before
    public void mediaStore() {
        // Registering the provider under the authority media sends MediaStore's content URIs to
        // it, so it must happen before the inserts. Movies is inserted before Camera, so the
        // listed order comes from the query's path sort, not from insertion.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        insert("/sdcard/Movies/film.mp4", 300, 4000);
        insert("/sdcard/Camera/clip.mp4", 100, 1000);
        insert("/sdcard/Camera/beach.mp4", 200, 2000);
    }

    private static void insert(String path, long size, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L);
        values.put(MediaStore.Video.Media.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static FolderListActivity start() {
        // The tests run where readPermission returns READ_MEDIA_VIDEO, as the last test's request
        // assertion confirms, so this grant lets onCreate load without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // setup drives the activity through create, start and resume, so the list is already
        // filled when this returns.
        return Robolectric.buildActivity(FolderListActivity.class).setup().get();
    }

    private static ListView folders(FolderListActivity activity) {
        return activity.findViewById(R.id.folder_list);
    }

    @Test
    public void listsEachFolderOnceWithItsVideos() {
        ListView list = folders(start());
        // Three rows in two folders give two entries. Camera comes first because /sdcard/Camera
        // sorts before /sdcard/Movies, and it holds clip.mp4 and beach.mp4.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Camera", list.getAdapter().getItem(0));
        assertEquals("Movies", list.getAdapter().getItem(1));
        assertEquals(2, FolderListActivity.folderVideos.get(0).size());
        assertEquals(1, FolderListActivity.folderVideos.get(1).size());
    }

    @Test
    public void tapOpensTheFoldersVideos() {
        FolderListActivity activity = start();
        // Row 1 is Movies, so the started intent carries the one-video list holding film.mp4.
        folders(activity).performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<MediaFile> videos = (ArrayList<MediaFile>) intent.getSerializableExtra(StringDecoder.decode(174));
        assertEquals(1, videos.size());
        assertEquals("/sdcard/Movies/film.mp4", videos.get(0).getPath());
        assertEquals("film.mp4", videos.get(0).getName());
    }

    @Test
    public void longPressShowsTheFoldersProperties() {
        FolderListActivity activity = start();
        ListView list = folders(activity);
        // Calling the listener directly runs showProperties for row 0, the Camera folder. Its
        // location is the folder path without a file name, and the file-count text ends with its 2
        // videos.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Camera", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("/sdcard/Camera", ((TextView) dialog.findViewById(R.id.file_location)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.no_of_files)).getText().toString().endsWith("2"));
    }

    @Test
    public void menuOpensTheSearchAndSharesTheApp() {
        FolderListActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(VideoSearchResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // ShareHelper.shareApp starts a chooser, which the shadow records as the next started
        // activity after the search one.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPermissionAsksAndLoadsOnTheGrant() {
        // No grant is given, so onCreate only requests the permission and loadFolders never runs;
        // the list has no adapter at all.
        ActivityController<FolderListActivity> controller = Robolectric.buildActivity(FolderListActivity.class).setup();
        FolderListActivity activity = controller.get();
        assertNull(folders(activity).getAdapter());
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial leaves the list without an adapter; only the granted answer loads, giving the
        // same two folders.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(folders(activity).getAdapter());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, folders(activity).getAdapter().getCount());
    }
}
