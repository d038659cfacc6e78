/*
 * RecyclerView adapter that shows audio files with their name and added date. Each row has an
 * inline play/pause button, opens MusicPlayerDetailsActivity when tapped, and offers a popup menu
 * to play, share or delete. Rows come from the static list, which both the constructor and
 * updateMusicFiles replace. Inline playback uses at most one MediaPlayer at a time, tracked by
 * playingPosition and playingHolder. The holder's onClick switches rows, startMediaPlayer creates
 * and starts the player, and releaseMediaPlayer tears it down when playback completes or the
 * activity pauses. Deleting a row scans the file first, then removes it through the content
 * resolver or directly from disk.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.musicplayer;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pelverex.recorder.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.AudioItemsViewHolder> {

    /**
     * Static, so the constructor and updateMusicFiles replace the list shared by every instance.
     */
    public static List<MusicFile> list = new ArrayList<>();
    /**
     * Null until a row is first played and again after releaseMediaPlayer. Whenever
     * playingPosition is not -1, this holds the player for that row.
     */
    public MediaPlayer mediaPlayer;
    public static InterstitialAd adMobInterstitialAd;
    public static com.facebook.ads.InterstitialAd mInterstitialAd;
    SharedPreferences.Editor editor;
    boolean isMediaPlayerPlaying = false;
    /**
     * Adapter position of the row whose audio is loaded, or -1 when none is.
     */
    private int playingPosition;
    private OnItemClickListener listener;
    Context context;
    String background = "";
    int fullScreenCount;
    File targetFile;
    String back;
    SharedPreferences mShare;
    String fInterstitial;
    String gInterstitial;
    String ads_type,folder_name;
    /**
     * The holder whose icon shows the playing state. onBindViewHolder moves it to whichever holder
     * is bound at playingPosition.
     */
    private AudioItemsViewHolder playingHolder;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MyAdapter(Context context, List<MusicFile> list,String folder_name) {
        // This assigns the static field, so every adapter now shares the caller's list object
        // until updateMusicFiles swaps in a copy.
        this.list = list;
        this.context = context;
        this.playingPosition = -1;
        this.back = "1";
        this.folder_name = folder_name;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public AudioItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_music_player_list, parent, false);
        return new AudioItemsViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioItemsViewHolder holder, int position) {
        // A recycled holder bound at the playing position becomes the new playingHolder, so the
        // pause icon and animation follow the row while it scrolls.
        if (position == playingPosition) {
            playingHolder = holder;
            updatePlayingView();
        } else {
            updateNonPlayingView(holder);
        }
        holder.tvTitle.setText(list.get(position).getDisplayName());
        @SuppressLint("SimpleDateFormat")
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(list.get(position).getDate());
        holder.tvDate.setText(date);
        // Opens the detail player with the file path, its position and its display name as extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MusicPlayerDetailsActivity.class);
                intent.putExtra("url", list.get(position).getPath());
                intent.putExtra("position", position);
                intent.putExtra("ringname", list.get(position).getDisplayName());
                context.startActivity(intent);

            }
        });

        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.ivMore);
                popupMenu.inflate(R.menu.option_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.play:
                                // Same as tapping the row, but without the "position" extra.
                                Intent intent = new Intent(context, MusicPlayerDetailsActivity.class);
                                intent.putExtra("url", list.get(position).getPath());
                                intent.putExtra("ringname", list.get(position).getDisplayName());
                                context.startActivity(intent);
                                break;
                            case R.id.share:
                                final File file = new File(list.get(position).getPath());
                                // The content URI comes from the FileProvider whose authority is
                                // the package name plus ".provider". The read grant lets the
                                // chosen app open it.
                                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("audio/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share music file"));
                                break;
                            case R.id.delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                builder.setTitle("Delete Recording? ");
                                builder.setMessage("Are you sure want to delete recording?");
                                builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The path is read before list.remove, because the removal
                                        // shifts every later row down by one.
                                        scanaddedFile(list.get(position).getPath());
                                        list.remove(position);
                                        notifyItemRemoved(position);
                                        notifyDataSetChanged();

                                    }

                                });

                                builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onViewRecycled(@NonNull AudioItemsViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Resets a row to the play icon and hides its animation.
     */
    private void updateNonPlayingView(RecyclerView.ViewHolder holder) {
        //show play icon
        ((AudioItemsViewHolder) holder).ivPlayPause.setImageResource(R.drawable.music_player_play);
        ((AudioItemsViewHolder) holder).ivAnimation.setVisibility(View.GONE);
    }

    /**
     * Needs both playingHolder and mediaPlayer to be non-null. The icon and animation follow
     * whether the player is actually playing, so a paused row shows the play icon.
     */
    private void updatePlayingView() {
        if (mediaPlayer.isPlaying()) {
            playingHolder.ivPlayPause.setImageResource(R.drawable.music_player_pause);
            playingHolder.ivAnimation.setVisibility(View.VISIBLE);
        } else {
            playingHolder.ivPlayPause.setImageResource(R.drawable.music_player_play);
            playingHolder.ivAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * prepare() is synchronous, so the calling thread waits until the file is ready. An
     * IOException from setDataSource or prepare goes up to the caller, which clears
     * playingPosition. When playback completes, the completion listener releases the player and
     * resets the row.
     */
    private void startMediaPlayer(String url) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(url);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releaseMediaPlayer();
            }
        });
        mediaPlayer.prepare();
        mediaPlayer.start();
        isMediaPlayerPlaying = true;
    }

    /**
     * Calls release() on mediaPlayer without a null check, so callers must make sure a player
     * exists. MusicFilesActivity checks before calling.
     */
    public void releaseMediaPlayer() {
        if (playingHolder != null) {
            updateNonPlayingView(playingHolder);
        }
        mediaPlayer.release();
        mediaPlayer = null;
        // no item is playing any more, so the next tap starts a new player
        playingPosition = -1;
    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list do not show
     * here. playingPosition is left as it is.
     */
    public void updateMusicFiles(ArrayList<MusicFile> musicFilesArrayList) {
        list = new ArrayList<>();
        list.addAll(musicFilesArrayList);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views. Only the play/pause icon uses this class as its click listener; row
     * and menu clicks are set in onBindViewHolder.
     */
    class AudioItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        ImageView ivPlayPause;
        ImageView ivMore;
        TextView tvTitle, tvDate;
        LottieAnimationView ivAnimation;

        AudioItemsViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            ivPlayPause = itemView.findViewById(R.id.ivImage);
            ivMore = itemView.findViewById(R.id.ivMore);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivAnimation = itemView.findViewById(R.id.iv_animation);

            ivPlayPause.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already loaded only pauses or resumes its player.
            if (getAdapterPosition() == playingPosition) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            } else {
                Toast.makeText(context, "Loading...", Toast.LENGTH_LONG).show();
                // Switching rows: if row 2 is playing and row 5 is tapped, row 2 goes back to the
                // play icon and its player is released. playingPosition then becomes 5 and a new
                // player starts for row 5.
                playingPosition = getAdapterPosition();
                //if already a mediaPlayer object is active, stop that so that visibility of "playing" is handled
                if (null != mediaPlayer) {
                    if (null != playingHolder) {
                        updateNonPlayingView(playingHolder);
                    }
                    // The released player is not set to null here, because startMediaPlayer
                    // replaces the reference straight away.
                    mediaPlayer.release();
                }
                playingHolder = this;
                try {
                    Log.d("TAG", "playingPosition: " + list.get(playingPosition).getPath());
                    startMediaPlayer(list.get(playingPosition).getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    // No row plays, so the next tap makes a new player.
                    playingPosition = -1;
                }
            }
            // Runs after every branch, so the tapped row's icon always matches the player's state.
            updatePlayingView();

        }
    }


    /**
     * Scans the path to get its MediaStore URI. The scan callback then deletes through the content
     * resolver, or deletes the file on disk if no URI came back. The callback runs after the scan,
     * so the row may be removed from the list before the file is actually gone. Exceptions thrown
     * by scanFile are only printed.
     */
    private void scanaddedFile(String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null) context.getContentResolver().delete(uri, null, null);
                            else new File(path).delete();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the display name only on API level R and above, where the update overload that takes
     * a Bundle exists. On older versions it does nothing.
     */
    public void rename(Uri fileuri, String displayName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            context.getContentResolver().update(fileuri, contentValues, null);
        }
    }

}
