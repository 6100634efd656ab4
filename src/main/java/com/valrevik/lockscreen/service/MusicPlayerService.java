/*
 * Plays a playlist of tracks as a foreground service with a custom notification. The
 * notification's play/pause and next buttons send intents back into onStartCommand with action
 * codes 100 and 200. Bound clients get the instance through LocalBinder, hand it a list with
 * setPlaylist, then drive it with play, pause, seekTo, setCurrentIndex, playNext and playPrevious.
 * playState decides what play does: STOP resets and prepares the track at currentIndex
 * asynchronously, and the prepared callback starts it, restores a saved position and calls
 * refreshUi to update the listener and notification. A background ProgressThread polls every 500
 * ms and saves the position to SettingsStore, which onCreate and setPlaylist read back to restore
 * the last track.
 */
package com.valrevik.lockscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.bean.ContactInfo;
import com.valrevik.lockscreen.util.ColorUtils;
import com.valrevik.lockscreen.util.SettingsStore;
import com.valrevik.lockscreen.ui.MusicPlayerActivity;

import java.io.IOException;
import java.util.List;

/**
 * Function：提供音乐播放和操作的前台Service
 */
public class MusicPlayerService extends Service {
    /**
     * Created in onCreate and released in onDestroy. The one instance is reused for every track
     * through reset, so it must not be used after onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Starts as STOP, so the first play() prepares a track instead of calling start() on an
     * unprepared player.
     */
    private PlayState playState = PlayState.STOP;
    /**
     * Null until setPlaylist runs. play, playNext and playPrevious do nothing while it is null.
     */
    private List<ContactInfo> playlist;
    /**
     * Index into playlist. setPlaylist moves it to the saved track, and playNext and playPrevious
     * wrap it around the ends.
     */
    private int currentIndex;
    private NotificationManager notificationManager;
    /**
     * Reposted under id 1 after each change to remoteViews, because changes to RemoteViews only
     * reach the status bar when notify is called again.
     */
    private Notification notification;
    /**
     * Set from onDestroy and read by ProgressThread on another thread; volatile so the loop sees
     * the write. One per service, so a service created again gets a running progress thread.
     */
    public volatile boolean destroyed = false;
    /**
     * Saved position in milliseconds, read in onCreate. onPrepared applies it once and then sets
     * it to zero.
     */
    private int resumePosition;
    private ProgressThread progressThread;

    private RemoteViews remoteViews;
    /**
     * Dark icon variants by default. startForegroundNotification swaps in the light ones when
     * ColorUtils.isLightTheme is true, and later icon updates use whichever set was chosen.
     */
    private int playIcon = R.mipmap.ic_notification_music_play_dark;
    private int pauseIcon = R.mipmap.ic_notification_music_pause_dark;
    private int nextIcon = R.mipmap.ic_notification_music_next_dark;

    //region通过LocalBinder让绑定方直接获取Service实例
    /**
     * Inner class that allows binder implement inner class can get Service
     * on-the-fly to communicate with Service.
     */
    public class LocalBinder extends Binder {
        public MusicPlayerService getService() {
            // Hands out the service object itself, so this only works for clients running in the
            // same process.
            return MusicPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
    //endregion

    //region声明音乐播放状态枚举类型和播放Activity中暴露给用户播放状态改变的接口
    /**
     * Enum object that can be PLAYING, PAUSE, or STOP
     */
    public enum PlayState {
        PLAYING, PAUSE, STOP;
    }

    /**
     * Interface that notice Activity do something when playing state was
     * changed.
     */
    public interface PlaybackListener {
        /**
         * onProgressChanged is also called from ProgressThread rather than the main thread, so
         * implementations that touch views must post to the main thread.
         */
        void onTrackChanged(int index, String name, String artist);

        void onPlaybackStarted();

        void onProgressChanged(int currentPosition, int totalTime);

        void onPlaybackPaused();

        void onSameTrackSelected();
    }

    /**
     * A single listener at most. Each call site checks it for null, and clearListener sets it to
     * null.
     */
    private PlaybackListener listener;
    //endregion

    @Override
    public void onCreate() {
        mediaPlayer = new MediaPlayer();
        progressThread = new ProgressThread();
        // The thread loops until destroyed is set. It only touches the player while playState is
        // PLAYING.
        progressThread.start();
        resumePosition = SettingsStore.getInt("LAST_PLAYED_MUSIC_POSITION");
        // Builds the notification and makes the service foreground, which also sets remoteViews
        // and notificationManager before any play or pause call uses them.
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // Stops the progress loop, which notices the flag within one 500 ms sleep.
        destroyed = true;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // -1 when there is no extra, for example on a sticky restart, so neither branch runs.
            int action = intent.getIntExtra("KEY_ACTION", -1);
            if (action == 100) {
                if (playState == PlayState.PLAYING) {
                    pause();
                } else {
                    play();
                }
            } else if (action == 200) {
                playNext();
            }
        }
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent, which is why the intent is checked for null.
        return START_STICKY;
    }

