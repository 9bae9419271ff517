/*
 * Feeds a folder of files into the media store provider, starts whatever activity the manifest
 * names as launcher, and reports what it shows. Files are walked recursively, and only those whose
 * extension maps to a video MIME type are kept. Each kept file becomes one row filled from the
 * file system. The permission is granted before the activity is built, so the first screen is the
 * loaded folder list rather than a permission request.
 */
package com.calvilor.newvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a device would, and no more: the media store (the stand-in) holds a row
 * for each video under -Dvideos=DIR (default: empty placeholder files in two folders under
 * target/), the user grants the storage permission, and the launcher activity of the manifest
 * starts. Prints the folders it lists and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // An unset or empty property uses the placeholders; any other value is read as a directory
        // path.
        String videos = System.getProperty("videos", "");
        Path folder = videos.isEmpty() ? placeholders() : Paths.get(videos);
        // Files.walk descends into subfolders, so each nested folder becomes its own entry in the
        // list; try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.walk(folder)) {
            files.filter(Files::isRegularFile).filter(StartExample::isVideo).forEach(file -> scan(application, file.toFile()));
        }
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);

        // Going through the launch intent exercises the manifest's launcher entry instead of
        // naming FolderListActivity.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        ListView folders = activity.findViewById(R.id.folder_list);
        // The adapter's items are the folder names, so this prints one name per folder, in the
        // list's order.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            System.out.println(folders.getAdapter().getItem(i));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup, and draw renders the whole window
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Creates each file only when it is missing, so repeated runs reuse the same tree. All three
     * files are empty, so their rows carry size 0.
     */
    private static Path placeholders() throws IOException {
        Path root = Paths.get("target", "example-videos").toAbsolutePath();
        for (String file : new String[]{"Camera/clip.mp4", "Camera/holiday.mp4", "Movies/film.mp4"}) {
            Path path = root.resolve(file);
            Files.createDirectories(path.getParent());
            if (!Files.exists(path)) {
                Files.createFile(path);
            }
        }
        return root;
    }

    private static boolean isVideo(Path file) {
        String name = file.getFileName().toString();
        // The extension is the text after the last dot, lower-cased; a name with no dot falls back
        // to the whole name. For example, clip.MP4 gives mp4, which maps to video/mp4 and is kept.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null && type.startsWith("video/");
    }

    /** Inserts the file's row, as the device's media scanner would. */
    private static void scan(Application application, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // MediaStore keeps DATE_ADDED in seconds, so the millisecond timestamp is divided by 1000.
        // Duration is always written as 0, as the files' contents are never read.
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.DURATION, 0);
        application.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
