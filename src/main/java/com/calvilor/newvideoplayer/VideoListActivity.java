/*
 * Shows one folder's videos, received as a serialized list extra, in a RecyclerView that switches
 * between a two-column grid and a single list, with the choice saved in shared preferences. A tap
 * starts VideoViewActivity for a result, passing the position and the whole list. A long press
 * opens a bottom sheet whose delete, rename, share and properties entries act on that item; delete
 * and rename change videoList in place and call notifyDataSetChanged. Delete and rename first pass
 * a runtime permission check. A native ad is requested in onCreate and its views are filled in
 * only after the ad SDK reports it loaded.
 */
package com.calvilor.newvideoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringDecoder;

import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import com.calvilor.newvideoplayer.adapter.VideoAdapter;
import com.calvilor.newvideoplayer.d.FilePropertiesDialog;
import com.calvilor.newvideoplayer.a.RecyclerTouchListener;
import com.calvilor.newvideoplayer.c.MediaFile;
import com.calvilor.newvideoplayer.c.VideoInfo;
import com.calvilor.newvideoplayer.e.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoListActivity extends AppCompatActivity {

    /**
     * These static fields belong to the class rather than an instance, so their values outlive
     * this activity and every instance shares them; an item tap sets playSource to 1 and
     * currentPosition to the tapped index.
     */
    public static int currentPosition;
    /**
     * True while the single-column LinearLayoutManager is in use and false for the two-column
     * grid; setupRecyclerView sets it from preferences and the layout menu item flips it.
     */
    public static boolean isListLayout;
    public static int playSource;
    public static int selectedPosition;
    public static int resumeState;
    LinearLayoutManager linearLayoutManager;
    int selectedItemId;
    MenuItem layoutMenuItem;
    SharedPreferences preferences;
    ProgressBar progressBar;
    Toolbar toolbar;
    VideoAdapter adapter;
    RecyclerView recyclerView;
    /**
     * onCreate shows this initial value on the toolbar, then replaces it with the first video's
     * folder name, which reaches the toolbar only when onResume sets the title again.
     */
    String title = StringDecoder.decode(173);
    /**
     * The first visible adapter position, recorded before a delete or rename; setupRecyclerView
     * scrolls back to it only when it is above 0 and below the list size.
     */
    int scrollPosition = 0;
    /**
     * onCreate replaces this with the list from the launching intent, and the adapter, the dialogs
     * and the player intent then all work on that same list object.
     */
    ArrayList<MediaFile> videoList = new ArrayList<>();
    /**
     * Counts item taps and drops back to 0 once it reaches 7.
     */
    int clickCount = 0;
    private String sharePath;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private NativeAd nativeAd;

    static {
        StringDecoder.decode(199);
    }

    /**
     * Builds the confirmation dialog without showing it. position is fixed when the dialog is
     * built, so it must still index mediaFile in videoList when the user confirms.
     */
    private AlertDialog createDeleteDialog(final MediaFile mediaFile, final int position) {
        return new AlertDialog.Builder(this)
                .setTitle(StringDecoder.decode(187))
                .setMessage(StringDecoder.decode(188) + mediaFile.getName())
                .setPositiveButton(StringDecoder.decode(189), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VideoListActivity.this.scrollPosition = VideoListActivity.this.linearLayoutManager.findFirstVisibleItemPosition();
                        // The MediaStore row is removed by a where clause whose only argument is
                        // the file path; delete returns the number of rows removed, and only a
                        // count above 0 removes the entry from videoList, so a failed delete
                        // leaves the list unchanged.
                        if (VideoListActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode(164), new String[]{mediaFile.getPath()}) > 0) {
                            VideoListActivity.this.videoList.remove(position);
                            VideoListActivity.this.adapter.notifyDataSetChanged();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(StringDecoder.decode(190), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
    }

    @SuppressLint({"WrongViewCast"})
    private void inflateNativeAd(NativeAd nativeAd) {
        // Detaching any earlier registration lets the same ad be registered again on the newly
        // inflated view.
        nativeAd.unregisterView();
        this.nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        this.nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout_1, this.nativeAdLayout, false);
        this.nativeAdLayout.addView(this.nativeAdView);
        // The ad choices container is emptied before the options view goes in at index 0, so it
        // holds only this ad's options view.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, this.nativeAdLayout);
        linearLayout.removeAllViews();
        linearLayout.addView(adOptionsView, 0);
        AdIconView adIconView = (AdIconView) this.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView titleView = (TextView) this.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView mediaView = (MediaView) this.nativeAdView.findViewById(R.id.native_ad_media);
        TextView socialContextView = (TextView) this.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = (TextView) this.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabelView = (TextView) this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button button = (Button) this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(nativeAd.getAdvertiserName());
        bodyView.setText(nativeAd.getAdBodyText());
        socialContextView.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        button.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        button.setText(nativeAd.getAdCallToAction());
        sponsoredLabelView.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(button);
        // Only the title and the call-to-action button are handed over as clickable views;
        // mediaView and adIconView are passed as the ad's media and icon.
        nativeAd.registerViewForInteraction(this.nativeAdView, mediaView, adIconView, clickableViews);
    }

    /**
     * Attaches the adapter, then picks the layout manager from the saved flag, falling back to a
     * two-column GridLayoutManager when the flag is absent or false. linearLayoutManager is
     * created either way because the delete and rename paths read the first visible position from
     * it.
     */
    private void setupRecyclerView() {
        this.adapter = new VideoAdapter(this, R.layout.video_list_item_grid, this.videoList);
        this.linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setAdapter(this.adapter);
        this.preferences = getSharedPreferences(StringDecoder.decode(195), MODE_PRIVATE);
        if (this.preferences.getBoolean(StringDecoder.decode(196), false)) {
            isListLayout = true;
            this.recyclerView.setLayoutManager(this.linearLayoutManager);
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        // With an empty list the result is RESULT_OK.
        if (this.videoList.size() <= 0) {
            setResult(RESULT_OK);
        } else if (this.scrollPosition > 0 && this.scrollPosition < this.videoList.size()) {
            // Position 0 is already the top, and a position at or past the end, such as 12 in a
            // 10-item list, is ignored.
            this.recyclerView.getLayoutManager().scrollToPosition(this.scrollPosition);
        }
        // Sorts by name ignoring case, so "beach.mp4" comes after "Alps.mp4" and "alps.mp4" ties
        // with "ALPS.mp4"; the sort reorders videoList in place after the adapter has been
        // attached.
        Collections.sort(this.videoList, new Comparator<MediaFile>() {
            public int compare(MediaFile videoFile, MediaFile videoFile2) {
                return videoFile.getName().compareToIgnoreCase(videoFile2.getName());
            }
        });
    }

    private void setupAdHolder() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_holder);
    }

    /**
     * Prefills the dialog with the name up to its last dot, so "clip.final.mp4" gives
     * "clip.final", and puts the cursor at the end of that text.
     */
    private void showRenameDialog(final MediaFile mediaFile, final int position) {
        final EditText editText = new EditText(this);
        final String baseName = mediaFile.getName().substring(0, mediaFile.getName().lastIndexOf('.'));
        final AlertDialog dialog = new UiUtils().createRenameDialog(this, baseName, editText);
        editText.setSelection(editText.getText().length());
        dialog.show();
        // Because this listener is set on the positive button after show(), it replaces the
        // dialog's default handler. The dialog therefore stays open, with any error on the text
        // field, until closeDialog is set.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean closeDialog = false;
                String newBaseName = editText.getText().toString().trim();
                File oldFile = new File(mediaFile.getFolderPath(), mediaFile.getName());
                oldFile.setWritable(true);
                // The new name takes the base name's place at the start of the full name, for
                // example "holiday.mp4" renamed to "trip" gives "trip.mp4".
                File newFile = new File(mediaFile.getFolderPath(), newBaseName + mediaFile.getName().substring(baseName.length()));
                // Checks run in order: an empty name is rejected, an unchanged name closes the
                // dialog without touching the file, and a name already taken in the same folder is
                // rejected before any rename is tried.
                if (newBaseName.isEmpty()) {
                    editText.setError(StringDecoder.decode(166));
                } else if (newBaseName.equals(baseName)) {
                    closeDialog = true;
                } else if (newFile.exists()) {
                    editText.setError(StringDecoder.decode(167));
                } else {
                    // On success the list entry takes the new name and path so the adapter shows
                    // them, and two broadcasts go out, one with the old file's URI and one with
                    // the new file's.
                    if (oldFile.renameTo(newFile)) {
                        closeDialog = true;
                        VideoListActivity.this.videoList.get(position).setName(newFile.getName());
                        VideoListActivity.this.videoList.get(position).setPath(newFile.getPath());
                        VideoListActivity.this.scrollPosition = VideoListActivity.this.linearLayoutManager.findFirstVisibleItemPosition();
                        VideoListActivity.this.sendBroadcast(new Intent(StringDecoder.decode(168), Uri.fromFile(oldFile)));
                        VideoListActivity.this.sendBroadcast(new Intent(StringDecoder.decode(169), Uri.fromFile(newFile)));
                        VideoListActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        // A failed renameTo leaves the file and the list entry as they were and
                        // keeps the dialog open.
                        editText.setError(StringDecoder.decode(171));
                    }
                }
                if (closeDialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shares one item through a chooser. The content URI comes from FileProvider with the
     * authority set to the package name plus ".fileprovider", and getUriForFile throws
     * IllegalArgumentException when no configured provider path covers the file.
     */
    private void shareVideo(View view, int position) {
        this.progressBar.setVisibility(View.VISIBLE);
        MediaFile mediaFile = this.videoList.get(position);
        this.sharePath = mediaFile.getPath();
        String appText = getString(R.string.app_name) + StringDecoder.decode(175) + getString(R.string.applink);
        Intent intent = new Intent(StringDecoder.decode(176));
        intent.setType(StringDecoder.decode(177));
        intent.putExtra(StringDecoder.decode(178), StringDecoder.decode(179));
        intent.putExtra(StringDecoder.decode(180), FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(this.sharePath)));
        // The text extra is the file name, a decoded separator, then the app name and app link
        // joined above.
        intent.putExtra(StringDecoder.decode(181), mediaFile.getName() + StringDecoder.decode(182) + appText);
        startActivity(Intent.createChooser(intent, StringDecoder.decode(183)));
        // startActivity returns without waiting on the chooser, so the progress bar is hidden
        // again within this same call.
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * The sheet is titled with the item's name and takes its entries from the
     * bottom_menu_videolistactivity menu; the chosen entry's id arrives in onClick as itemId.
     */
    private void showBottomSheet(final View view, final int position) {
        BottomSheet.Builder builder = new BottomSheet.Builder(this);
        builder.title(this.videoList.get(position).getName());
        builder.sheet(R.menu.bottom_menu_videolistactivity);
        builder.listener(new DialogInterface.OnClickListener() {
            ListPopupWindow popup = new UiUtils().createPopupMenu(VideoListActivity.this, view);
            // These field initializers run when the listener is created, so media and index refer
            // to the item that was at position when the sheet opened.
            final MediaFile media = VideoListActivity.this.videoList.get(position);
            final View anchorView = view;
            final int index = position;

            public void onClick(
                    DialogInterface dialogInterface,
                    int itemId) {
                switch (itemId) {
                    case R.id.bottom_delete:
                        // When the permission is missing, checkAndRequestPermission starts a
                        // request and returns false, so no dialog opens and the user has to pick
                        // the entry again after granting.
                        if (VideoListActivity.this.checkAndRequestPermission()) {
                            VideoListActivity.this.createDeleteDialog(media, index).show();
                            break;
                        }
                        break;
                    case R.id.bottom_properties:
                        VideoListActivity.this.showProperties(anchorView, media, index);
                        break;
                    case R.id.bottom_rename:
                        if (VideoListActivity.this.checkAndRequestPermission()) {
                            VideoListActivity.this.showRenameDialog(media, index);
                            break;
                        }
                        break;
                    case R.id.bottom_share:
                        VideoListActivity.this.shareVideo(view, position);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Writes the layout flag with commit(), which saves before returning; each branch writes under
     * its own decoded key.
     */
    public void saveLayoutPreference() {
        SharedPreferences.Editor edit = this.preferences.edit();
        if (isListLayout) {
            edit.putBoolean(StringDecoder.decode(197), true);
        }
        if (!isListLayout) {
            edit.putBoolean(StringDecoder.decode(198), false);
        }
        edit.commit();
    }

    /**
     * Returns true when the caller may go ahead now. Otherwise it starts an asynchronous request
     * with request code 1 and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermission() {
        // Below API 23 no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(StringDecoder.decode(185)) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{StringDecoder.decode(186)}, 1);
        return false;
    }

    /**
     * Requests one native ad using the placement id in the fbnative string. Clicks, impressions
     * and errors are ignored, so a failed load leaves the ad container empty.
     */
    public void loadNativeAd() {
        this.nativeAd = new NativeAd(getApplicationContext(), getString(R.string.fbnative));
        this.nativeAd.setAdListener(new NativeAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {

                Toast.makeText(VideoListActivity.this.getApplicationContext(), StringDecoder.decode(172), Toast.LENGTH_SHORT).show();
                // The ad views are built only here because inflateNativeAd reads the advertiser
                // name, body and call to action from the loaded ad.
                VideoListActivity.this.inflateNativeAd(VideoListActivity.this.nativeAd);
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    /**
     * Makes the toolbar the action bar with a back arrow; onOptionsItemSelected finishes the
     * activity when that arrow is pressed.
     */
    public void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    /**
     * Reads width and height from the file's metadata and combines them with the name, path,
     * formatted size and formatted date into a VideoInfo for FilePropertiesDialog; view and
     * position are not read.
     */
    public void showProperties(View view, MediaFile mediaFile, int position) {
        try {
            VideoInfo videoInfo = new VideoInfo();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(mediaFile.getPath());
            // The text reads width, separator, height.
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoInfo.setResolution(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + StringDecoder.decode(184) + height);
            mediaMetadataRetriever.release();
            videoInfo.setName(mediaFile.getName());
            videoInfo.setPath(mediaFile.getPath());
            videoInfo.setSize(UiUtils.formatSize(mediaFile.getSize()));
            videoInfo.setDate(UiUtils.formatDate(mediaFile.getDateAdded()));
            new FilePropertiesDialog(this, videoInfo);
        } catch (RuntimeException unreadable) {
            // A file the retriever can't read shows no properties.
            unreadable.printStackTrace();
        } catch (Throwable throwable) {
            // Anything else, such as a checked exception from release(), is rethrown unchanged
            // without being declared.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the player. A successful return moves the whole task to the back
        // instead of showing this list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_list);
        // The ad is only requested here; its views are inflated later, in onAdLoaded.
        loadNativeAd();
        this.progressBar = (ProgressBar) findViewById(R.id.share_progress);
        this.progressBar.setVisibility(View.GONE);
        setupToolbar();
        // title still holds its initial value at this point; the folder name assigned below
        // appears when onResume sets the title again.
        this.toolbar.setTitle(this.title);
        // The extra must be a non-empty list, because the first entry's folder name becomes the
        // title.
        this.videoList = (ArrayList) getIntent().getSerializableExtra(StringDecoder.decode(174));
        this.title = this.videoList.get(0).getFolderName();
        this.recyclerView = (RecyclerView) findViewById(R.id.PhoneVideoList);
        setupRecyclerView();
        setupAdHolder();
        // The touch listener delivers taps and long presses on items with their adapter position.
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, this.recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                VideoListActivity.playSource = 1;
                VideoListActivity.currentPosition = position;
                VideoListActivity.this.clickCount++;
                Intent intent = new Intent(VideoListActivity.this, VideoViewActivity.class);
                intent.putExtra(StringDecoder.decode(162), position);
                intent.putExtra(StringDecoder.decode(163), VideoListActivity.this.videoList);
                // Request code 100 is what onActivityResult matches on when the player returns.
                VideoListActivity.this.startActivityForResult(intent, 100);
                if (VideoListActivity.this.clickCount >= 7) {
                    VideoListActivity.this.clickCount = 0;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                VideoListActivity.this.showBottomSheet(view, position);
            }
        }));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.song_list_menu, menu);
        this.layoutMenuItem = menu.findItem(R.id.action_layoutchange);
        return true;
    }

    /**
     * Every branch returns true, so no selection is passed on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        this.selectedItemId = menuItem.getItemId();
        // android.R.id.home is the toolbar's back arrow.
        if (this.selectedItemId == android.R.id.home) {
            finish();
            return true;
        } else if (this.selectedItemId == R.id.action_layoutchange) {
            if (isListLayout) {
                this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                isListLayout = false;
                this.layoutMenuItem.setIcon(R.drawable.listicon);
            } else if (!isListLayout) {
                this.recyclerView.setLayoutManager(this.linearLayoutManager);
                isListLayout = true;
                this.layoutMenuItem.setIcon(R.drawable.grid);
            }
            // Setting the adapter again after swapping the layout manager rebinds every item under
            // the new layout.
            this.recyclerView.setAdapter(this.adapter);
            saveLayoutPreference();
            return true;
        } else if (this.selectedItemId == R.id.action_rate_us) {
            // If no activity handles this first URI, the ActivityNotFoundException branch opens a
            // second URI built from a different decoded prefix and the same package name.
            Intent intent = new Intent(StringDecoder.decode(192), Uri.parse(StringDecoder.decode(191) + getApplicationContext().getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                startActivity(new Intent(StringDecoder.decode(194), Uri.parse(StringDecoder.decode(193) + getApplicationContext().getPackageName())));
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A dismissed request delivers empty arrays, which counts as denied.
        int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.toolbar.setTitle(this.title);
    }

    // Rethrows any throwable without declaring it (e.g. checked exceptions from release()).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
