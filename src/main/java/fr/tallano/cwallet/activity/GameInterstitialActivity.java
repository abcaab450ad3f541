/*
 * Shows a game's interstitial image before its details screen. The activity starts from the stored
 * game, then asks CwalletFrSDK for it: success without an interstitial URL closes the screen, and
 * success with one loads the image through Ugarit. Tapping a loaded image closes the screen and
 * opens the game's details, while a failed image load simply closes it. Back presses are ignored,
 * so the screen closes through these paths or the error alert.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGameListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.StorageGamesService;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import org.apache.commons.lang3.StringUtils;

public class GameInterstitialActivity extends CwalletActivity implements View.OnClickListener {

    /**
     * Identifier of the game in order to load it
     */
    public static final String EXTRA_GAME_ID = "gameId";

    private ImageView interstitialImageView;
    private ProgressBar imageProgressView;

    private String gameId;
    private Game game;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_game_interstitial);
        bindViews();

        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        game = StorageGamesService.load(this).getGameById(gameId);
        loadGame();

        refreshAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish(){
        super.finish();

        // Customize activity transition
        startSlideOut();
    }

    private void bindViews(){
        interstitialImageView = findViewById(R.id.interstitialImageView);
        imageProgressView = findViewById(R.id.interstitialImageProgressView);
    }

    /**
     * Resets to the placeholder on every call, then loads the interstitial only when there is a
     * game with a non-empty URL.
     */
    private void refreshAllViews(){
        interstitialImageView.setScaleType(ImageView.ScaleType.CENTER);
        interstitialImageView.setImageDrawable(getDrawable(R.mipmap.product_placeholder));

        if(game != null && StringUtils.isNotEmpty(game.getInterstitialURL())){
            Ugarit.instance(this).from(game.getInterstitialURL()).waitView(imageProgressView).target(new CallBackListener() {

                @Override
                public void callBack(Object tag, Bitmap bitmap) {
                    // A failed load finishes the screen to move on. The click listener is attached
                    // only once a bitmap shows, so taps on the placeholder do nothing.
                    imageProgressView.setVisibility(View.INVISIBLE); // Hide progress bar

                    if(bitmap != null){
                        interstitialImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        interstitialImageView.setImageBitmap(bitmap);

                        interstitialImageView.setOnClickListener(GameInterstitialActivity.this);
                    } else {
                        finish(); // Pass next
                    }
                }
            });
        }
    }

    /**
     * A progress indicator covers the SDK request. On failure, any game the SDK still passes is
     * kept and drawn, and an alert appears only when that game has no URL; the alert's right
     * button closes the screen.
     */
    private void loadGame(){
        showProgress();
        CwalletFrSDK.with(cwalletApp).findGame(gameId, new FindGameListener() {

            @Override
            public void onFindGameSucceed(Game pGame) {
                hideProgress();

                if(StringUtils.isNotEmpty(pGame.getInterstitialURL())){
                    // Display the image
                    game = pGame;
                    refreshAllViews();
                } else {
                    // Finish activity, it's not supposed to be shown
                    finish();
                }
            }

            @Override
            public void onFindGameFailed(Game pGame, CWalletException pE) {
                hideProgress();
                game = pGame;
                refreshAllViews();

                if(pGame == null || StringUtils.isEmpty(pGame.getInterstitialURL())) {
                    alertDisplay("", pE.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
                        @Override
                        public void rightButtonClick(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void leftButtonClick(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Finishes first, which plays the slide-out through the finish override, then opens the
     * details screen for the same game id with a fade.
     */
    private void showGameDetails(){
        finish();

        ActivityTools.showGameDetailsActivity(this, game.getId());
        ActivityTools.startFadeOut(this);
    }

    @Override
    public void onClick(View v) {
        showGameDetails();
    }

    /**
     * Back is swallowed, so the user leaves by tapping the image, through the error alert, or by
     * an automatic finish.
     */
    @Override
    public void onBackPressed(){
        // ignore back press
    }
}
