/*
 * Plays a list of local videos, or one linked video, full screen, with touch gestures for seeking,
 * brightness and volume, audio-track choice, ads and screen capture. onCreate prepares ads, the
 * call-state listener, audio and projection services and a background thread, then initViews picks
 * the source and binds views, setupListeners wires the controls, and a programmatic click on the
 * big play button starts playback. While playing, ProgressUpdater reposts itself every 100 ms to
 * move the seek bar and save the position, and the completion listener advances currentIndex or
 * finishes the activity. Static fields such as videoList, currentIndex, videoUri and seekPosition
 * outlive one instance and are shared with other activities. Screenshots go through a permission
 * request, onActivityResult, an ImageReader and ScreenshotListener, which writes a PNG.
 */
package com.calvilor.newvideoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.Image;
import android.media.Image.Plane;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calvilor.newvideoplayer.f.PrefsHelper;
import com.calvilor.newvideoplayer.c.MediaFile;
import com.calvilor.newvideoplayer.services.FloatingViewService;
import com.calvilor.newvideoplayer.e.UiUtils;

import app.text.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen video player with gesture controls for seeking, volume and
 * brightness.
 */
public class VideoViewActivity extends Activity {

	/**
	 * Formats the current date into screenshot file names; its pattern comes from StringDecoder.
	 * It is only used inside ScreenshotListener, which runs on backgroundHandler's thread.
	 */
	private final DateFormat timeFormat = new SimpleDateFormat(
			StringDecoder.decode(223), Locale.US);

	SeekBar videoSeekBar, leftPressSeekBar, rightPressSeekBar;
	private SeekBar brightnessSeekBar, volumeSeekBar;
	TextView currentTimeView,
			titleView,
			totalTimeView, screenSizesView,
			scrollPositionView,
			brightnessTextView,
			volumeTextView;
	/**
	 * Set in onActivityResult; ScreenshotListener appends the timestamp name directly to this
	 * string, with no separator added in between.
	 */
	private static String screenshotDirectory;
	ImageView playButton,
			pauseButton,
			forwardButton,
			rewindButton,
			lockButton,
			sizeScreenButton,
			hundredScreenSizeButton,
			sizeScreenBackButton,
            sbPreviewImage,
			openPopUpButton,
			lockedButton;
	/**
	 * A non-null value marks a linked video. Being static, it outlives this activity, and while it
	 * is set initViews takes the single-video branch and seek-bar drags skip updateThumbnail.
	 */
	public static Uri videoUri;

	ImageButton switchToPortraitButton;
	ImageButton switchToLandscapeButton;

	View videoHeader, musicControlsView;
	LinearLayout lockLayout;
	View controlsLayout;
	VideoView videoView;
	MediaFile currentVideo;

	/**
	 * Both are static: captureStarted turns true once a first image has been acquired, and
	 * screenshotCount counts saved screenshots for the log line.
	 */
	private static boolean captureStarted;
	private static int screenshotCount;
	/**
	 * Display size in pixels, taken in onActivityResult; it sizes the ImageReader and the rows of
	 * the bitmap built from each captured image.
	 */
	private int screenWidth, screenHeight;
	private ImageReader imageReader;
	/**
	 * Runs on the HandlerThread started in onCreate; it receives ImageReader callbacks and the
	 * posted projection stops, keeping that work off the UI thread.
	 */
	private Handler backgroundHandler;

	private AudioManager audioManager;
	private ContentResolver contentResolver;

	/**
	 * -1 means "not read yet". onTouchEvent resets both on finger up, so each gesture measures its
	 * change from the level at its own start, not from the level left by earlier events of the
	 * same gesture.
	 */
	private int startVolume = -1, maxVolume;
	private float startBrightness = -1;
	private static final String TAG = VideoListActivity.class.getName();

	/**
	 * Set true by loadVideo; the big play button checks it before seeking to the saved position
	 * held in the video's width field.
	 */
	boolean resumeFromSaved = false;
	MediaPlayer mediaPlayer;
	/**
	 * lastSeekProgress mirrors the seek bar after every change. initialMaxSet starts at 0 and the
	 * big play button sets it to 1 after setting the seek bar's maximum; being static, it stays 1
	 * for later instances.
	 */
	public static int lastSeekProgress;
	public static int initialMaxSet;
	ImageButton bigPlayButton;
	private Activity activityContext;
	/**
	 * Position of currentVideo in videoList; forward, rewind and completion move it and copy it
	 * into VideoListActivity.selectedPosition.
	 */
	public static int currentIndex;
	public static ArrayList<MediaFile> videoList = new ArrayList<MediaFile>();
	/**
	 * controlsVisible drives the single-tap toggle, seekEnabled gates seekByStep, and locked stops
	 * taps from showing the controls.
	 */
	boolean controlsVisible = false;
	boolean seekEnabled = true;
	boolean locked = false;
	Context context;
	/**
	 * An index into MediaPlayer.getTrackInfo(), not a list position; onPrepared sets it to -1 and
	 * then to the first audio track, if there is one.
	 */
	int selectedTrackIndex;

	/**
	 * Parallel lists: trackLanguages.get(i) is the label shown for the player track
	 * trackIndices.get(i). Both stay null until onPrepared first runs.
	 */
	List<String> trackLanguages;
	List<Integer> trackIndices;
	// Times of the last horizontal seek and the last vertical adjustment, used to throttle gestures
	Long lastSeekTime = null, lastScrollTime = null;
	private Handler uiHandler = new Handler();
	private Handler progressHandler = new Handler();
	/**
	 * seekPosition is the last position dragged to on the seek bar or read when playback starts;
	 * onResume seeks back to it after a pause. seekTarget is the last gesture step target.
	 */
	public static int seekPosition;
	public static int seekTarget;
	/**
	 * Set to 1 by onPause; onResume then restores seekPosition instead of doing nothing.
	 */
	int wasPaused;
	InterstitialAd interstitialAd;
	PhoneStateListener phoneStateListener;
	/**
	 * Static so ScreenshotListener and stopProjection reach the projection granted in
	 * onActivityResult; it is stopped through stopProjection on the background thread.
	 */
	private static MediaProjection mediaProjection;
	private MediaProjectionManager mediaProjectionManager;
	RelativeLayout adsLayout;
	LinearLayout bannerContainer;
	Bundle intentExtras;

