/*
 * Connects a music view to a bound MusicPlayerService and a song loader, sharing one track list
 * between the adapter, the loader callback and the service. onCreate creates that list and
 * adapter, then starts and binds the service; both the loader callback and the connection hand the
 * list to the service, so whichever of the two arrives second sets the playlist. Service callbacks
 * drive the view's play state, progress (held back while the user drags) and the current-track
 * highlight, cover art and scrolling. onCreate must run before loadSongs or any callback, since
 * tracks and adapter are created there.
 */
package com.valrevik.lockscreen.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.valrevik.lockscreen.adapter.MusicListAdapter;
import com.valrevik.lockscreen.bean.ContactInfo;
import com.valrevik.lockscreen.presenter2.SongLoader;
import com.valrevik.lockscreen.presenter2.SongLoaderImpl;
import com.valrevik.lockscreen.service.MusicPlayerService;
import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.ColorUtils;
import com.valrevik.lockscreen.view.MusicView;

import java.util.ArrayList;
import java.util.List;

public class MusicPresenter implements SettingsView {
    private MusicView view;
    private Activity activity;
    private SongLoader musicLoader;
    private MusicListAdapter adapter;
    private List<ContactInfo> tracks;
    private MusicPlayerService playerService;
    /**
     * While true, progress updates from the service are not shown, so they cannot overwrite the
     * position the user is dragging. onSeeking sets it and seekTo clears it.
     */
    private boolean seeking;
    // Set when the user picked a track from the list, so the list is not scrolled again
    private boolean selectedByUser;

    /**
     * The list is refilled in place, not reassigned, because the adapter was built around this
     * same list object. If the service is not bound yet, onServiceConnected hands the list over
     * instead. An empty result leaves the service's playlist as it was.
     */
    private SongLoader.Callback trackListener = new SongLoader.Callback() {
        @Override
        public void onSongsLoaded(List<ContactInfo> list) {
            tracks.clear();
            tracks.addAll(list);
            adapter.refresh();

            if (playerService != null && tracks.size() > 0) {
                playerService.setPlaylist(tracks);
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the in-process LocalBinder this service returns.
            playerService = ((MusicPlayerService.LocalBinder) service).getService();
            playerService.setListener(playerListener);

            // Covers songs that finished loading before the bind completed.
            if (tracks.size() > 0) {
                playerService.setPlaylist(tracks);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private MusicPlayerService.PlaybackListener playerListener = new MusicPlayerService.PlaybackListener() {
        @Override
        public void onPlaybackStarted() {
            view.setPlaying(true);
            view.setCoverRotating(true);
        }

        @Override
        public void onProgressChanged(int currentPosition, int duration) {
            if (!seeking) {
                view.setProgressTime(currentPosition, duration);
            }
        }

        @Override
        public void onTrackChanged(int index, String title, String artist) {
            // All flags are reset first, so exactly one item, the current track, carries the
            // playing flag.
            for (ContactInfo item : tracks) {
                item.setPlaying(false);
            }
            // index must be a position in tracks, the same list handed to setPlaylist.
            tracks.get(index).setPlaying(true);
            adapter.refresh();

            // The cover is read from the track's file path on every track change.
            Bitmap cover = ColorUtils.extractAlbumArt(tracks.get(index).getPath());
            view.showAlbumArt(cover);
            view.showSong(title, artist);

            // Example: a tap on item 3 sets selectedByUser, so onTrackChanged(3) does not scroll
            // and then clears the flag; a later playNext to 4 finds the flag false and scrolls to
            // 4.
            if (!selectedByUser) {
                view.scrollToTrack(index);
            }
            selectedByUser = false;
        }

        @Override
        public void onPlaybackPaused() {
            view.setPlaying(false);
            view.setCoverRotating(false);
        }

        @Override
        public void onSameTrackSelected() {
            // No track change follows, so the tap's flag is cleared here.
            selectedByUser = false;
            view.showNowPlaying();
        }
    };

    public MusicPresenter(MusicView view) {
        this.view = view;
        // view must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) view;
        // The loader gets its callback now, but tracks exists only after onCreate, so loading must
        // not start before onCreate.
        this.musicLoader = new SongLoaderImpl(trackListener);
    }

    @Override
    public void onCreate() {
        tracks = new ArrayList<>();
        adapter = new MusicListAdapter(tracks);
        adapter.setOnItemClickListener(new MusicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps made before the service connects are ignored.
                if (playerService != null) {
                    selectedByUser = true;
                    playerService.setCurrentIndex(position);
                }
            }
        });
        view.setAdapter(adapter);

        Intent intent = new Intent(activity, MusicPlayerService.class);
        // Starting the service as well as binding it keeps it running after unbindService in
        // release.
        activity.startService(intent);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void seekTo(int progress) {
        // Cleared even without a service, so progress updates are shown again after the drag ends.
        seeking = false;

        if (playerService != null) {
            playerService.seekTo(progress);
        }
    }

    @Override
    public void onSeeking(int progress, int max) {
        seeking = true;
        // Shows the dragged position at once, without touching playback.
        view.setProgressTime(progress, max);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0 is the request code used in loadSongs.
        if (requestCode == 0) {
            // Checks the current permission state rather than reading grantResults.
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PermissionChecker.PERMISSION_GRANTED) {
                musicLoader.load();
            } else {
                view.showStoragePermissionRationale();
            }
        }
    }

    @Override
    public void loadSongs() {
        if (PermissionChecker.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PermissionChecker.PERMISSION_GRANTED) {
            musicLoader.load();
        } else {
            // Request code 0 routes the answer to the branch in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void release() {
        // Undoes the setListener done in onServiceConnected, then the bind done in onCreate.
        playerService.clearListener();
        activity.unbindService(serviceConnection);
    }

    @Override
    public void playOrPause() {
        if (playerService != null) {
            // Any state other than PLAYING starts playback.
            if (playerService.getPlayState() == MusicPlayerService.PlayState.PLAYING) {
                playerService.pause();
            } else {
                playerService.play();
            }
        }
    }

    @Override
    public void playNext() {
        if (playerService != null) {
            playerService.playNext();
        }
    }

    @Override
    public void playPrevious() {
        if (playerService != null) {
            playerService.playPrevious();
        }
    }
}
