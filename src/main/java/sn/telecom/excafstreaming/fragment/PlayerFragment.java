/*
 * Plays channels from the local channel database in a video view and turns touch gestures into
 * playback and layout changes. The host picks a channel with startChannel before the view is
 * created. onCreateView wires up the gestures and player callbacks, then loadUIElements hands the
 * chosen URI to the view. Taps toggle play and pause, and horizontal swipes step through channels
 * with wraparound. A downward swipe shrinks the view into a corner box or, when it is already
 * shrunk, asks the host to close it. The gesture handlers and layout methods share the flags
 * PlayerResized, PlayerClosed and PlayerPlaying, and state changes are reported through
 * PlayerFragmentListener.
 */
package sn.telecom.excafstreaming.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.EMVideoView;
import com.devbrackets.android.exomedia.listener.ExoPlayerListener;

import java.util.List;

import sn.telecom.excafstreaming.OnSwipeTouchListener;
import sn.telecom.excafstreaming.R;
import sn.telecom.excafstreaming.db.ChainesDataSource;
import sn.telecom.excafstreaming.db.models.ChannelDb;

public class PlayerFragment extends Fragment {

    /**
     * Receives the player's state changes; register it before the view is created so the initial
     * full-screen notice reaches it.
     */
    private PlayerFragmentListener listener;

    public void registerForListener(PlayerFragmentListener listener) {
        this.listener = listener;
    }


    public interface PlayerFragmentListener {
        void onPlayerFullScreenListener();
        void onPlayerResizedListener();
        void onPlayerCloseListener();
        void onPlayerStartListener();
        void onPlayerStopListener();
        /**
         * Gets the MediaPlayer error codes unchanged from the video view's error listener.
         */
        void onPlayerErrorListener(int what, int extra);
    }



    private static final String LINK_TOKEN_STR = "###SECURELINK###";

    /**
     * Index into dbValues of the channel currently loaded; startChannel sets it.
     */
    private int PlayerChannel;
    private int totalChannels;

    /**
     * Label of the current channel, shown beside its number in the channel title.
     */
    private String videoCmd = "";
    private String apiToken = "";

    /**
     * True while the player sits in the small corner box; taps and swipes change meaning on this
     * flag.
     */
    private boolean PlayerResized = false;
    private boolean PlayerClosed = false;
    /**
     * Whether playback was last started rather than paused; it gates the buffering spinner and
     * decides which control button appears.
     */
    private boolean PlayerPlaying = false;

    private List<ChannelDb> dbValues;
    private TextView ChannelTitle;
    private Runnable hideChannelLabel;
    private Runnable hidePauseBtn;

    private ProgressBar PlayerProgressBar;
    private EMVideoView emVideoView;

    private ImageView PlayBtn;
    private ImageView PauseBtn;
    private ImageView ResizeBtn;

    /**
     * Two handlers let the title timer and the pause-button timer be cancelled independently,
     * since removeCallbacksAndMessages(null) clears everything queued on its handler.
     */
    private Handler channelTitleHandler = new Handler();
    private Handler playerBtnHandler = new Handler();

    private Uri videoSrc;
    private FrameLayout playerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the channel list here so onCreateView can read its size; a list passed to
        // setDbValues before this point is replaced.
        initDb();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wraparound in toggleChannel depends on this count, taken once when the view is
        // built.
        totalChannels = dbValues.size();

        playerFragment = (FrameLayout) inflater.inflate(R.layout.player_fragment, container, false);



