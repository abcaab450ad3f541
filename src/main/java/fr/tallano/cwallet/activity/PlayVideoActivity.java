/*
 * Plays an offer's video in an embedded YouTube player and tells the caller whether it was watched
 * to the end. onCreate reads the Video, an optional offer id and a forceVideoFinish flag from the
 * intent, then asks the SDK for the video's details. The URL is loaded once both the details and
 * the player are ready. When playback reaches ENDED, the offer is clipped through the application,
 * and the activity result becomes RESULT_TRUE with the offer id. For a video with a non-zero
 * amount and zero bonus, the viewing is then validated with the SDK before the screen closes.
 * Closing early on such a video asks the user to confirm.
 */
package fr.tallano.cwallet.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.videos.listener.FindVideoByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.videos.listener.ValidateVideoListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.CustomAlertVerticalDialog;
import fr.tallano.cwallet.componentview.CustomProgressDialog;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.Tools;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@SuppressWarnings("WeakerAccess")
public class PlayVideoActivity extends CwalletActivity implements View.OnClickListener, ValidateVideoListener, FindVideoByIdListener, YouTubePlayerListener, FullscreenListener {
    private static final String LOG_TAG = PlayVideoActivity.class.getSimpleName();

    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    private FrameLayout youtubeFullScreenView;

    private Video mVideo;
    private String mOfferId;
    /**
     * Set by the fullscreen callbacks.
     */
    private Boolean isFullscreen = false;

    /**
     * Stays empty until the SDK returns the video; loadYoutubeVideo does nothing while it is
     * empty, so the video loads only once both the URL and the player exist.
     */
    private String mVideoUrl = "";

    /**
     * The single progress dialog; non-null means one is showing, so showProgress never stacks a
     * second one.
     */
    protected CustomProgressDialog dialog = null;

