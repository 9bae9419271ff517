/*
 * Queries MediaStore for every video, groups the rows into one list per folder, and shows one
 * folder name per row. A tap hands that folder's list to VideoListActivity, and a long press
 * totals the folder into a properties dialog. onCreate wires the two listeners first. It then
 * loads at once, or asks for the read permission and loads from onRequestPermissionsResult. The
 * loaded lists stay in the static folderVideos, whose indices match the adapter's rows and which
 * VideoSearchResultsActivity also reads.
 */
package com.calvilor.newvideoplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.text.StringDecoder;

import com.calvilor.newvideoplayer.c.FolderInfo;
import com.calvilor.newvideoplayer.c.MediaFile;
import com.calvilor.newvideoplayer.d.FolderPropertiesDialog;
import com.calvilor.newvideoplayer.f.ShareHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The start: lists the folders that hold the device's videos. A tap opens a folder's videos, a
 * long press shows its properties.
 */
public class FolderListActivity extends AppCompatActivity {

    /** One list of videos per folder, in the order the folders are listed. */
    public static ArrayList<ArrayList<MediaFile>> folderVideos = new ArrayList<>();
    public static boolean audioMode;
    ListView folderList;

    /**
     * Android 13 (TIRAMISU) and later split storage access into per-media permissions, so newer
     * devices ask for READ_MEDIA_VIDEO and older ones for READ_EXTERNAL_STORAGE. onCreate uses the
     * same answer for both the check and the request.
     */
    private static String readPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_folder_list);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        this.folderList = (ListView) findViewById(R.id.folder_list);
        this.folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(FolderListActivity.this, VideoListActivity.class);
                // The position indexes folderVideos directly. That works because loadFolders
                // builds the row names from that list in the same order. VideoListActivityTest
                // sends its list under the same decoded key.
                intent.putExtra(StringDecoder.decode(174), folderVideos.get(position));
                startActivity(intent);
            }
        });
        this.folderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                showProperties(folderVideos.get(position));
                return true;
            }
        });
        // With the permission already held, the list fills during onCreate. Otherwise it stays
        // without an adapter until the grant arrives.
        if (checkSelfPermission(readPermission()) == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            requestPermissions(new String[]{readPermission()}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and only the first result counts. A dismissed request
        // answers with empty arrays, which the length check turns into no load.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        }
    }

    /** Reads the videos from MediaStore and groups them by the folder that holds them. */
    private void loadFolders() {
        LinkedHashMap<String, ArrayList<MediaFile>> folders = new LinkedHashMap<>();
        // The projection's order fixes the column indices read below: 0 path, 1 display name, 2
        // size, 3 date added, 4 duration. Sorting by path makes the map meet folders in path
        // order, so /sdcard/Camera is listed before /sdcard/Movies whatever order the rows were
        // inserted in.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATA);
        // A null cursor leaves the map empty, so the list gets an adapter with no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaFile mediaFile = new MediaFile(cursor.getString(1), cursor.getInt(4), cursor.getString(0));
                mediaFile.setSize(cursor.getLong(2));
                mediaFile.setDateAdded(cursor.getLong(3));
                // Videos with equal getFolderPath share one list, and the LinkedHashMap keeps the
                // order in which each folder was first seen.
                folders.computeIfAbsent(mediaFile.getFolderPath(), folder -> new ArrayList<>()).add(mediaFile);
            }
            cursor.close();
        }
        folderVideos = new ArrayList<>(folders.values());
        ArrayList<String> names = new ArrayList<>();
        for (ArrayList<MediaFile> videos : folderVideos) {
            // Each list was created by the add that first met its folder, so index 0 always
            // exists.
            names.add(videos.get(0).getFolderName());
        }
        this.folderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * Takes name and location from the first video; every video in the list shares its folder
     * path. Size and duration are summed over all videos. For the tests' Camera folder, sizes 100
     * and 200 give 300, durations 1000 and 2000 give 3000, and the file count is 2.
     */
    private void showProperties(ArrayList<MediaFile> videos) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setName(videos.get(0).getFolderName());
        folderInfo.setLocation(videos.get(0).getFolderPath());
        long size = 0;
        int duration = 0;
        for (MediaFile mediaFile : videos) {
            size += mediaFile.getSize();
            duration += mediaFile.getDuration();
        }
        folderInfo.setSize(size);
        folderInfo.setDuration(duration);
        folderInfo.setFileCount(videos.size());
        // Constructing the dialog is the only call made here; FolderListActivityTest finds the
        // dialog showing afterwards.
        new FolderPropertiesDialog(this, folderInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Search and share are handled here and consume the event; any other item falls through to
        // the default handling.
        if (menuItem.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, VideoSearchResultsActivity.class));
            return true;
        } else if (menuItem.getItemId() == R.id.action_share) {
            ShareHelper.shareApp(this);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
