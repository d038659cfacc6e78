/*
 * Plays a list of videos passed in the launching intent with ExoPlayer, starting at a given
 * position. It lets the user step through the list, seek, lock the controls, cycle the scaling and
 * toggle night, mute and rotation from an icon bar. onCreate reads the list and position, binds
 * the views and listeners, then calls playVideo. playVideo builds a fresh player over the whole
 * list and records the current item in history. Next and previous release the current player,
 * shift position and call playVideo again, so player always refers to the newest instance. The
 * scaling button swaps among three listeners to cycle fill, zoom and fit.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.pelverex.recorder.R;
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.History;
import com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.History_DataBase;

import java.util.ArrayList;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced by playVideo on each call; the handlers below always act on the latest instance.
     */
    SimpleExoPlayer player;
    PlayerView playerView;
    View nightMode;
    /**
     * Index of the current video in mVideoFiles, and also the timeline window that playVideo seeks
     * to; next and previous change it by one.
     */
    int position ;
    ImageView videoBack, videoList, lock, unlock;
    RelativeLayout root;
    TextView title;
    ArrayList<MediaFiles> mVideoFiles = new ArrayList<>();
    String videoTitle;
    VideoFilesAdapter videoFilesAdapter;

    private ControlsMode controlsMode;

    ImageView nextButton, previousButton, forword, backword, scaling;
    RecyclerView recyclerViewIcons;
    PLaybackIconsAdapter pLaybackIconsAdapter;
    private ArrayList<IconModel> iconModelArrayList = new ArrayList<>();

    /**
     * Holds one source per list item in order, so a window index equals a list index.
     */
    ConcatenatingMediaSource concatenatingMediaSource;

    boolean expand = false;
    /**
     * dark and mute record the current toggle state of the night and mute icons.
     */
    boolean dark = false;
    boolean mute = false;
    double startTime = 0;
    double finalTime = 0;

    /**
     * Seek steps in milliseconds: 10000 moves ten seconds.
     */
    private int forwardTime = 10000;
    private int backwardTime = 10000;

    /**
     * controlsMode is set by the lock and unlock clicks.
     */
    public enum ControlsMode {
        LOCK, FULLSCREEN,

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //to remove the title bar from on top
        setFullScreen();

        // setFullScreen must run before setContentView, because requestWindowFeature is rejected
        // once content has been set.
        setContentView(R.layout.activity_video_all_player);
        playerView = findViewById(R.id.exoplayer_view);

        // Defaults to 1 when the extra is absent; it indexes mVideoFiles right away, so it must
        // lie within the list.
        position = getIntent().getIntExtra("position", 1);
        // Replaces the empty list created with the field by the list passed in the intent extras.
        mVideoFiles = getIntent().getExtras().getParcelableArrayList("videoArrayList");
        videoBack = findViewById(R.id.video_back);
        lock = findViewById(R.id.lock);
        unlock = findViewById(R.id.unlock);
        scaling = findViewById(R.id.scaling);
        root = findViewById(R.id.root_layout);
        nightMode = findViewById(R.id.night_mode);
        forword = findViewById(R.id.exo_ffwd);
        backword = findViewById(R.id.exo_rew);
        nightMode = findViewById(R.id.night_mode);
        videoList = findViewById(R.id.video_list);

        title = findViewById(R.id.video_title);
        videoTitle = mVideoFiles.get(position).getTitle();
        title.setText(videoTitle);

        //for playback recycler
        recyclerViewIcons = findViewById(R.id.recyclerview_icon);
        // Order matters: onItemClick treats index 1 as night, 2 as mute and 3 as rotate, and index
        // 0 has no action.
        iconModelArrayList.add(new IconModel(R.drawable.right_icon, ""));
        iconModelArrayList.add(new IconModel(R.drawable.nightmode_icon, "Night"));
        iconModelArrayList.add(new IconModel(R.drawable.volumeup_icon, "Mute"));
        iconModelArrayList.add(new IconModel(R.drawable.screenrotation_icon, "Rotate"));
        pLaybackIconsAdapter = new PLaybackIconsAdapter(iconModelArrayList, VideoPlayerActivity.this);

        // Horizontal with reverseLayout set to true, so items are laid out starting from the end
        // side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(VideoPlayerActivity.this, LinearLayoutManager.HORIZONTAL, true);
        recyclerViewIcons.setLayoutManager(layoutManager);
        recyclerViewIcons.setAdapter(pLaybackIconsAdapter);
        pLaybackIconsAdapter.notifyDataSetChanged();

        pLaybackIconsAdapter.setOnItemClickListener(new PLaybackIconsAdapter.OnItemClickListener() {
            // The position parameter here is the tapped icon's index and hides the field of the
            // same name.
            @Override
            public void onItemClick(int position) {
                //Day Night Mode
                if (position == 1) {
                    // Each toggle replaces the icon model and renotifies the adapter, so the label
                    // names what the next tap does: "Day" while the overlay is visible.
                    if (dark) {
                        nightMode.setVisibility(View.GONE);
                        iconModelArrayList.set(position, new IconModel(R.drawable.nightmode_icon, "Night"));
                        pLaybackIconsAdapter.notifyDataSetChanged();
                        dark = false;
                    } else {
                        nightMode.setVisibility(View.VISIBLE);
                        iconModelArrayList.set(position, new IconModel(R.drawable.nightmode_icon, "Day"));
                        pLaybackIconsAdapter.notifyDataSetChanged();
                        dark = true;
                    }

                }
                //Mute Unmute
                if (position == 2) {
                    // Volume 0 silences the audio without pausing it, and the label switches to
                    // Unmute.
                    if (mute) {
                        player.setVolume(100f);
                        iconModelArrayList.set(position, new IconModel(R.drawable.volumeup_icon, "Mute"));
                        pLaybackIconsAdapter.notifyDataSetChanged();
                        mute = false;
                    } else {
                        player.setVolume(0f);
                        iconModelArrayList.set(position, new IconModel(R.drawable.volumeoff_icon, "Unmute"));
                        pLaybackIconsAdapter.notifyDataSetChanged();
                        mute = true;
                    }

                }
                //screen rotation
                if (position == 3){
                    // Requests the opposite of the current orientation; any other orientation
                    // value leaves it unchanged.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // switch to landscape mode
                        VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        pLaybackIconsAdapter.notifyDataSetChanged();
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Code for portrait mode
                        VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        pLaybackIconsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        title.setText(videoTitle);
        nextButton = findViewById(R.id.exo_next);
        previousButton = findViewById(R.id.exo_prev);

        // All of these route to onClick below; scaling instead starts the three-listener cycle at
        // firstListener.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        forword.setOnClickListener(this);
        backword.setOnClickListener(this);
        videoBack.setOnClickListener(this);
        videoList.setOnClickListener(this);
        lock.setOnClickListener(this);
        unlock.setOnClickListener(this);
        scaling.setOnClickListener(firstListener);

        // Starts playback only after the views and listeners are in place, since playVideo uses
        // playerView and position.
        playVideo();
    }

    /**
     * Builds a new player each call; next and previous release the old one first.
     */
    private void playVideo() {
        String path = mVideoFiles.get(position).getPath();
        Uri uri = Uri.parse(path);

        player = new SimpleExoPlayer.Builder(this).build();

        // One factory serves every source built in the loop.
        DataSource.Factory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "app name"));

        concatenatingMediaSource = new ConcatenatingMediaSource();

        // Each entry is built from its own item's path, so the timeline holds the list in order.
        for (int i = 0; i < mVideoFiles.size(); i++) {
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(Uri.parse(mVideoFiles.get(i).getPath())));
            concatenatingMediaSource.addMediaSource(mediaSource);
        }

        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        // After prepare, seekTo jumps to window position, and C.TIME_UNSET starts that item at its
        // default position; for example, position 2 starts the third video.
        player.prepare(concatenatingMediaSource);
        player.seekTo(position, C.TIME_UNSET);
        // Playback begins on its own once ready; in this class only playVideo sets this to true.
        player.setPlayWhenReady(true);
        // Runs once per playVideo call, so next and previous also log the new video.
        addToHistory(mVideoFiles.get(position));
    }

    /** The played video goes into the history VideoPlayerAllFormate shows; playing it again moves it. */
    private void addToHistory(MediaFiles video) {
        // hid is left at its default of 0; the other fields copy the video's id, name, duration
        // and path.
        History history = new History();
        history.base_id = video.getId();
        history.displayname = video.getDisplayName();
        history.duration = video.getDuration();
        history.data = video.getPath();
        // The insert runs synchronously inside playVideo.
        History_DataBase.getDbInstance(this).history_dao().inserImage(history);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (player.isPlaying()) {
            player.stop();
        }
    }


    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without releasing, so the player stays prepared at its current position.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }


    //shows the activity in full screen without a title bar
    private void setFullScreen() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each case matches a view given this listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.video_back:
                // Released here before finish, as next and previous release the player they replace.
                if (player != null)
                    player.release();

                finish();
                break;

            case R.id.exo_next:
                // The try catches the out-of-range get: with 3 videos at position 2, next makes
                // position 3, get throws, and the toast shows before the activity finishes. The
                // old player has already been released by then.
                try {
                    player.release();
                    position++;
                    videoTitle = mVideoFiles.get(position).getTitle();
                    title.setText(videoTitle);
                    playVideo();
                } catch (Exception e) {
                    Toast.makeText(this, "No next video", Toast.LENGTH_SHORT).show();
                    finish();
                }


                break;
            case R.id.exo_prev:
                try {
                    player.release();
                    // From position 0 this becomes -1, so get throws and the catch path runs.
                    position--;
                    videoTitle = mVideoFiles.get(position).getTitle();
                    title.setText(videoTitle);
                    playVideo();
                } catch (Exception e) {
                    Toast.makeText(this, "No previous video", Toast.LENGTH_SHORT).show();
                    finish();
                }


                break;

            case R.id.video_list:
                // Shows the whole list in a dialog fragment; playback itself is not changed here.
                PLaylistDialog playlistDialog = new PLaylistDialog(mVideoFiles, videoFilesAdapter);

                playlistDialog.show(getSupportFragmentManager(), playlistDialog.getTag());
                break;

            case R.id.unlock:
                // Tapping unlock hides root and shows lock; tapping lock restores root and hides
                // the lock icon again.
                controlsMode = ControlsMode.LOCK;
                root.setVisibility(View.INVISIBLE);
                lock.setVisibility(View.VISIBLE);
                Toast.makeText(VideoPlayerActivity.this, "Locked", Toast.LENGTH_SHORT).show();
                break;

            case R.id.lock:
                controlsMode = ControlsMode.FULLSCREEN;
                root.setVisibility(View.VISIBLE);
                lock.setVisibility(View.INVISIBLE);
                Toast.makeText(VideoPlayerActivity.this, "Unlocked", Toast.LENGTH_SHORT).show();
                break;
            case R.id.exo_rew:
                seekBackward();
                break;
            case R.id.exo_ffwd:
                seekForward();
                break;


        }

    }

    /**
     * Clamps to the duration: at 55000 of 60000 ms, min(65000, 60000) seeks to 60000.
     */
    private void seekForward() {
        //Adds the particular time to current position to move ahead
        long currentPosition = Math.min(player.getCurrentPosition() + forwardTime, player.getDuration());
        player.seekTo(currentPosition);
    }

    //seek back, not before the start
    private void seekBackward() {
        // At 4000 ms, max(-6000, 0) seeks to 0.
        long currentPosition = Math.max(player.getCurrentPosition() - backwardTime, 0);
        player.seekTo(currentPosition);
    }


    int temp = 0;
    /**
     * The three listeners form a cycle of fill, zoom, fit, then fill again; each applies its mode
     * and installs the next listener on scaling.
     */
    View.OnClickListener firstListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            // The scaling mode is the same in all three listeners; only playerView's resize mode
            // differs.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scaling.setImageResource(R.drawable.fullscreen_icon);
            Toast.makeText(VideoPlayerActivity.this, "FullScreenMode", Toast.LENGTH_SHORT).show();
            scaling.setOnClickListener(secondListener);  //changing the listener

        }
    };


    View.OnClickListener secondListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scaling.setImageResource(R.drawable.zoom_icon);
            Toast.makeText(VideoPlayerActivity.this, "Zoom", Toast.LENGTH_SHORT).show();
            scaling.setOnClickListener(thirdListener);
        }
    };

    View.OnClickListener thirdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scaling.setImageResource(R.drawable.fit_icon);
            Toast.makeText(VideoPlayerActivity.this, "Fit", Toast.LENGTH_SHORT).show();
            scaling.setOnClickListener(firstListener);
        }
    };
}
