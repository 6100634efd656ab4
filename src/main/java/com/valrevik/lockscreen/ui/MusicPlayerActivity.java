/*
 * Music player screen that shows a two-page pager, now-playing controls and a track list, and
 * renders whatever a MusicPresenter tells it through the MusicView callbacks. The presenter is
 * built in onCreate, asked to load songs on every onStart and released in onDestroy; button
 * clicks, seek-bar moves and permission results are forwarded to it. The page views do not exist
 * until setAdapter runs, which creates the progress handler, inflates the pages, wires the
 * controls and starts the ad load in that order, so progress, song and cover updates must come
 * after it. Progress updates are queued to a Handler and applied in its handleMessage.
 */
package com.valrevik.lockscreen.ui;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valrevik.lockscreen.R;
import com.valrevik.lockscreen.base.BaseActivity;
import com.valrevik.lockscreen.adapter.HorizontalLineDecoration;
import com.valrevik.lockscreen.adapter.MusicListAdapter;
import com.valrevik.lockscreen.adapter.TitledViewPagerAdapter;
import com.valrevik.lockscreen.dialog.DialogUtils;
import com.valrevik.lockscreen.image.CircleCropTransformation;
import com.valrevik.lockscreen.image.ImageLoader;
import com.valrevik.lockscreen.presenter.SettingsView;
import com.valrevik.lockscreen.presenter.MusicPresenter;
import com.valrevik.lockscreen.util.DensityUtil;
import com.valrevik.lockscreen.view.MusicView;
import com.astuetz.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayerActivity extends BaseActivity implements View.OnClickListener, MusicView {

    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ad_view)
    AdView mAdView;
    ImageView playButton;
    ImageView previousButton;
    ImageView nextButton;
    TextView currentTimeText;
    AppCompatSeekBar progressBar;
    TextView totalTimeText;
    ImageView coverView;
    TextView titleView;
    TextView artistView;
    /**
     * Created in setAdapter; setProgressTime must not be called before that.
     */
    private Handler progressHandler;
    /**
     * Index 0 is the now-playing page, index 1 the track list.
     */
    private List<View> pageViews;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SettingsView presenter;
    /**
     * Kept so a running spin can be cancelled before a new one starts and when the activity is
     * destroyed.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Static with a weak reference, so queued messages do not keep the activity strongly
     * reachable.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<MusicPlayerActivity> activityRef;
        public ProgressHandler(MusicPlayerActivity activity) {
            activityRef = new WeakReference<MusicPlayerActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message: arg1 carries elapsed and arg2 total time, both in
            // milliseconds.
            switch (msg.what) {
                case 0: {
                    int progress = msg.arg1;
                    int duration = msg.arg2;

                    // Max is reset on every update, so a track with a new duration rescales the
                    // bar.
                    activityRef.get().progressBar.setMax(duration);
                    activityRef.get().progressBar.setProgress(progress);

                    // Times are formatted as mm:ss, elapsed time whatever the time zone.
                    activityRef.get().currentTimeText.setText(DateUtils.formatElapsedTime(progress / 1000));
                    // Example: a duration of 75000 ms becomes 75 s and is shown as 01:15.
                    activityRef.get().totalTimeText.setText(DateUtils.formatElapsedTime(duration / 1000));
                    break;
                }
            }
        }
    }

    @Override
    public void showNowPlaying() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void showStoragePermissionRationale() {
        DialogUtils.createRationaleDialog(this, getString(R.string.permission_storage)).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the three now-playing buttons register this listener.
            case R.id.iv_play: {
                presenter.playOrPause();
                break;
            }
            case R.id.iv_pre: {
                presenter.playPrevious();
                break;
            }
            case R.id.iv_next: {
                presenter.playNext();
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_player;
    }
    /**
     * Page order matters: showNowPlaying() switches to index 0, which must be the now-playing
     * view. Control fields are found here, so bindControls must run after this.
     */
    private void setupPages(MusicListAdapter adapter) {
        pageViews = new ArrayList<>();

        View nowPlayingView = LayoutInflater.from(this).inflate(
                R.layout.view_now_playing_music, null);
        pageViews.add(nowPlayingView);

        playButton = nowPlayingView.findViewById(R.id.iv_play);
        previousButton = nowPlayingView.findViewById(R.id.iv_pre);
        nextButton = nowPlayingView.findViewById(R.id.iv_next);
        currentTimeText = nowPlayingView.findViewById(R.id.tv_current_duration);
        progressBar = nowPlayingView.findViewById(R.id.seek_bar);
        totalTimeText = nowPlayingView.findViewById(R.id.tv_total_duration);
        coverView = nowPlayingView.findViewById(R.id.iv_cover);
        titleView = nowPlayingView.findViewById(R.id.tv_title);
        artistView = nowPlayingView.findViewById(R.id.tv_artist);

        recyclerView = new RecyclerView(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        HorizontalLineDecoration lineDecoration = new HorizontalLineDecoration(this);
        recyclerView.addItemDecoration(lineDecoration);

        recyclerView.setAdapter(adapter);

        pageViews.add(recyclerView);
        TitledViewPagerAdapter pagerAdapter = new TitledViewPagerAdapter(pageViews);
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setViewPager(mViewPager);
    }

    /**
     * Dragging reports each user-made position through onSeeking; the actual seek is sent once,
     * when the finger lifts.
     */
    private void bindControls() {
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Handler updates call setProgress as well; the fromUser check keeps those from
                // being echoed back to the presenter.
                if (fromUser) {
                    presenter.onSeeking(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.seekTo(seekBar.getProgress());
            }
        });
    }

    private void setupAd() {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad view is made visible only once an ad has loaded.
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    @Override
    public void scrollToTrack(int playIndex) {
        // Example: with rows 3 to 8 visible, advanceIndex is 4, so track 5 becomes scroll target 9
        // and the list moves down past it; a track above the view, such as 1, is scrolled to
        // directly. With no rows visible both positions are -1 and advanceIndex is -1, so track 0
        // becomes -1 and is clamped to 0.
        int firstItemIndex = layoutManager.findFirstVisibleItemPosition();
        int lastItemIndex = layoutManager.findLastVisibleItemPosition();
        int advanceIndex = lastItemIndex - firstItemIndex - 1;

        if (playIndex >= firstItemIndex) {
            playIndex += advanceIndex;
        }
        if (playIndex < 0) {
            playIndex = 0;
        }
        recyclerView.scrollToPosition(playIndex);
    }

    @Override
    public void setProgressTime(int progress, int duration) {
        // The update is queued as message 0 and applied later in ProgressHandler.handleMessage,
        // not on the views here.
        Message message = progressHandler.obtainMessage(0);
        message.arg1 = progress;
        message.arg2 = duration;
        progressHandler.sendMessage(message);
    }

    @Override
    public void showAlbumArt(Bitmap bitmap) {
        // The bitmap skips the disk cache and is cropped to a circle sized to the cover view's
        // current width, with a 4 dp green border; the default cover shows until loading ends.
        ImageLoader.with(this).load((Object) bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).
                placeholder(R.mipmap.ic_music_cover_default).
                transform(new CircleCropTransformation(this, coverView.getWidth(),
                        DensityUtil.dpToPx(4.0F), getResources().getColor(R.color.green)))
                .into(coverView);
    }

    @Override
    public void setAdapter(MusicListAdapter adapter) {
        // Order matters: the handler must exist before progress updates, and setupPages creates
        // the views that bindControls and the other callbacks use.
        progressHandler = new ProgressHandler(this);
        setupPages(adapter);
        bindControls();
        setupAd();
    }

    @Override
    public void showSong(String title, String artist) {
        titleView.setText(title);
        artistView.setText(artist);
    }

    @Override
    public void setPlaying(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.mipmap.ic_music_pause);
        } else {
            playButton.setImageResource(R.mipmap.ic_music_play);
        }
    }

    @Override
    public void setCoverRotating(boolean rotating) {
        if (rotating) {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            // Each start spins from the current angle, so a paused cover resumes where it stopped
            // instead of snapping back.
            rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation",
                    coverView.getRotation(), coverView.getRotation() + 359);
            // Restarting from the start value at linear speed makes consecutive turns join without
            // easing.
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            // One turn takes 10 s and repeats forever until setCoverRotating(false).
            rotateAnimator.setDuration(10 * 1000);
            rotateAnimator.start();
        } else {
            if (rotateAnimator != null) {
                // Cancelling leaves the cover at its current angle, which the next start spins
                // from.
                rotateAnimator.cancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MusicPresenter(this);
        presenter.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // The animator is cancelled so it stops updating the cover view; the presenter is released
        // after.
        presenter.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the background.
        presenter.loadSongs();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