	/**
	 * Creates a 250-high rectangle banner with the placement id from resources and starts loading
	 * it into bannerContainer, which onCreate hides and the pause button shows.
	 */
	private void addBannerAd() {
		AdView adView = new AdView(this, getString(R.string.fbRectBanner),
				AdSize.RECTANGLE_HEIGHT_250);
		bannerContainer.addView(adView);
		adView.loadAd();
	}

	/**
	 * Builds an interstitial that shows itself as soon as its load callback fires. It is called
	 * when the last video completes, right before finish(), and the other callbacks do nothing.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, getString(R.string.fbwall));
		// Besides the show in onAdLoaded, errors, clicks and dismissals are ignored, so a failed
		// load just ends without feedback.
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdClicked(Ad arg0) {
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				interstitialAd.show();
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

		interstitialAd.loadAd();

	}

	/**
	 * Reads the default display's height in pixels through the window service named by the decoded
	 * string. onScroll divides vertical drag distance by it.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(StringDecoder.decode(234));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * Width counterpart of getScreenHeight; onScroll compares the touch x with half of it to pick
	 * brightness or volume.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(StringDecoder.decode(233));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	/**
	 * Switches the player to videoList[index]: stops playback, sets the new path, and loads that
	 * video's saved position from PrefsHelper into its width field, keyed by the video name. It
	 * seeks to 100 ms, resets the labels and sets resumeFromSaved. Callers must keep index within
	 * videoList; playCurrentVideo starts playback afterwards.
	 */
	private void loadVideo(int index) {
		currentVideo = videoList.get(index);
		volumeSeekBar.setEnabled(false);
		brightnessSeekBar.setEnabled(false);
		// Turns seeking back on after forward and rewind turned it off, so gestures work again on
		// the new video.
		seekEnabled = true;
		videoView.stopPlayback();
		videoView.setVideoPath(currentVideo.getPath());
		currentVideo.setWidth(PrefsHelper.getPrefInt(this,
				currentVideo.getName()));
		titleView.setText(currentVideo.getName());
		videoView.seekTo(100);
		currentTimeView.setText(StringDecoder.decode(239));
		totalTimeView.setText(UiUtils
				.formatDuration(currentVideo.getDuration()));
		scrollPositionView.setText(UiUtils.formatDuration(currentVideo
				.getDuration()));
		resumeFromSaved = true;
	}

	/**
	 * The three runnables and the gesture listener are field initialisers, so they exist before
	 * onCreate runs; gestureDetector receives every event passed through onTouchEvent.
	 */
	private Runnable hideControlsTask = new HideControlsTask();
	private Runnable progressTask = new ProgressUpdater();
	private Runnable seekResetTask = new SeekResetTask();
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureHandler();
	GestureDetector gestureDetector = new GestureDetector(gestureListener);

	public void backArrowListener(View v) {
		onBackPressed();
	}