    /* Indicate if the viewing should be considered finished even if the video is not finished */
    private boolean forceVideoFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_video);

        youTubePlayerView = findViewById(R.id.youtubePlayerView);

        // Ties the player view to the activity lifecycle through the library's lifecycle observer.
        getLifecycle().addObserver(youTubePlayerView);

        // IFrame options: no player controls, autoplay on, no fullscreen button, related videos
        // off (rel 0) and video annotations hidden (iv_load_policy 3).
        IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder()
                .controls(0)
                .autoplay(1)
                .fullscreen(0)
                .rel(0)
                .ivLoadPolicy(3)
                .build();

        // Registers this activity as the player listener, so onReady, onStateChange and onError
        // below receive the player's events.
        youTubePlayerView.initialize(this, iFramePlayerOptions);

        youTubePlayerView.addFullscreenListener(this);

        youtubeFullScreenView = findViewById(R.id.fullScreenContainerView);

        findViewById(R.id.buttonClose).setOnClickListener(this);

        // Missing extras or a missing "video" extra make getExtras() or mVideo.getId() in
        // loadVideo throw, and the catch closes the screen. A wrong extra type throws in the cast
        // and is caught the same way.
        try {
            mVideo = (Video) getIntent().getExtras().getSerializable("video");
            forceVideoFinish = getIntent().getExtras().getBoolean("forceVideoFinish", false);
            mOfferId = getIntent().getStringExtra("offer_id");

            loadVideo();
        } catch (Exception ex) {
            this.finish();
            ActivityTools.startSlideOut(this);
            return;
        }

        // Stays cancelled unless playback reaches the end, where it is replaced by RESULT_TRUE
        // with the offer id.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showProgress("", "");
    }

    public void showProgress(final String TITLE, final String MESSAGE) {
        // Posts to the UI thread so SDK callbacks on any thread can call it. The null check inside
        // the runnable means repeated calls show one dialog.
        final PlayVideoActivity main = (PlayVideoActivity) this;
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (dialog != null)
                        return;
                    dialog = new CustomProgressDialog((Activity) main, TITLE, MESSAGE, true);
                    dialog.show();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        try {
            // Dismisses on the UI thread and clears the field, so a later showProgress can create
            // a new dialog.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * An absent offer id is sent as an empty string. The answer arrives in onFindVideoByIdSucceed
     * or onFindVideoByIdFailed.
     */
    private void loadVideo() {
        showProgress();

        // Load video information.
        if (mOfferId != null) {
            CwalletFrSDK.with(this).findVideoById(mVideo.getId(), mOfferId, this);
        } else {
            CwalletFrSDK.with(this).findVideoById(mVideo.getId(), "", this);
        }
    }

    private void playYoutubeVideo() {
        if (youTubePlayer != null) {
            Log.d(LOG_TAG, "Player play");
            youTubePlayer.play();
        }
    }

    private void pauseYoutubeVideo() {
        if (youTubePlayer != null) {
            Log.d(LOG_TAG, "Player pause");
            youTubePlayer.pause();
        }
    }

    private void loadYoutubeVideo() {
        if(youTubePlayer != null && !TextUtils.isEmpty(mVideoUrl)) {
            Log.d(LOG_TAG, "Player loading video: " + mVideoUrl);
            // Starts at 0 seconds; the library loads and plays the video if the lifecycle is
            // resumed, and otherwise only cues it.
            YouTubePlayerUtils.loadOrCueVideo(
                    youTubePlayer, getLifecycle(),
                    mVideoUrl, 0f
            );
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonClose) {
            doBack();
        }
    }

    /**
     * Does nothing until the player exists, so back or close before the player is ready is
     * ignored. With amount 1.0 and bonus 0 the confirmation below appears unless forceVideoFinish
     * is set, in which case the screen closes. With amount 0, or any bonus that isn't exactly 0,
     * the screen closes at once with the RESULT_CANCELED set in onCreate.
     */
    private void doBack() {
        if(youTubePlayer != null) {
            youTubePlayer.pause();
            if (mVideo.getAmountFloat() != 0f && !(mVideo.getBonusFloat() > 0f)) {
                if (forceVideoFinish) {
                    finish();
                    ActivityTools.startSlideOut(this);
                } else if (mVideo.getBonusFloat() == 0f && mVideo.getAmountFloat() != 0f) {
                    // The top button closes the screen, the middle button resumes playback, and
                    // the bottom button leaves the video paused.
                    ActivityTools.alertDisplayVerticalButtonRedBottom(this,
                            getString(R.string.warning),
                            getString(R.string.video_bonus_watch_until_end, Tools.formatStringFloat(mVideo.getAmount())),
                            getString(R.string.video_bonus_stop_wtching),
                            getString(R.string.video_bonus_continue_watching),
                            "",
                            new CustomAlertVerticalDialog.DialogTallanoListener() {
                                @Override
                                public void topButtonClick(DialogInterface dialog) {
                                    if (CwalletApplication.getInstance().lastOfferOnlyForTracking != null) {
                                        CwalletApplication.getInstance().lastOfferOnlyForTracking.getTitle();
                                    }
                                    finish();
                                    ActivityTools.startSlideOut(PlayVideoActivity.this);
                                }
                                @Override
                                public void botButtonClick(DialogInterface dialog) {
                                    //nothing
                                }
                                @Override
                                public void midButtonClick(DialogInterface dialog) {
                                    if (CwalletApplication.getInstance().lastOfferOnlyForTracking != null) {
                                        CwalletApplication.getInstance().lastOfferOnlyForTracking.getTitle();
                                    }
                                    playYoutubeVideo();
                                }
                            });
                } else {
                    finish();
                    ActivityTools.startSlideOut(this);
                }
            } else {
                finish();
                ActivityTools.startSlideOut(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    // region ValidateVideoListener
    @Override
    public void onValidateVideoSucceed() {
        hideProgress();
        // Shows the credited amount parsed from mVideo.getAmount(); the screen closes only through
        // the right button.
        ActivityTools.alertDisplay(this, "", getString(R.string.video_bonus_validated, NumberTools.numberToString(Float.parseFloat(mVideo.getAmount()))),
                new CustomAlertDialog.DialogTallanoListener() {
                    @Override
                    public void leftButtonClick(DialogInterface dialog) {
                        //nothing
                    }

                    @Override
                    public void rightButtonClick(DialogInterface dialog) {
                        finish();
                        ActivityTools.startSlideOut(PlayVideoActivity.this);
                    }
                });
    }

    @Override
    public void onValidateVideoFailed(CWalletException exception) {
        // An alert appears only when the bonus is zero or less, and either button then finishes;
        // with a positive bonus this callback changes nothing on screen.
        if (mVideo.getBonusFloat() <= 0f) {
            ActivityTools.alertDisplay(this, "", exception.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void leftButtonClick(DialogInterface dialog) {
                    finish();
                }
                @Override
                public void rightButtonClick(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }
    // endregion

    // region FindVideoByIdListener
    @Override
    public void onFindVideoByIdSucceed(Video video) {
        hideProgress();

        // An empty or null URL throws at charAt, and the catch closes the screen.
        try {
            mVideoUrl = video.getUrl();

            // Strips one leading slash, e.g. "/abc" becomes "abc", before the value is passed to
            // the player.
            if (mVideoUrl.charAt(0) == '/') {
                mVideoUrl = mVideoUrl.substring(1, mVideoUrl.length());
            }

            // The callback runs when the player is ready, possibly at once. It keeps the player
            // and loads the URL now that both are known.
            youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
                @Override
                public void onYouTubePlayer(@NonNull YouTubePlayer youTubePlayer) {
                    Log.d(LOG_TAG, "PlayerView onPlayerReady");
                    PlayVideoActivity.this.youTubePlayer = youTubePlayer;

                    loadYoutubeVideo();
                }
            });
        } catch (Exception ex) {
            finish();
            ActivityTools.startSlideOut(this);
        }
    }

    @Override
    public void onFindVideoByIdFailed(CWalletException exception) {
        // The progress dialog stays up until the alert's right button hides it and closes the
        // screen.
        ActivityTools.alertDisplay(this, "", exception.getLocalizedMessage(), getString(R.string.ok), "",
                new CustomAlertDialog.DialogTallanoListener() {
                    @Override
                    public void leftButtonClick(DialogInterface dialog) {

                    }

                    @Override
                    public void rightButtonClick(DialogInterface dialog) {
                        hideProgress();
                        finish();
                        ActivityTools.startSlideOut(PlayVideoActivity.this);
                    }
                });
    }
    // endregion

    // region YouTubePlayerListener
    @Override
    public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {
    }

    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float v) {
    }

    @Override
    public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {
        Log.e(LOG_TAG, "Player onError: " + playerError);
        // Any player error shows a generic alert; the right button hides progress and closes the
        // screen.
        ActivityTools.alertDisplay(this, "", getString(R.string.error_generic), getString(R.string.ok), "", new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void leftButtonClick(DialogInterface dialog) {
            }

            @Override
            public void rightButtonClick(DialogInterface dialog) {
                hideProgress();
                finish();
                ActivityTools.startSlideOut(PlayVideoActivity.this);
            }
        });
    }

    @Override
    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {
    }

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {
    }

    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
        Log.d(LOG_TAG, "Player onReady");
    }

    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState playerState) {
        Log.d(LOG_TAG, "Player onStateChange: " + playerState);

        // Only ENDED counts as a full viewing. The player is hidden and progress shown while the
        // offer is clipped.
        if (playerState == PlayerConstants.PlayerState.ENDED) {

            youTubePlayerView.setVisibility(View.INVISIBLE);

            showProgress();

            // The runnable holds what to do once the offer is clipped. Both success callbacks of
            // the basket listener call performOfferClipCompletionBlock. On failure, progress is
            // hidden and the error shown, and either button finishes, leaving the result
            // RESULT_CANCELED unless the runnable already ran.
            CwalletApplication.getInstance().performBlockWhenOfferIsClipped(PlayVideoActivity.this, mOfferId, new Runnable() {
                @Override
                public void run() {
                    Intent videoResult = new Intent();
                    videoResult.putExtra("offer_id", mOfferId);

                    // Set before any finish() below so the caller always gets RESULT_TRUE with the
                    // offer id after a full viewing.
                    setResult(RESULT_TRUE, videoResult);

                    // With amount 1.0, bonus 0 and no forced finish, validateVideo is called and
                    // its callbacks decide when to close. With bonus 0.5, amount 0 or
                    // forceVideoFinish set, the screen closes right away.
                    if (mVideo.getAmountFloat() != 0f && !forceVideoFinish) {
                        if (mVideo.getBonusFloat() == 0f) {
                            // getCurrentRetailer() must return a retailer here; a null one throws
                            // before validation.
                            String retailerId = CwalletApplication.getInstance().getCurrentRetailer().getRetailerId();
                            CwalletFrSDK.with(PlayVideoActivity.this).validateVideo(mVideo.getId(), mOfferId, retailerId, PlayVideoActivity.this);
                        } else {
                            finish();
                            ActivityTools.startSlideOut(PlayVideoActivity.this);
                        }
                    } else {
                        finish();
                        ActivityTools.startSlideOut(PlayVideoActivity.this);
                    }
                }
            }, new AddOfferInBasketListener(){

                @Override
                public void onAddOfferInBasketSucceed() {
                    CwalletApplication.getInstance().performOfferClipCompletionBlock();
                }

                @Override
                public void onAddOfferInBasketOffLineSucceed(Baskets baskets) {
                    CwalletApplication.getInstance().performOfferClipCompletionBlock();
                }

                @Override
                public void onAddOfferInBasketFailed(CWalletException exception) {
                    hideProgress();
                    ActivityTools.alertDisplay(PlayVideoActivity.this, "", exception.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
                        @Override
                        public void leftButtonClick(DialogInterface dialog) {
                            finish();
                        }

                        @Override
                        public void rightButtonClick(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {
        Log.d(LOG_TAG, "Player onVideoDuration: " + v);
    }

    @Override
    public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {
        Log.d(LOG_TAG, "Player onVideoId: " + s);
    }

    @Override
    public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {
    }
    // endregion

    // region FullScreenListener
    @Override
    public void onEnterFullscreen(@NonNull View fullscreenView, @NonNull Function0<Unit> function0) {
        // Moves the library's fullscreen view into the container and hides the inline player;
        // onExitFullscreen reverses both steps and empties the container.
        isFullscreen = true;

        youTubePlayerView.setVisibility(View.GONE);
        youtubeFullScreenView.setVisibility(View.VISIBLE);
        youtubeFullScreenView.addView(fullscreenView);
    }

    @Override
    public void onExitFullscreen() {
        isFullscreen = false;

        youTubePlayerView.setVisibility(View.VISIBLE);
        youtubeFullScreenView.setVisibility(View.GONE);
        youtubeFullScreenView.removeAllViews();
    }
    // endregion
}
