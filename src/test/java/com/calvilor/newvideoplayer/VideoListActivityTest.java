/*
 * Drives VideoListActivity with the same intent FolderListActivity sends, using three empty files
 * in a temporary folder. It checks the sort, the layout switch, playback, the long-press bottom
 * sheet's choices and the rate item. Rows are touched with real motion events, so the activity's
 * own touch handling decides between tap and long press. The looper is advanced by hand for the
 * long-press timeout and for posted work.
 */
package com.calvilor.newvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringDecoder;

import com.calvilor.newvideoplayer.c.MediaFile;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VideoListActivity activity;
    private RecyclerView recyclerView;
    private File videoFolder;

    @Before
    public void openFolder() throws Exception {
        // The layout choice is static and survives across screens, so it is reset to the grid
        // before each test; otherwise the layout test would leave later tests in list mode.
        VideoListActivity.isListLayout = false;
        // The folder's name holds a video's base name, which a rename must leave alone.
        videoFolder = folder.newFolder("alpha clips");
        activity = open();
    }

    /** Opens the list with the intent FolderListActivity sends, for files made in the folder. */
    private VideoListActivity open() throws Exception {
        // Each file is created empty and given a duration of 61000. The names are out of order and
        // mixed in case, so the sort is visible.
        ArrayList<MediaFile> videos = new ArrayList<>();
        for (String name : new String[]{"beach.mp4", "Clip.mp4", "alpha.mp4"}) {
            File file = new File(videoFolder, name);
            // createNewFile does nothing when the file already exists, so a second open over the
            // same folder reuses the files.
            file.createNewFile();
            videos.add(new MediaFile(name, 61000, file.getPath()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class);
        intent.putExtra(StringDecoder.decode(174), videos);
        // visible attaches the window so the RecyclerView lays out its rows, which
        // findViewHolderForAdapterPosition needs.
        VideoListActivity opened = Robolectric.buildActivity(VideoListActivity.class, intent).setup().visible().get();
        // The field is rebound on every open, so after a reopen the helpers look at the new
        // screen.
        recyclerView = opened.findViewById(R.id.PhoneVideoList);
        return opened;
    }

    private String rowName(int position) {
        // The holder is null for a row that is not laid out; every position used here is.
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.video_name)).getText().toString();
    }

    private void touch(int position, int action) {
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // The event lands at the row's centre in the RecyclerView's coordinates, since a row's X
        // and Y are relative to its parent.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f, 0));
    }

    /** Long-presses the row and chooses the bottom sheet's item at the given menu position. */
    private void choose(int position, int item) {
        touch(position, MotionEvent.ACTION_DOWN);
        // Advancing the clock past the long-press timeout lets the long press fire before the up
        // event, so the up is not taken as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(position, MotionEvent.ACTION_UP);
        // The long press opens a dialog holding the menu list. The first AdapterView in its window
        // is that list, and item is a position in it.
        AdapterView<?> list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, item, list.getAdapter().getItemId(item));
        // Idling runs whatever the item click posted, such as a dialog or a list update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdapterView<?> find(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        // Searches depth-first; a view that is not a ViewGroup skips the loop and yields null
        // unless it was an AdapterView itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rowsAreSortedByNameIgnoringCase() {
        // Case is ignored, so Clip.mp4 sorts after beach.mp4 even though C comes before b in plain
        // character order.
        assertEquals("alpha.mp4", rowName(0));
        assertEquals("beach.mp4", rowName(1));
        assertEquals("Clip.mp4", rowName(2));
    }

    @Test
    public void layoutSwitchIsSavedForTheNextScreen() throws Exception {
        // With isListLayout reset to false the screen starts as a grid. The menu item switches it
        // to a list, and the reopened screen keeps the list.
        assertTrue(recyclerView.getLayoutManager() instanceof GridLayoutManager);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_layoutchange));
        assertFalse(recyclerView.getLayoutManager() instanceof GridLayoutManager);
        open();
        assertFalse(recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void tapPlaysTheVideoInItsList() {
        // A Bitmap thumbnail is set on the tapped video, so the parcelling at the end runs with a
        // thumbnail in the list.
        activity.videoList.get(1).setThumbnail(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        touch(1, MotionEvent.ACTION_DOWN);
        touch(1, MotionEvent.ACTION_UP);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The tap starts VideoViewActivity for a result with request code 100. It passes the
        // activity's own list object and records the tapped index in the static currentPosition.
        assertEquals(VideoViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        assertSame(activity.videoList, started.intent.getSerializableExtra(StringDecoder.decode(163)));
        assertEquals(1, VideoListActivity.currentPosition);
        // Handing the intent to another screen serializes the list.
        started.intent.writeToParcel(Parcel.obtain(), 0);
    }

    @Test
    public void deleteAndRenameAskForThePermissionFirst() {
        // The permission's name is hidden (empty under the stand-in decoder), so the request that
        // asks for it throws; no dialog opens either way.
        for (int item : new int[]{0, 1}) {
            // Items 0 and 1 each end in the permission request, before any dialog is built.
            IllegalArgumentException asked = assertThrows(IllegalArgumentException.class, () -> choose(0, item));
            assertTrue(asked.getMessage().startsWith("Permission request"));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // A request the user dismisses answers with empty arrays.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void renameRefusesEmptyAndTakenNamesThenRenames() {
        // With the permission granted, choosing item 1 on row 0 opens the rename dialog for
        // alpha.mp4, filled in with its name without the extension.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringDecoder.decode(185));
        choose(0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("alpha", name.getText().toString());

        // A blank name is refused: the field gets an error and the dialog stays open.
        name.setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(name.getError());
        assertTrue(dialog.isShowing());

        // Clearing the error first makes the next assertion prove that the taken name set a new
        // one; beach would become beach.mp4, which already exists.
        name.setError(null);
        name.setText("beach");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(name.getError());
        assertTrue(dialog.isShowing());

        // A free name renames the file on disk within the same folder and dismisses the dialog.
        name.setText("zoo");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(videoFolder, "zoo.mp4").exists());
        assertFalse(new File(videoFolder, "alpha.mp4").exists());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the renamed video is still at row 0, so the rename updates the entry in
        // place without sorting the list again.
        assertEquals("zoo.mp4", rowName(0));
        assertEquals(new File(videoFolder, "zoo.mp4").getPath(), activity.videoList.get(0).getPath());
    }

    @Test
    public void propertiesShowTheFilesNameAndPath() {
        // Row 2 is Clip.mp4 after the sort, and item 2 opens its properties dialog.
        choose(2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Clip.mp4", ((TextView) dialog.findViewById(R.id.file_name)).getText().toString());
        assertEquals(new File(videoFolder, "Clip.mp4").getPath(),
                ((TextView) dialog.findViewById(R.id.file_location)).getText().toString());

        // A file the retriever can't read shows no properties, and the list stays open.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(activity.videoList.get(0).getPath()), new IllegalArgumentException());
        // The retriever now throws for alpha.mp4, so no properties dialog is built and the latest
        // dialog has no file_name view.
        choose(0, 2);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.file_name));
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        // Item 3 shares the row's video through a chooser; the rate menu item starts an intent
        // whose data names the app's package.
        choose(0, 3);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate_us));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains(activity.getPackageName()));
    }
}