	/**
	 * Request code 100 is the one onActivityResult matches before it sets up the capture.
	 */
	public void captureScreen(View v) {
		startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 100);
	}

	/**
	 * Shows a dialog with one radio button per audio track found in onPrepared, with the current
	 * track checked. Playback is paused through onPause while the dialog is open, and onResume
	 * runs again when it is dismissed. Before the player is prepared the lists are null, and a
	 * toast is shown instead.
	 */
	public void enlistAudioTracks(View v) {
		if (trackLanguages != null && trackLanguages.size() > 0) {

			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.audiotracks_dialog);
			onPause();
			RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radio_group);
			// Buttons are added in the order of trackLanguages, so a button's child position is
			// also its position in trackIndices.
			for (int i = 0; i < trackLanguages.size(); i++) {
				RadioButton radioButton = new RadioButton(this);
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 10, 0, 0);
				radioButton.setLayoutParams(layoutParams);
				radioButton.setText(trackLanguages.get(i));
				radioButton.setTextColor(getResources().getColor(
						R.color.menutop_button));
				if (trackIndices.get(i) == selectedTrackIndex) {
					radioButton.setChecked(true);
					radioButton
							.setButtonDrawable(R.drawable.ic_radio_button_checked);
				} else {
					radioButton
							.setButtonDrawable(R.drawable.ic_radio_button_unchecked);
				}
				rg.addView(radioButton);
			}

			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton rb = (RadioButton) group
							.findViewById(checkedId);
					// Maps the checked button back to a player track. Example: track info with
					// video at 0 and audio at 1 and 2 gives trackIndices [1, 2]; checking the
					// second button gives child index 1, so selectTrack(2) is called.
					int selectedIndex = group.indexOfChild(rb);
					selectedTrackIndex = trackIndices.get(selectedIndex);
					rb.setButtonDrawable(R.drawable.ic_radio_button_checked);
					mediaPlayer.selectTrack(selectedTrackIndex);
					dialog.dismiss();
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

					onResume();
				}
			});

			dialog.show();

		} else {
			Toast.makeText(this, StringDecoder.decode(248),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Chooses the video source from the intent and the static videoUri, then binds the views and
	 * sets their starting visibility. It needs setContentView to have run and comes before
	 * setupListeners, which uses the fields bound here.
	 */
	private void initViews() {

		videoHeader = findViewById(R.id.video_header);
		titleView = (TextView) findViewById(R.id.video_title);

		openPopUpButton = (ImageView) findViewById(R.id.open_pop_up_video);
		openPopUpButton.setVisibility(View.INVISIBLE);
		context = this;

		activityContext = this;

		Intent intent = getIntent();
		String action = intent.getAction();

		intentExtras = getIntent().getExtras();
		// Single-video branch: taken when the action matches one decoded constant or videoUri is
		// already set. The Uri is parsed from the intent data only when the action matches the
		// second decoded constant; otherwise the static videoUri from earlier is reused.
		if (StringDecoder.decode(226).equals(action) || videoUri != null) {
			if (StringDecoder.decode(227).equals(action)) {
				videoUri = Uri.parse(intent.getDataString());
			}

			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(getApplicationContext(), videoUri);
			// The retriever reports the duration as a string of milliseconds, parsed here for the
			// MediaFile and the total-time label.
			int duration = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			currentVideo = new MediaFile(getFileName(videoUri), duration,
					videoUri.toString());
			// Next and previous stay on the linked video, not on a list left by an earlier opening.
			videoList = new ArrayList<MediaFile>();
			videoList.add(currentVideo);
			currentIndex = 0;
		} else if (videoUri == null) {
			intentExtras = getIntent().getExtras();
			// List branch: the whole list comes as a serializable extra and the start index as an
			// int extra, which defaults to 0.
			videoList = (ArrayList<MediaFile>) getIntent().getSerializableExtra(
					StringDecoder.decode(228));

			currentIndex = getIntent().getIntExtra(StringDecoder.decode(229), 0);
			currentVideo = videoList.get(currentIndex);
		}

		scrollPositionView = (TextView) findViewById(R.id.scroll_position);
		currentTimeView = (TextView) findViewById(R.id.current_position);
		totalTimeView = (TextView) findViewById(R.id.total_time);

		totalTimeView.setText(UiUtils.formatDuration(currentVideo.getDuration()));

		videoView = (VideoView) findViewById(R.id.videoView);
		bigPlayButton = (ImageButton) findViewById(R.id.play_button);
		leftPressSeekBar = (SeekBar) findViewById(R.id.left_press);
		rightPressSeekBar = (SeekBar) findViewById(R.id.right_press);

		switchToPortraitButton = (ImageButton) findViewById(R.id.switch_to_portrait);
		switchToLandscapeButton = (ImageButton) findViewById(R.id.switch_to_landscape);

		volumeTextView = (TextView) findViewById(R.id.textvolume);
		brightnessTextView = (TextView) findViewById(R.id.textbrightness);
		pauseButton = (ImageView) findViewById(R.id.pause_btn);
		playButton = (ImageView) findViewById(R.id.play_btn);

		playButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.VISIBLE);

		musicControlsView = findViewById(R.id.music_controls);
		musicControlsView.setVisibility(View.GONE);

		forwardButton = (ImageView) findViewById(R.id.forward_btn);
		rewindButton = (ImageView) findViewById(R.id.rewind_btn);
		videoSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
		lockButton = (ImageView) findViewById(R.id.lock);
		lockedButton = (ImageView) findViewById(R.id.locked);
		lockLayout = (LinearLayout) findViewById(R.id.laylock);
		controlsLayout = findViewById(R.id.music_controls);

		// Only the path is set here; playback starts when onCreate clicks the big play button.
		videoView.setVideoPath(currentVideo.getPath());
		// Before the video is prepared the view knows no duration (-1), and the known one stays.
		if (videoView.getDuration() > 0) {
			currentVideo.setDuration(videoView.getDuration());
		}

		titleView.setText(currentVideo.getName());
		brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
		volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
		contentResolver = getContentResolver();

		brightnessSeekBar.setVisibility(View.GONE);
		volumeSeekBar.setVisibility(View.GONE);
		volumeTextView.setVisibility(View.GONE);
		brightnessTextView.setVisibility(View.GONE);
		switchToLandscapeButton.setVisibility(View.VISIBLE);
		switchToPortraitButton.setVisibility(View.GONE);
		lockButton.setVisibility(View.GONE);

		videoSeekBar.setVisibility(View.GONE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sizeScreenButton = (ImageView) findViewById(R.id.size_screen);
		sizeScreenBackButton = (ImageView) findViewById(R.id.size_screenback);
		screenSizesView = (TextView) findViewById(R.id.screen_sizes);

		sizeScreenButton.setVisibility(View.VISIBLE);
		screenSizesView.setVisibility(View.GONE);
		sizeScreenBackButton.setVisibility(View.GONE);
		hundredScreenSizeButton = (ImageView) findViewById(R.id.hundred_screensize);
		hundredScreenSizeButton.setVisibility(View.GONE);

		adsLayout = (RelativeLayout) findViewById(R.id.adsLayout);
		sbPreviewImage = (ImageView) findViewById(R.id.image_sbpreview);
	}

	/**
	 * Wires every control. It must run after initViews, and after onCreate has set audioManager,
	 * which the volume bar setup reads. Where a listener is set twice, only the later one stays.
	 */
	private void setupListeners() {

		openPopUpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Controls start hidden 3 seconds after setup unless something removes this callback
		// first.
		uiHandler.postDelayed(hideControlsTask, 3000);

		// Locks the screen: hides the controls and header, disables the seek bars and buttons,
		// clears seekEnabled so swipes do not seek, and sets locked so single taps do not bring
		// the controls back. lockButton is shown as the only way out.
		lockedButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seekEnabled = false;
				locked = true;
				controlsLayout.setVisibility(View.GONE);
				videoHeader.setVisibility(View.GONE);
                sbPreviewImage.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
				lockLayout.setEnabled(false);

				sizeScreenBackButton.setEnabled(false);
				hundredScreenSizeButton.setEnabled(false);
				screenSizesView.setEnabled(false);

				leftPressSeekBar.setEnabled(false);
				rightPressSeekBar.setEnabled(false);
				volumeSeekBar.setEnabled(false);
				brightnessSeekBar.setEnabled(false);
				videoSeekBar.setEnabled(false);
				rewindButton.setEnabled(false);
				playButton.setEnabled(false);
				forwardButton.setEnabled(false);
				lockedButton.setTag(StringDecoder.decode(215));
				controlsLayout.setEnabled(false);
			}
		});

		// Third step of the size cycle: size, then back, then hundred, then size again. It sets
		// the video width to 1000 dp in pixels, for example 2000 px at density 2.0, with 150 px
		// side margins, and keeps the current height.
		hundredScreenSizeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				screenSizesView.setVisibility(View.VISIBLE);
				screenSizesView.setText(StringDecoder.decode(216));
				screenSizesView.setVisibility(View.GONE);
				sizeScreenBackButton.setVisibility(View.GONE);
				hundredScreenSizeButton.setVisibility(View.GONE);
				if (sizeScreenButton.getVisibility() == View.GONE) {
					sizeScreenButton.setVisibility(View.VISIBLE);
				}

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				RelativeLayout.LayoutParams x = (RelativeLayout.LayoutParams) videoView
						.getLayoutParams();

				int videoViewWidthLandscape = (int) (1000 * dm.density);

				x.width = videoViewWidthLandscape;

				x.leftMargin = 150;
				x.rightMargin = 150;
				x.topMargin = 0;
				x.bottomMargin = 0;
				videoView.setLayoutParams(x);

			}
		});

		// Second step of the cycle: the video fills the display's full pixel size with no margins,
		// and hundredScreenSizeButton becomes the next step.
		sizeScreenBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				screenSizesView.setVisibility(View.VISIBLE);
				screenSizesView.setText(StringDecoder.decode(217));
				screenSizesView.setVisibility(View.GONE);
				sizeScreenBackButton.setVisibility(View.GONE);

				sizeScreenButton.setVisibility(View.GONE);
				hundredScreenSizeButton.setVisibility(View.VISIBLE);

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				RelativeLayout.LayoutParams x = (RelativeLayout.LayoutParams) videoView
						.getLayoutParams();

				x.width = dm.widthPixels;
				x.height = dm.heightPixels;

				x.leftMargin = 0;
				x.rightMargin = 0;
				x.topMargin = 0;
				x.bottomMargin = 0;

				videoView.setLayoutParams(x);

			}

		});

		// First step of the cycle: a 400 by 300 dp box, for example 1200 by 900 px at density 3.0,
		// with 150 px margins on all sides; sizeScreenBackButton becomes the next step.
		sizeScreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				screenSizesView.setVisibility(View.VISIBLE);
				screenSizesView.setText(StringDecoder.decode(218));
				screenSizesView.setVisibility(View.GONE);
				sizeScreenBackButton.setVisibility(View.VISIBLE);

				sizeScreenButton.setVisibility(View.GONE);
				hundredScreenSizeButton.setVisibility(View.GONE);

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				RelativeLayout.LayoutParams x = (RelativeLayout.LayoutParams) videoView
						.getLayoutParams();

				int videoViewWidthLandscape = (int) (400 * dm.density);

				int videoViewHeightLandscape = (int) (300 * dm.density);

				x.width = videoViewWidthLandscape;
				x.height = videoViewHeightLandscape;

				x.leftMargin = 150;
				x.rightMargin = 150;
				x.topMargin = 150;
				x.bottomMargin = 150;
				videoView.setLayoutParams(x);

			}
		});

		// Unlocks: re-enables what the lock disabled, sets seekEnabled and clears locked, shows
		// the controls again, and shows pause or play depending on whether the video is playing.
		lockButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seekEnabled = true;
				lockLayout.setEnabled(true);
				lockButton.setVisibility(View.GONE);
				leftPressSeekBar.setEnabled(true);
				rightPressSeekBar.setEnabled(true);
				volumeSeekBar.setEnabled(true);
				brightnessSeekBar.setEnabled(true);
				controlsLayout.setEnabled(true);
				videoSeekBar.setEnabled(true);
				rewindButton.setEnabled(true);
				playButton.setEnabled(true);
				forwardButton.setEnabled(true);
				locked = false;
				lockButton.setTag(StringDecoder.decode(219));

				videoSeekBar.setVisibility(View.VISIBLE);
				rewindButton.setVisibility(View.VISIBLE);
				forwardButton.setVisibility(View.VISIBLE);
				controlsLayout.setVisibility(View.VISIBLE);
				videoHeader.setVisibility(View.VISIBLE);

				if (videoView.isPlaying()) {
					pauseButton.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.INVISIBLE);
				} else {
					pauseButton.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
				}
			}

		});

		videoSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress,
					boolean fromUser) {
				// Only user drags seek the video. The progress set by ProgressUpdater
				// every 100 ms also lands here, and seeking on it would feed playback back into
				// itself.
				if (videoView != null) {
						if (fromUser) {
							videoView.seekTo(progress);
                            seekPosition = progress;
                            Intent intent = getIntent();
                            String action = intent.getAction();
                            intentExtras = getIntent().getExtras();
                            // Thumbnails are only fetched for list-sourced videos, and only for
                            // actions that differ from the decoded constant.
                            if (!StringDecoder.decode(205).equals(action) && videoUri == null) {
                                updateThumbnail(seekPosition);
                            }
						}

				}
				if (seekBar == videoSeekBar) {
					lastSeekProgress = videoSeekBar.getProgress();
				}
			}

			// Runs at the start of a drag with the position of the previous drag or start, since
			// onProgressChanged has not updated seekPosition yet.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Intent intent = getIntent();
				String action = intent.getAction();
				intentExtras = getIntent().getExtras();
				if (!StringDecoder.decode(204).equals(action)
						&& videoUri == null) {
					updateThumbnail(seekPosition);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
			}
		});

		// Pausing shows the banner and the ad layout, and removes the pending hide so the controls
		// stay on screen while paused.
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				bannerContainer.setVisibility(View.VISIBLE);
				musicControlsView.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				uiHandler.removeCallbacks(hideControlsTask);

				videoView.pause();

				adsLayout.setVisibility(View.VISIBLE);

			}
		});

		// Resuming hides the ad views again and hides the controls after 1 second instead of the
		// usual 3.
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bannerContainer.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				bigPlayButton.setVisibility(View.GONE);

				uiHandler.postDelayed(hideControlsTask, 1000);
				adsLayout.setVisibility(View.GONE);
				videoView.start();
			}
		});

		// Next video, wrapping from the last to the first. Example: 3 videos at index 2 go to 0.
		// seekEnabled is cleared here, and loadVideo inside playCurrentVideo sets it again.
		forwardButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				seekEnabled = false;
				if (currentIndex + 1 == videoList.size()) {
					currentIndex = 0;
				} else {
					currentIndex++;
				}
				VideoListActivity.selectedPosition = currentIndex;

				playCurrentVideo();
			}
		});

		// Previous video, wrapping from the first to the last. Example: 3 videos at index 0 become
		// 3, then the decrement makes 2.
		rewindButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				seekEnabled = false;
				if (currentIndex == 0) {
					currentIndex = videoList.size();
				}
				currentIndex--;

				VideoListActivity.selectedPosition = currentIndex;
				playCurrentVideo();
			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				currentVideo.setWidth(0);
				PrefsHelper.saveMediaFile(VideoViewActivity.this, currentVideo);

				if (currentIndex + 1 == videoList.size()) {
					playButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
					bigPlayButton.setVisibility(View.VISIBLE);
					uiHandler.post(hideControlsTask);
				} else {
					forwardButton.performClick();
				}

			}
		});

		// Keeps the display awake while the video view is on screen.
		videoView.setKeepScreenOn(true);

		switchToPortraitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switchToLandscapeButton.setVisibility(View.VISIBLE);
				switchToPortraitButton.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		});

		switchToLandscapeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switchToLandscapeButton.setVisibility(View.GONE);
				switchToPortraitButton.setVisibility(View.VISIBLE);

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		});

		// The click starts in sensor landscape and shows the portrait button; onPrepared may
		// change the orientation again to match the video's shape.
		switchToLandscapeButton.performClick();

		// A brightness range of 0 to 100 matches adjustBrightness, which maps window brightness
		// 0.0 to 1.0 onto it.
		brightnessSeekBar.setMax(100);
		rightPressSeekBar.setMax(100);

		// The volume bar uses the stream's own steps, and its listener applies each change to the
		// music stream. The label shows a percent of maxVolume, for example progress 6 of 15 is
		// 40; maxVolume is refreshed in onScroll before gestures move the bar.
		volumeSeekBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);

				int percentageProgress = progress;

				if (progress > 0) {
					percentageProgress = (progress * 100 / maxVolume);
				}

				volumeTextView.setText(String.valueOf(percentageProgress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		volumeSeekBar.setKeyProgressIncrement(1);
		brightnessSeekBar.setKeyProgressIncrement(1);

		try {
			Settings.System.getInt(contentResolver,
					StringDecoder.decode(230));
		} catch (Settings.SettingNotFoundException e) {
			Log.e(StringDecoder.decode(231),
					StringDecoder.decode(232));
			e.printStackTrace();
		}

		videoView.requestFocus();

		controlsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Toggles playback. When playing, it stops playback and puts the surface on top. Otherwise
		// it goes full screen, starts the video and picks a start point: when the intent has the
		// extra checked here, it seeks to that int extra and removes one; else, with a saved
		// position above 0 and resumeFromSaved set, it seeks there. onCreate clicks it so playback
		// begins on launch.
		bigPlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (videoView.isPlaying() == true) {
					videoView.stopPlayback();
                    videoView.setZOrderOnTop(true);
                    return;
                }

				videoSeekBar.setMax(currentVideo.getDuration());
				bigPlayButton.setVisibility(View.GONE);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				playButton.setVisibility(View.INVISIBLE);
				pauseButton.setVisibility(View.VISIBLE);

				videoSeekBar.setVisibility(View.VISIBLE);

                videoView.setZOrderOnTop(false);
				videoView.start();

                Intent intent = getIntent();
                if (intent.hasExtra(StringDecoder.decode(206))) {
                    videoView.seekTo(intentExtras.getInt(StringDecoder.decode(207)));
                    getIntent().removeExtra(StringDecoder.decode(208));
                } else if (currentVideo.getWidth() > 0) {
                    if (resumeFromSaved) {
                        videoView.seekTo(currentVideo.getWidth());
                        resumeFromSaved = true;
                    }
                }
				videoSeekBar.setProgress(videoView.getCurrentPosition());
				// Starts the ProgressUpdater chain, which then reposts itself every 100 ms.
				progressHandler.postDelayed(progressTask, 10);
				musicControlsView.setVisibility(View.VISIBLE);
				videoHeader.setVisibility(View.VISIBLE);

                if (initialMaxSet == 0) {
                    videoSeekBar.setMax(currentVideo.getDuration());
                    initialMaxSet = 1;
                }

			}
		});
		// Runs once the player is ready. It picks the orientation from the video's shape, for
		// example 1920x1080 gives landscape and 720x1280 gives portrait, keeps the MediaPlayer for
		// track selection, and rebuilds the audio-track lists.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				if (mp.getVideoWidth() > mp.getVideoHeight()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				mediaPlayer = mp;

				if (FolderListActivity.audioMode) {
					videoView.setBackgroundResource(R.drawable.cover);
				}

				trackLanguages = new ArrayList<String>();
				trackIndices = new ArrayList<Integer>();
				selectedTrackIndex = -1;
				findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);

				MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();

				// Only audio tracks are listed. A track whose language is empty or equals the
				// decoded constant gets a label made of a decoded prefix and its index; other
				// tracks show their language name written in that same language.
				for (int i = 0; i < trackInfo.length; i++) {

					if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
						String language = trackInfo[i].getLanguage();

						if (!language.equals(StringDecoder.decode(209))
								&& !language.isEmpty()) {
							Locale locale = new Locale(language);
							String languageName = locale
									.getDisplayLanguage(locale);
							trackLanguages.add(languageName);
							trackIndices.add(i);
							Log.d(StringDecoder.decode(211), i
									+ StringDecoder.decode(210)
									+ languageName);
						} else {
							String languageName = StringDecoder.decode(212) + i;
							trackLanguages.add(languageName);
							trackIndices.add(i);
							Log.d(StringDecoder.decode(214),
									i + StringDecoder.decode(213)
											+ languageName);
						}
					}
				}
				if (trackIndices.isEmpty() == false) {
					selectedTrackIndex = trackIndices.get(0);
				}

			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// This listener replaces the one above, so it resets the finished video's saved
				// position too, and stops the progress updates that would save the end again.
				progressHandler.removeCallbacks(progressTask);
				currentVideo.setWidth(0);
				PrefsHelper.saveMediaFile(VideoViewActivity.this, currentVideo);
				// A next video exists while currentIndex is at most size - 2. Example: with 3
				// videos, index 1 moves to 2 and plays; at index 2 the interstitial loads and the
				// activity finishes.
				if (currentIndex <= videoList.size() - 2) {
					currentIndex++;
					playCurrentVideo();
				} else {
					loadInterstitialAd();
					if (videoView != null) {
						if (videoView.isPlaying()) {
							videoView.stopPlayback();
						}
					}
					finish();
				}
			}
		});

	}

	/**
	 * Loads and starts videoList[currentIndex], shows the playing controls, restarts progress
	 * updates after 100 ms and hides the controls after 3 s. Used by forward, rewind and
	 * completion, which set currentIndex first.
	 */
	public void playCurrentVideo() {

		videoView.stopPlayback();

		loadVideo(currentIndex);

		videoSeekBar.setMax(currentVideo.getDuration());
		bigPlayButton.setVisibility(View.GONE);
		playButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		videoSeekBar.setVisibility(View.VISIBLE);

        videoView.setZOrderOnTop(false);
		videoView.start();

		// Records the start position so a pause right after switching restores this point in
		// onResume.
		seekPosition = videoView.getCurrentPosition();
		videoSeekBar.setProgress(videoView.getCurrentPosition());
		progressHandler.postDelayed(progressTask, 100);

		musicControlsView.setVisibility(View.VISIBLE);
		uiHandler.postDelayed(hideControlsTask, 3000);
	}

	/**
	 * Moves the preview image to the seek thumb's centre x and fetches the frame at the given
	 * position from the video's file path. The player counts milliseconds and the retriever
	 * microseconds, so 2500 ms becomes 2 500 000.
	 */
	public void updateThumbnail(int position) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int thumbCenterX = videoSeekBar.getThumb().getBounds().centerX();
		sbPreviewImage.setX(thumbCenterX);
		retriever.setDataSource(currentVideo.getPath());
		retriever.getFrameAtTime(position * 1000L);
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the controls, header and preview, forces full screen and clears controlsVisible.
	 * Removing its own pending copies stops an earlier-scheduled hide from running again.
	 */
	class HideControlsTask implements Runnable {

		public void run() {

		controlsVisible = false;
		controlsLayout.setVisibility(View.GONE);
		videoHeader.setVisibility(View.GONE);
        sbPreviewImage.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			uiHandler.removeCallbacks(hideControlsTask);
			}

	}

	/**
	 * Runs every 100 ms on progressHandler. While the position is above 0 it syncs the seek bar
	 * and stores the position in the video's width field through PrefsHelper, which is where
	 * loadVideo later reads it from. The time labels are updated on every run.
	 */
	class ProgressUpdater implements Runnable {

        @SuppressLint("NewApi")
		@Override
		public void run() {

		// Dropping other pending posts first means repeated postDelayed calls from play and switch
		// collapse into a single 100 ms chain.
		progressHandler.removeCallbacks(progressTask);

		if (videoView.getCurrentPosition() > 0) {
			videoSeekBar.setMax(videoView.getDuration());
			videoSeekBar.setProgress(videoView.getCurrentPosition());
			currentVideo.setWidth(videoView.getCurrentPosition());
			PrefsHelper.saveMediaFile(VideoViewActivity.this, currentVideo);
		}
		currentTimeView.setText(UiUtils.formatDuration(videoView
				.getCurrentPosition()));
		scrollPositionView.setText(currentTimeView.getText());
		progressHandler.postDelayed(this, 100);

        }
	}

	/**
	 * Ends a gesture seek once 1 second has passed since lastSeekTime; until then it polls every
	 * second. Example: steps at 0 and 600 ms; seekByStep reposts it at 600, it runs at 1600 and
	 * 1600 >= 1600, so the stream is unmuted, the position label hidden, and the controls hidden
	 * while playing.
	 */
	class SeekResetTask implements Runnable {

		public void run() {

			if (System.currentTimeMillis() >= lastSeekTime + 1000) {

				Log.e(StringDecoder.decode(220),
						StringDecoder
								.decode(221));
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				scrollPositionView.setVisibility(View.GONE);
				if (videoView.isPlaying())
					controlsLayout.setVisibility(View.GONE);
				videoView.removeCallbacks(seekResetTask);
			}

			else {
				videoView.postDelayed(seekResetTask, 1000);
			}

		}

	}

	/**
	 * Asks the media scanner to index the new screenshot so other apps see it; no completion
	 * callback is used.
	 */
	private void scanFile(String path) {
		Log.i(StringDecoder.decode(254),
				StringDecoder.decode(255) + path);
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { path }, null, null);
	}

	/**
	 * Sets the window brightness to the level at gesture start plus percent, clamped to 0.01 to
	 * 1.0. A stored value of -1 or 0 reads as below 0.01 and starts from 0.01. Example: start 0.5
	 * and percent 0.5 give 1.0, shown as 100.0 and progress 100.
	 */
	private void adjustBrightness(float percent) {
		if (startBrightness == -1) {
			startBrightness = activityContext.getWindow().getAttributes().screenBrightness;
			if (startBrightness <= 0.01f) {
				startBrightness = 0.01f;
			}
		}

		brightnessSeekBar.setVisibility(View.VISIBLE);
		brightnessTextView.setVisibility(View.VISIBLE);

		WindowManager.LayoutParams layoutParams = activityContext.getWindow()
				.getAttributes();
		layoutParams.screenBrightness = startBrightness + percent;

		if (layoutParams.screenBrightness >= 1.0f) {
			layoutParams.screenBrightness = 1.0f;
		} else if (layoutParams.screenBrightness <= 0.01f) {
			layoutParams.screenBrightness = 0.01f;
		}

		activityContext.getWindow().setAttributes(layoutParams);

		float progress = (int) (layoutParams.screenBrightness * 100);
		brightnessSeekBar.setProgress((int) progress);
		brightnessTextView.setText(String.valueOf(progress));
	}

	/**
	 * Moves the volume bar to the start volume plus percent of maxVolume, clamped to 0 to
	 * maxVolume; the bar's listener then sets the stream. Example: start 5, max 15 and percent 0.5
	 * give 5 + 7 = 12.
	 */
	private void adjustVolume(float percent) {

		volumeSeekBar.setVisibility(View.VISIBLE);
		volumeTextView.setVisibility(View.VISIBLE);

		if (startVolume == -1) {
			startVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0.01f) {
				startVolume = 0;
			}
		}

		float newVolume = startVolume + (int) (percent * maxVolume);
		if (newVolume > maxVolume) {
			newVolume = maxVolume;
		} else if (newVolume < 0.01f) {
			newVolume = 0;
		}

		volumeSeekBar.setProgress((int) newVolume);
	}

	/**
	 * Gesture callbacks get the down event as the first argument, so distances are measured from
	 * where the finger first touched, not from the previous event.
	 */
	class GestureHandler extends
			GestureDetector.SimpleOnGestureListener {

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// A double tap only posts a hide, and only while the video is paused and the controls
			// are not shown.
			if (!videoView.isPlaying() && !controlsVisible) {
				uiHandler.post(hideControlsTask);
			}

			return true;
		}

		@Override
		public boolean onScroll(MotionEvent start, MotionEvent end, float x, float y) {

			// The differences are start minus end, so a finger moving right gives dX below 0, read
			// as a forward seek, and a finger moving up gives dY above 0, which raises the level.
			float dX = start.getRawX() - end.getRawX();
			float dY = start.getRawY() - end.getRawY();

			Long timeNow = System.currentTimeMillis();

			VideoViewActivity.this.updateMaxVolume();

			// The dominant axis picks the gesture. Horizontal needs more than 20 px and 1 s since
			// the last vertical change; vertical needs more than 60 px and 1 s since the last
			// seek, so one kind does not trigger the other right after it.
			if (Math.abs(dX) > Math.abs(dY)) {

				// Horizontal swipe seeks
				if (Math.abs(dX) > 20 && timeNow >= lastScrollTime + 1000) {
					lastSeekTime = timeNow;
					seekByStep(dX < 0);
				}

			}

			else {

				// Vertical swipe: left half changes brightness, right half volume
				if (Math.abs(dY) > 60 && timeNow >= lastSeekTime + 1000) {
					// A touch exactly at mid-screen matches neither branch and changes nothing.
					if (start.getX() < getScreenWidth(context) * 0.5) {
						lastScrollTime = timeNow;
						adjustByGesture(dY / getScreenHeight(context), 1);
					} else if (start.getX() > getScreenWidth(context) * 0.5) {
						lastScrollTime = timeNow;
						adjustByGesture(dY / getScreenHeight(context), 2);
					}

				}

			}

			return true;
		}

		/**
		 * Toggles the controls unless locked. Pending hides are removed first, so a newly shown
		 * set of controls stays for the full 5 seconds.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {

			uiHandler.removeCallbacks(hideControlsTask);
			if (!locked) {
				if (controlsVisible) {

					uiHandler.post(hideControlsTask);
				}

				else {

					controlsVisible = true;

					controlsLayout.setVisibility(View.VISIBLE);

					videoHeader.setVisibility(View.VISIBLE);

					uiHandler.postDelayed(hideControlsTask, 5000);

				}

			}

			return super.onSingleTapConfirmed(event);
		}
	}

	/**
	 * One gesture step of 700 ms, forward or back, for example 10 000 to 10 700. It shows the
	 * controls and the position label, mutes music during scrubbing, and restarts the 1-second
	 * SeekResetTask that unmutes it. Each qualifying onScroll event makes one step.
	 */
	public void seekByStep(boolean isStepForward) {

		if ((isStepForward && videoView.canSeekForward())
				|| (!isStepForward && videoView.canSeekBackward())) {
			if (seekEnabled) {

				if (controlsLayout.getVisibility() == View.GONE) {
					controlsLayout.setVisibility(View.VISIBLE);
				}

				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

				videoView.removeCallbacks(seekResetTask);

				if (scrollPositionView.getVisibility() == View.GONE) {
					scrollPositionView.setVisibility(View.VISIBLE);
				}

				videoView.postDelayed(seekResetTask, 1000);

				if (isStepForward) {

					Log.i(StringDecoder.decode(235),
							StringDecoder.decode(236));

					seekTarget = videoView.getCurrentPosition() + 700;

					videoView.seekTo(seekTarget);

				} else {

					Log.i(StringDecoder.decode(237),
							StringDecoder.decode(238));
					seekTarget = videoView.getCurrentPosition() - 700;

					videoView.seekTo(seekTarget);
				}

			}
		}
	}

	/**
	 * Doubles the fraction of screen height, so dragging half the screen covers the whole range.
	 * Example: 300 px on a 1200 px screen is 0.25, doubled to 0.5. A direction of 1 means
	 * brightness; any other value means volume.
	 */
	public void adjustByGesture(float percent, int direction) {
		percent *= 2;

		if (direction == 1) {
			adjustBrightness(percent);
		} else {
			adjustVolume(percent);
		}
	}

	/**
	 * Refreshed on every scroll event, so volume percentages and limits follow the stream's
	 * current maximum.
	 */
	public void updateMaxVolume() {

		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

    /**
     * Handles a captured frame on the background thread: plays the shutter sound, reads the latest
     * image and writes it as a PNG named by timestamp. The finally block closes the stream,
     * recycles the bitmap and closes the image, which frees the reader's single slot.
     */
    private class ScreenshotListener implements OnImageAvailableListener {

		@Override
		public void onImageAvailable(ImageReader reader) {
			stopProjection();
			FileOutputStream fos = null;
			Bitmap bitmap = null;
			Image image = null;
			try {
				if (captureStarted) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.capture),
							Toast.LENGTH_LONG).show();
					stopProjection();
				}

				MediaPlayer mp = MediaPlayer.create(VideoViewActivity.this, R.raw.camera_sound);
				mp.start();

				image = imageReader.acquireLatestImage();
				if (image != null) {
					VideoViewActivity.captureStarted = true;

					stopProjection();
					Plane[] planes = image.getPlanes();
					ByteBuffer buffer = planes[0].getBuffer();
					int pixelStride = planes[0].getPixelStride();
					int rowStride = planes[0].getRowStride();
					// Rows may carry padding past the visible pixels. Example: width 1080, pixel
					// stride 4 and row stride 4352 give 32 bytes of padding, which is 8 extra
					// pixels, so the bitmap is 1088 wide and copyPixelsFromBuffer consumes whole
					// rows.
					int rowPadding = rowStride - (pixelStride * screenWidth);

					bitmap = Bitmap.createBitmap(screenWidth + (rowPadding / pixelStride), screenHeight, Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(buffer);
					String screenshotName = timeFormat.format(new Date());
					fos = new FileOutputStream(VideoViewActivity.screenshotDirectory + screenshotName);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

					scanFile(VideoViewActivity.screenshotDirectory + screenshotName);

					stopProjection();
					mp.stop();
					mp.release();
					VideoViewActivity.screenshotCount++;
					Log.e(TAG, StringDecoder.decode(222) + VideoViewActivity.screenshotCount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }

                if (bitmap != null) {
                    bitmap.recycle();
                }

                if (image != null) {
                    image.close();
                }
            }
        }
    }

	/**
	 * Posts the stop to the background thread so it runs after the current work there; the
	 * projection is stopped each time it is non-null when the post runs.
	 */
	private void stopProjection() {
		this.backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				if (VideoViewActivity.mediaProjection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					VideoViewActivity.mediaProjection.stop();
				}
			}
		});
	}

    /**
     * Handles request 100. With permission granted it keeps the projection, creates the screenshot
     * folder, sizes an RGBA ImageReader to the display with room for one image, and mirrors the
     * screen into it through a virtual display. New frames then arrive at ScreenshotListener on
     * backgroundHandler.
     */
    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                VideoViewActivity.mediaProjection = this.mediaProjectionManager.getMediaProjection(resultCode, data);
            }
            if (VideoViewActivity.mediaProjection != null) {
                VideoViewActivity.screenshotDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(249);
                File file = new File(VideoViewActivity.screenshotDirectory);
                if (file.exists() || file.mkdirs()) {
                    int density = getResources().getDisplayMetrics().densityDpi;
                    Display display = getWindowManager().getDefaultDisplay();
                    Point screenSize = new Point();
                    display.getSize(screenSize);
                    screenWidth = screenSize.x;
                    screenHeight = screenSize.y;
                    // The capture setup ends here on versions below KitKat.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        return;
                    }
                    this.imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        VideoViewActivity.mediaProjection.createVirtualDisplay(StringDecoder.decode(251), screenWidth, screenHeight, density, 9, this.imageReader.getSurface(), null, this.backgroundHandler);
                    }
                    this.imageReader.setOnImageAvailableListener(new ScreenshotListener(), this.backgroundHandler);

                } else {
                    Log.e(VideoViewActivity.TAG, StringDecoder.decode(250));
                    return;
                }

            } else {
                Log.e(StringDecoder.decode(252),
                        StringDecoder.decode(253));
            }
            stopProjection();
        }
    }

	/**
	 * Stops the video if it is still playing, then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both times start at now, so onScroll ignores every gesture for the first second. It also
		// means they are never null when onScroll adds 1000 to them.
		Long timeNow = System.currentTimeMillis();
		lastScrollTime = timeNow;
		lastSeekTime = timeNow;
		setContentView(R.layout.activity_video_view);
		bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
		bannerContainer.setVisibility(View.INVISIBLE);
		addBannerAd();
		// A running floating player is stopped so only one player is on screen.
		if (FloatingViewService.floatingView != null) {
			stopService(new Intent(this, FloatingViewService.class));
		}
		// While the phone rings, the video pauses and the playback controls are disabled; when the
		// call ends, the play, big play, forward and rewind buttons are enabled again and the user
		// restarts playback.
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (videoView != null) {
						videoView.pause();
						bigPlayButton.setVisibility(View.VISIBLE);
						playButton.setVisibility(View.VISIBLE);
						pauseButton.setVisibility(View.INVISIBLE);
						forwardButton.setEnabled(false);
						rewindButton.setEnabled(false);
						playButton.setEnabled(false);
						bigPlayButton.setEnabled(false);
						videoView.setEnabled(false);
					}
				}
				if (state == TelephonyManager.CALL_STATE_IDLE) {
					if (videoView != null) {
						playButton.setEnabled(true);
						bigPlayButton.setEnabled(true);
						forwardButton.setEnabled(true);
						rewindButton.setEnabled(true);
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(StringDecoder.decode(224));
		// The call-state listener is only registered on Android M and later, and only when the
		// service exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		currentVideo = new MediaFile();
		// audioManager, the projection manager and backgroundHandler are set before initViews and
		// setupListeners, which use them.
		audioManager = (AudioManager) getSystemService(StringDecoder.decode(225));
		mediaProjectionManager = getSystemService(MediaProjectionManager.class);
		HandlerThread backgroundThread = new HandlerThread(TAG);
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
		initViews();
		setupListeners();
		bigPlayButton.performClick();
	}

	/**
	 * Pauses a playing video; for a stopped one it shows the big play button. It also runs while
	 * the audio-track dialog is open.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = 1;
		if (videoView.isPlaying()) {
			controlsLayout.setVisibility(View.GONE);
			videoView.pause();
		} else {
			controlsLayout.setVisibility(View.GONE);
			bigPlayButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * If VideoListActivity.resumeState is 1, it is moved to 2 and nothing else happens. Otherwise,
	 * after a pause, the video seeks back to seekPosition and shows the play buttons, so playback
	 * restarts only on a tap.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (VideoListActivity.resumeState == 1) {
			VideoListActivity.resumeState = 2;
		} else if (wasPaused == 1) {
			videoView.seekTo(seekPosition);
			// As on the seek bar, a linked video is no file path the retriever can read.
			if (videoUri == null) {
				updateThumbnail(seekPosition);
			}
			pauseButton.setVisibility(View.INVISIBLE);
			bigPlayButton.setVisibility(View.VISIBLE);
			controlsLayout.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate started, so that the finished activity is not kept.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(StringDecoder.decode(224));
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		progressHandler.removeCallbacks(progressTask);
		// quitSafely lets messages already due on the background thread, such as a posted
		// projection stop, run before the looper ends.
		backgroundHandler.getLooper().quitSafely();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * On finger up, the start levels are reset for the next gesture and the volume and brightness
	 * bars and labels are hidden 3 seconds later. Every event goes to the gesture detector, and
	 * returning true consumes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			startVolume = -1;
			startBrightness = -1;
			volumeSeekBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					volumeSeekBar.setVisibility(View.GONE);
				}
			}, 3000);
			volumeTextView.postDelayed(new Runnable() {
				@Override
				public void run() {
					volumeTextView.setVisibility(View.GONE);
				}
			}, 3000);
			brightnessSeekBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					brightnessSeekBar.setVisibility(View.GONE);
				}
			}, 3000);
			brightnessTextView.postDelayed(new Runnable() {
				@Override
				public void run() {
					brightnessTextView.setVisibility(View.GONE);
				}
			}, 3000);
		}
		gestureDetector.onTouchEvent(event);
		return true;
	}

    /**
	 * Reads one column of the first row the content resolver returns for the
	 * given Uri. A file link has no provider, and its name is its last segment.
	 */
	public String getFileName(Uri uri) {
		Cursor cursor = getApplicationContext().getContentResolver().query(uri,
				null, null, null, null);
		if (cursor == null) {
			return uri.getLastPathSegment();
		}
		int nameIndex = cursor
				.getColumnIndex(StringDecoder.decode(256));
		cursor.moveToFirst();
		String fileName = cursor.getString(nameIndex);
		cursor.close();
		return fileName;

	}

}