        playerFragment.setOnTouchListener(new OnSwipeTouchListener(getActivity()){
            @Override
            public void onClick() {
                // In full screen a tap toggles playback; when shrunk, a tap restores full screen.
                if (!PlayerResized && !PlayerClosed) {
                    if (emVideoView.isPlaying()) {
                        streamPause();
                    } else {
                        streamPlay(true);
                    }
                } else if (PlayerResized && !PlayerClosed) {
                    displayPlayer();
                }
            }

            @Override
            public void onSwipeDown() {
                // The first downward swipe shrinks the player; a second one, or a sideways swipe
                // while shrunk, asks the host to close it.
                if (!PlayerResized) {
                    resizePlayer();
                } else {
                    listener.onPlayerCloseListener();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (!PlayerResized) {
                    toggleChannel(true);
                } else {
                    listener.onPlayerCloseListener();
                }
            }

            @Override
            public void onSwipeUp() {
                if (PlayerResized) {
                    displayPlayer();
                }
            }

            @Override
            public void onSwipeRight() {
                if (!PlayerResized) {
                    toggleChannel(false);
                } else {
                    listener.onPlayerCloseListener();
                }
            }
        });


        ChannelTitle = (TextView) playerFragment.findViewById(R.id.playerFragmentChannelLabel);

        PlayerProgressBar = (ProgressBar) playerFragment.findViewById(R.id.playerFragmentChannelProgressBar);
        PlayBtn = (ImageView) playerFragment.findViewById(R.id.playerFragmentChannelPlayBtn);
        PauseBtn = (ImageView) playerFragment.findViewById(R.id.playerFragmentChannelPauseBtn);
        ResizeBtn = (ImageView) playerFragment.findViewById(R.id.playerFragmentChannelResizeBtn);

        hideChannelLabel = new Runnable() {
            public void run() {
                ChannelTitle.setVisibility(View.GONE);
            }
        };

        hidePauseBtn = new Runnable() {
            public void run() {
                PauseBtn.setVisibility(View.GONE);
            }
        };


        emVideoView = (EMVideoView) playerFragment.findViewById(R.id.playerVideoViewOnly);

        emVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onPlayerErrorListener(what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call its
                // completion listener.
                return true;
            }
        });

        emVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts as soon as the source is prepared, without the pause-button flash that
                // taps get.
                streamPlay(false);
            }
        });

        emVideoView.addExoPlayerListener(new ExoPlayerListener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner follows buffering only while playing, so a paused stream does not
                // show it.
                if (PlayerPlaying) {
                    // state 4: player ready
                    if (playWhenReady && playbackState == 4) {
                        hide(PlayerProgressBar);
                    } else {
                        show(PlayerProgressBar);
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

            }
        });


        // Uses the videoSrc from a startChannel call made before the view existed.
        loadUIElements(PlayerChannel);
        ShowPlayerControlBtn();

        if (listener != null) {
            listener.onPlayerFullScreenListener();
        }

        return playerFragment;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and starting again in onResume ties playback to the fragment being in the
        // foreground.
        emVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        emVideoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    private void show(View... views) {
        for (View view: views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hide(View... views) {
        for (View view: views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Marks playback as active and starts the view; clickEvent true adds a one-second pause-button
     * flash for a tap.
     */
    private void streamPlay(boolean clickEvent) {
        PlayerPlaying = true;
        hide(PlayerProgressBar, PlayBtn);
        emVideoView.start();
        if (clickEvent) {
            // Clearing any pending hide first gives each tap a full second of pause-button
            // display.
            playerBtnHandler.removeCallbacksAndMessages(null);
            show(PauseBtn);
            playerBtnHandler.postDelayed(hidePauseBtn, 1000);
        }

        if (listener != null) {
            listener.onPlayerStartListener();
        }
    }

    private void streamPause() {
        PlayerPlaying = false;
        emVideoView.pause();
        show(PlayBtn);
    }

    /**
     * Wraps around the list: with 10 channels, next from index 9 gives 0 and previous from 0 gives
     * 9. startChannel must run before loadUIElements, which reads the source and label that
     * startChannel sets.
     */
    private void toggleChannel(boolean next) {
        int channelToLoad;

        if (next) {
            channelToLoad = (PlayerChannel < totalChannels - 1) ? (PlayerChannel + 1) : 0;
        } else {
            channelToLoad = (PlayerChannel > 0) ? (PlayerChannel - 1) : (totalChannels - 1);
        }
        HidePlayerControlBtn();
        startChannel(channelToLoad);
        loadUIElements(channelToLoad);
    }

    private void HidePlayerControlBtn() {
        hide(PlayBtn, PauseBtn);
    }

    /**
     * While playing, the pause button flashes for one second; otherwise the play button stays up
     * until playback starts.
     */
    private void ShowPlayerControlBtn() {
        if (PlayerPlaying) {
            playerBtnHandler.removeCallbacksAndMessages(null);
            show(PauseBtn);
            playerBtnHandler.postDelayed(hidePauseBtn, 1000);
        } else {
            show(PlayBtn);
        }

    }

    private void ShowResizeBtn() {
        show(ResizeBtn);
    }

    private void HideResizeBtn() {
        hide(ResizeBtn);
    }

    /**
     * Shows the spinner until the player reports ready, hands the current source to the view, and
     * shows the title for two seconds.
     */
    private void loadUIElements(int channelAtPos) {
        show(PlayerProgressBar);

        emVideoView.setVideoURI(videoSrc);
        emVideoView.requestFocus();

        // Numbers are one-based and zero-padded: index 4 with label X gives "05 X".
        String channelLabelAndCmd = String.format("%02d %s", (channelAtPos + 1), videoCmd);
        ChannelTitle.setText(channelLabelAndCmd);
        channelTitleHandler.removeCallbacksAndMessages(null);
        show(ChannelTitle);
        channelTitleHandler.postDelayed(hideChannelLabel, 2000);
    }

    /**
     * Only records the channel; playback changes once loadUIElements passes the new source to the
     * view. The position must lie within dbValues.
     */
    public void startChannel(int position) {
        PlayerChannel = position;

        ChannelDb channel = dbValues.get(position);
        String channelLink = channel.getLink();
        String channelLabel = channel.getLabel();
        videoSrc = Uri.parse(channelLink);
        videoCmd = channelLabel;

    }

    public void setDbValues(List<ChannelDb> dbValues) {
        this.dbValues = dbValues;
    }

    public void setToken(String token) {
        apiToken = token;
    }

    public void stopPlayer() {
        // Resets the video view first, then tells the host.
        emVideoView.reset();

        if (listener != null) {
            listener.onPlayerStopListener();
        }
    }

    /**
     * Restores the full-screen layout and clears the shrunk flags, then shows the view in case the
     * host hid it.
     */
    public void displayPlayer() {
        PlayerResized = false;
        PlayerClosed = false;
        HideResizeBtn();
        ShowPlayerControlBtn();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerFragment.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, 0);
        playerFragment.setLayoutParams(params);

        show(playerFragment);

        if (listener != null) {
            listener.onPlayerFullScreenListener();
        }
    }

    /**
     * Sizes the box from the shorter screen side. On 1080 by 1920 pixels the width is 1080/2-10 =
     * 530 and the height is 530*0.75 = 397 after truncation. The box is anchored bottom-end with
     * 20-pixel margins.
     */
    public void resizePlayer() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        width = ((width > height) ? height : width);
        int FinalWidth = (width / 2) - 10;
        int FinalHeight = (int)(FinalWidth * 0.75);
        PlayerResized = true;
        PlayerClosed = false;

        HidePlayerControlBtn();
        ShowResizeBtn();



        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerFragment.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMargins(0, 0, 20, 20);
        params.height = FinalHeight;
        params.width = FinalWidth;
        playerFragment.setLayoutParams(params);

        if (listener != null) {
            listener.onPlayerResizedListener();
        }
    }




    /**
     * Opens the channel data source on the hosting activity and keeps every channel it returns.
     */
    private void initDb() {
        // CACHE CHANNEL DB
        ChainesDataSource datasource = new ChainesDataSource(getActivity());
        datasource.open();
        this.dbValues = datasource.getAllChannels();
    }
}