    /**
     * 开启前台Service，显示不可移除的Notification，保持APP常驻后台不被回收，同时提供播放控制的快捷入口
     */
    private void startForegroundNotification() {
        // 点击Notification，返回APP界面的Intent
        Intent activityIntent = new Intent(this, MusicPlayerActivity.class);
        PendingIntent activityPendingIntent = PendingIntent.getActivity(this, 0,
                activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // "Play/Pause"按钮点击后发送到Service的Intent
        Intent playIntent = new Intent(this, MusicPlayerService.class);
        playIntent.putExtra("KEY_ACTION", 100);
        PendingIntent playPendingIntent = PendingIntent.getService(this, 1,
                playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // “Forward”按钮点击后发送到Service的Intent
        Intent forwardIntent = new Intent(this, MusicPlayerService.class);
        forwardIntent.putExtra("KEY_ACTION", 200);
        // The play and forward intents differ only in their extras, which PendingIntent matching
        // ignores. The distinct request codes 1 and 2 keep them separate, and FLAG_UPDATE_CURRENT
        // refreshes their extras.
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 2,
                forwardIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 自定义通知栏布局，设置点击事件
        remoteViews = new RemoteViews(getPackageName(), R.layout.view_remote_music_player);
        remoteViews.setOnClickPendingIntent(R.id.iv_remote_play, playPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_remote_next, nextPendingIntent);

        // A light system theme gets light icons with white and grey text. pauseIcon is only
        // switched here and is shown later by play and refreshUi.
        if (ColorUtils.isLightTheme(this)) {
            playIcon = R.mipmap.ic_notification_music_play;
            pauseIcon = R.mipmap.ic_notification_music_pause;
            nextIcon = R.mipmap.ic_notification_music_next;

            remoteViews.setImageViewResource(R.id.iv_remote_play, playIcon);
            remoteViews.setImageViewResource(R.id.iv_remote_next, nextIcon);
            remoteViews.setTextColor(R.id.tv_remote_title, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_remote_artist, Color.parseColor("#cccccc"));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(remoteViews)
                .setContentIntent(activityPendingIntent);

        // From Android 8.0 a notification must name a channel. The channel id is the package name
        // plus "_1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName() + "_1";
            String channelName = getPackageName() + "_channel";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        notification = builder.build();
        // The same id 1 is reused by every later notify call, so those calls replace this
        // notification.
        startForeground(1, notification);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * 播放
     */
    public void play() {
        if (playlist != null) {
            // Resuming from PAUSE keeps the current position and skips preparing. When the player
            // is already PLAYING, play() does nothing.
            if (playState == PlayState.PAUSE) {
                mediaPlayer.start();
                playState = PlayState.PLAYING;
                if (listener != null) {
                    listener.onPlaybackStarted();
                }

                remoteViews.setImageViewResource(R.id.iv_remote_play, pauseIcon);
                notificationManager.notify(1, notification);
            } else if (playState == PlayState.STOP) {
                try {
                    // reset returns the player to idle, which setDataSource needs on a player that
                    // has played before. The prepared listener set in setPlaylist starts playback
                    // once prepareAsync finishes.
                    mediaPlayer.reset();
                    // The string from getPath() is parsed as the track URI; refreshUi passes the
                    // same string to extractAlbumArt.
                    String musicUriStr = playlist.get(currentIndex).getPath();
                    Uri musicUri = Uri.parse(musicUriStr);
                    mediaPlayer.setDataSource(this, musicUri);
                    mediaPlayer.prepareAsync();
                } catch (IOException exception) {
                    // On failure playState stays STOP, so the next play() tries the same track
                    // again.
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * 统一封装所有UI操作的方法
     */
    private void refreshUi(ContactInfo musicInfo, int position) {
        //刷新Activity的View
        if (listener != null) {
            // Order: track identity first, then position against its duration, then the play or
            // pause state.
            listener.onTrackChanged(currentIndex, musicInfo.getName(), musicInfo.getArtist());
            listener.onProgressChanged(position, musicInfo.getDuration());
            if (playState == PlayState.PLAYING) {
                listener.onPlaybackStarted();
            } else {
                listener.onPlaybackPaused();
            }
        }

        //刷新通知栏的View
        if (remoteViews != null) {
            // The button shows the action a tap will take: the pause icon while playing, otherwise
            // the play icon.
            if (playState == PlayState.PLAYING) {
                remoteViews.setImageViewResource(R.id.iv_remote_play, pauseIcon);
            } else {
                remoteViews.setImageViewResource(R.id.iv_remote_play, playIcon);
            }
            Bitmap bitmap = ColorUtils.extractAlbumArt(musicInfo.getPath());
            if (bitmap == null) {
                // Tracks without embedded art get the bundled default cover.
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_music_cover_default);
            }
            remoteViews.setImageViewBitmap(R.id.iv_remote_album_cover, bitmap);
            remoteViews.setTextViewText(R.id.tv_remote_title, musicInfo.getName());
            remoteViews.setTextViewText(R.id.tv_remote_artist, musicInfo.getArtist());
            notificationManager.notify(1, notification);
        }
    }

    /**
     * 设置当前播放音乐位置
     */
    public void setCurrentIndex(int musicPosition) {
        // Picking a different index forces STOP, so play() resets and prepares it. Picking the
        // current index, for example 3 again while on 3, does not restart the track and only calls
        // onSameTrackSelected.
        if (currentIndex != musicPosition) {
            currentIndex = musicPosition;
            playState = PlayState.STOP;
            play();
        } else {
            if (listener != null) {
                listener.onSameTrackSelected();
            }
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setPlaylist(List<ContactInfo> musicBeanList) {
        playlist = musicBeanList;
        // 播放完成后自动播放下一首
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finishing a track advances automatically and wraps to the first track after the
                // last.
                playNext();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playState = PlayState.PLAYING;
                //恢复上次播放时的进度
                // The saved position belongs to the saved track only.
                if (playlist.get(currentIndex).getId() == SettingsStore.getLong("LAST_PLAYED_MUSIC_ID")) {
                    // The seek comes after start. Example: saved id 42 with saved position 30000
                    // seeks the first preparation of track 42 to 30 s.
                    mp.seekTo(resumePosition);
                }
                // Cleared so that any later preparation, including replaying the same track,
                // starts from 0.
                resumePosition = 0;

                ContactInfo musicInfo = playlist.get(currentIndex);
                // Reports position 0 even when a seek was just made. ProgressThread corrects it on
                // its next tick.
                refreshUi(musicInfo, 0);

                //保存当前播放歌曲记录
                SettingsStore.putLong("LAST_PLAYED_MUSIC_ID", musicInfo.getId());
            }
        });
        ContactInfo musicInfo = null;
        int progress = 0;
        long lastPlayedMusicId = SettingsStore.getLong("LAST_PLAYED_MUSIC_ID");
        int lastPlayedPosition = SettingsStore.getInt("LAST_PLAYED_MUSIC_POSITION");
        // A saved id of 0 counts as no saved track, and then the first track is shown at position
        // 0. Otherwise currentIndex moves to the matching track, and the saved position is used.
        if (lastPlayedMusicId != 0) {
            for (int i = 0; i < playlist.size(); i++) {
                if (playlist.get(i).getId() == lastPlayedMusicId) {
                    musicInfo = playlist.get(i);
                    currentIndex = i;
                    break;
                }
            }
            progress = lastPlayedPosition;
        } else if (playlist.size() > 0) {
            musicInfo = playlist.get(0);
        }
        // 上次播放的歌曲已不在列表中时不刷新界面
        if (musicInfo != null) {
            refreshUi(musicInfo, progress);
        }
    }

    public void pause() {
        // Does nothing unless the player is actually playing, for example while it is still
        // preparing or already paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playState = PlayState.PAUSE;
            if (listener != null) {
                listener.onPlaybackPaused();
            }

            remoteViews.setImageViewResource(R.id.iv_remote_play, playIcon);
            notificationManager.notify(1, notification);
        }

    }

    public void seekTo(int position) {
        // Position is in milliseconds and goes straight to the player without checking playState.
        mediaPlayer.seekTo(position);
    }

    public void playNext() {
        if (playlist != null) {
            // Wraps forward: with 5 tracks, index 4 becomes 5 and then 0.
            currentIndex++;
            if (currentIndex >= playlist.size()) {
                currentIndex = 0;
            }
            playState = PlayState.STOP;
            play();
        }
    }

    public void playPrevious() {
        if (playlist != null) {
            currentIndex--;
            // Wraps backward: index 0 becomes -1 and then size - 1.
            if (currentIndex < 0) {
                currentIndex = playlist.size() - 1;
            }
            playState = PlayState.STOP;
            play();
        }
    }

    public PlayState getPlayState() {
        return playState;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * 异步线程每个500ms更新一次播放进度，并且持续化当前sound position
     */
    class ProgressThread extends Thread {
        @Override
        public void run() {
            while (!destroyed) {
                try {
                    if (playState == PlayState.PLAYING) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        // Progress is reported and persisted only while a listener is attached and
                        // the player is actually playing. The listener is read once, as the
                        // activity may clear it meanwhile.
                        PlaybackListener current = listener;
                        if (current != null && mediaPlayer.isPlaying()) {
                            current.onProgressChanged(currentPosition, mediaPlayer.getDuration());
                            // Saved every 500 ms while playing. onCreate reads it back as
                            // resumePosition.
                            SettingsStore.putInt("LAST_PLAYED_MUSIC_POSITION", currentPosition);
                        }
                    }
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt is only logged. The loop keeps going until destroyed is set.
                    e.printStackTrace();
                }
            }
        }
    }

}
