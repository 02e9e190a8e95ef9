// Stands in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), which no Maven
// registry serves. A plain stand-in (no player engine is built): written for this app's calls (setUp,
// startPlayLogic, onVideoPause/Resume, setVideoAllCallBack, thumbImageView, titleTextView, backButton,
// fullscreenButton, startWindowFullscreen). A view that shows the thumb image, the title, back and
// fullscreen buttons, and, once playback is asked for, a note that video cannot be played here. No video is
// shown and no callback is made.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a weak reference to every instance so releaseAll can reach them. Unlike the library's
 * player, asking to play only reveals a notice, and pause, resume, caching and fullscreen do
 * nothing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private static final List<WeakReference<StandardGSYVideoPlayer>> PLAYERS = new ArrayList<>();

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final TextView noticeView;
    private View thumbImageView;
    private VideoAllCallBack videoAllCallBack;
    private String url;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        int button = (int) (40 * getResources().getDisplayMetrics().density);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        noticeView = new TextView(context);
        noticeView.setTextColor(Color.WHITE);
        noticeView.setBackgroundColor(Color.parseColor("#99000000"));
        noticeView.setPadding(pad, pad, pad, pad);
        noticeView.setText("无法播放视频");
        noticeView.setVisibility(GONE);
        addView(noticeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(button, button, Gravity.TOP | Gravity.START));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(button + pad, pad, pad, pad);
        addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(button, button, Gravity.BOTTOM | Gravity.END));

        synchronized (PLAYERS) {
            PLAYERS.add(new WeakReference<>(this));
        }
    }

    /** Stops every player stand-in (GSYVideoManager.releaseAllVideos). */
    public static void releaseAll() {
        synchronized (PLAYERS) {
            for (Iterator<WeakReference<StandardGSYVideoPlayer>> it = PLAYERS.iterator(); it.hasNext(); ) {
                StandardGSYVideoPlayer p = it.next().get();
                if (p == null) {
                    it.remove();
                } else {
                    p.noticeView.setVisibility(GONE);
                }
            }
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored, and the result is always true whatever the url.
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        noticeView.setVisibility(VISIBLE);
    }

    /**
     * Empty here, while the library pauses playback; onVideoResume below is empty for the same
     * reason.
     */
    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            thumbContainer.addView(view);
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The stand-in has no fullscreen window: it stays where it is. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The library returns a separate fullscreen player; here the returned player is this same
        // view, so settings made on it change the inline one.
        return this;
    }
}
