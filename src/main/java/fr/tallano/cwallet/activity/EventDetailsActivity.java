/*
 * Shows one event's details from an id passed in the intent. The screen first draws from a stored
 * copy, then asks CwalletFrSDK for the event, and each listener answer replaces the shared `event`
 * field and redraws everything. Every view reads that field; when it is null, the description card
 * and the subscribe sheet are hidden. Scrolling past a fixed distance expands a bottom sheet that
 * repeats the subscribe action, and the sheet's slide sets the scroll view's bottom padding. The
 * main and secondary buttons each log an analytics event before navigating.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners.FindEventByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.StorageEventsService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.componentview.gameDetails.EventSubscribeSheet;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class EventDetailsActivity extends CwalletActivity {

    /**
     * Identifier of the event in order to load it
     */
    public static final String EXTRA_EVENT_ID = "eventId";

    /**
     * Root layout
     */
    private CoordinatorLayout rootLayout;

    /**
     * Scrollview to which is attached the scroll listener
     */
    private NestedScrollView scrollView;

    /**
     * Background view to set the visual
     */
    private FrameLayout backgroundLayout;

    /**
     * EventDetails ImageView display
     */
    private ImageView imageView;

    /**
     * EventDetails progress View
     */
    private ProgressBar imageProgressBar;

    /**
     * Text view for title
     */
    private TextView titleTextView;

    /**
     * Button for subscribe request
     */
    private MaterialButton CTAButton;

    /**
     * View for description and secondaryButton
     */
    private RoundedFrameLayout descriptionLayout;

    /**
     * Text view for description
     */
    private TextView descriptionTextView;

    /**
     * Alternative button opening the event's secondary URL
     */
    private MaterialButton secondaryCTAButton;

    /**
     * Bottom sheet displaying the subscribe button when scroll is past the threshold
     */
    private EventSubscribeSheet eventSubscribeSheet;

    /**
     * Behavior of bottom sheet used to control it easily
     */
    private BottomSheetBehavior eventSubscribeSheetBehavior;

    /**
     * Read from EXTRA_EVENT_ID and passed to both the stored lookup and the SDK request, so a
     * missing extra sends a null id to both.
     */
    private String eventId;
    /**
     * The event currently shown; null until a lookup yields one. Each SDK listener answer replaces
     * it, and refreshAllViews then redraws.
     */
    private Event event;

    /**
     * Scroll distance in dp past which the subscribe sheet expands; it is converted to pixels on
     * every check.
     */
    private static final float EVENT_SUBSCRIBE_SHEET_Y_THREHOLD_DP = 320f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_event_details);
        bindViews();

        eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
        // The stored copy is drawn at once by refreshAllViews below, while loadEvent asks the SDK
        // and redraws from its listener.
        event = StorageEventsService.load(this).getEventById(eventId);
        loadEvent();

        refreshAllViews();

        // The screen view is logged here only when a stored copy exists; otherwise the success
        // listener in loadEvent logs it, so one successful opening logs it once.
        if(event != null){
            CwalletApplication application = CwalletApplication.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(application.getString(R.string.firebase_params_page), application.getString(R.string.firebase_page_name_games));
            bundle.putString(application.getString(R.string.firebase_params_game), event.getTitle());
            application.gaTracker.trackFirebaseEvent(application.getString(R.string.firebase_event_screen_game), bundle);
        }
    }

    private void bindViews(){

        rootLayout = findViewById(R.id.eventDetailsRootLayout);

        findViewById(R.id.eventDetailsBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });


        scrollView = findViewById(R.id.eventDetailsScrollView);
        // Every scroll change checks the sheet against the threshold again.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                refreshSubscribeSheetVisibility();
            }
        });

        backgroundLayout = findViewById(R.id.eventDetailsBackgroundLayout);
        imageView = findViewById(R.id.eventDetailsImageView);
        imageProgressBar = findViewById(R.id.eventDetailsImageProgressView);
        titleTextView = findViewById(R.id.eventDetailsTitleTextView);

        CTAButton = findViewById(R.id.eventDetailsCTAButton);
        CTAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubscriptionRequest();
            }
        });

        descriptionLayout = findViewById(R.id.eventDetailsDescriptionLayout);
        descriptionTextView = findViewById(R.id.eventDetailsDescriptionTextView);

        secondaryCTAButton = findViewById(R.id.eventDetailsSecondaryCTAButton);
        // Stays hidden until refreshAllViews finds a secondary button label.
        secondaryCTAButton.setVisibility(View.GONE);
        secondaryCTAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondaryButtonClicked();
            }
        });

        eventSubscribeSheet = findViewById(R.id.eventDetailsSubscribeSheet);
        // The sheet repeats the main subscribe action; the null check keeps taps from doing
        // anything while no event is loaded.
        eventSubscribeSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(event != null){
                    onSubscriptionRequest();
                }
            }
        });

        eventSubscribeSheetBehavior = BottomSheetBehavior.from(eventSubscribeSheet);
        // Starts hidden; refreshSubscribeSheetVisibility decides its state afterwards.
        eventSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        eventSubscribeSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) { }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Keeps the end of the scroll content clear of the sheet. BottomSheetBehavior
                // reports slideOffset from -1 (hidden) through 0 (collapsed) to 1 (expanded), so
                // for a 200 px sheet the padding goes 0, 200, then 400 px.
                scrollView.setPadding(0, 0, 0, (int)(eventSubscribeSheet.getHeight() * (slideOffset + 1)));
            }
        });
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
    public void onBackPressed() {
        goBack();
    }

    private void goBack(){
        finish();
    }

    /**
     * Every finish, from the back button or a back press, plays the slide-out transition after
     * super.finish.
     */
    @Override
    public void finish(){
        super.finish();

        // Customize activity transition
        startSlideOut();
    }


    /**
     * Hides the sheet when there is no event or the scroll offset is below the threshold in
     * pixels, and expands it otherwise. It runs on each scroll and at the end of each redraw.
     */
    private void refreshSubscribeSheetVisibility(){
        if(event == null) {
            eventSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if(scrollView.getScrollY() < MetricsHelper.dpToPx(EVENT_SUBSCRIBE_SHEET_Y_THREHOLD_DP, this)){
            eventSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            eventSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Redraws every view from `event`; it is called once in onCreate and again from each SDK
     * listener answer.
     */
    private void refreshAllViews(){
        if(event != null){
            backgroundLayout.setBackgroundColor(event.getBackgroundColor());

            // The placeholder is centred while the image loads. Ugarit's callback switches to
            // centre-crop only when a bitmap arrives and hides the progress bar either way, so a
            // failed load leaves the placeholder showing.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.mipmap.product_placeholder);
            Ugarit.instance(this).from(event.getMainPictureUrl()).waitView(imageProgressBar).target(new CallBackListener() {

                @Override
                public void callBack(Object tag, Bitmap bitmap) {

                    if(bitmap != null){
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                    }

                    imageProgressBar.setVisibility(View.INVISIBLE); // Hide progress bar
                }
            });

            titleTextView.setText(event.getTitle());

            CTAButton.setText(event.getButtonLabel());

            // The card is hidden when both the long description and the secondary label are empty;
            // otherwise each child shows only if its own text is set. For example, an empty
            // description with a label gives a visible card that holds only the button.
            if(TextUtils.isEmpty(event.getLongDescription()) && TextUtils.isEmpty(event.getSecondaryButtonLabel())){
                descriptionLayout.setVisibility(View.GONE);
            } else{
                descriptionLayout.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(event.getLongDescription())){
                    descriptionTextView.setVisibility(View.GONE);
                } else {
                    descriptionTextView.setVisibility(View.VISIBLE);
                    descriptionTextView.setText(event.getLongDescription());
                }

                if(TextUtils.isEmpty(event.getSecondaryButtonLabel())){
                    secondaryCTAButton.setVisibility(View.GONE);
                } else {
                    secondaryCTAButton.setVisibility(View.VISIBLE);
                    secondaryCTAButton.setText(event.getSecondaryButtonLabel());
                }
            }
        } else {
            // Without an event only the card is hidden; the title, button and image keep whatever
            // they showed before.
            descriptionLayout.setVisibility(View.GONE);
        }

        // The sheet is given the event even when it is null, and then its visibility is worked out
        // again.
        eventSubscribeSheet.setEvent(event);

        refreshSubscribeSheetVisibility();
    }

    /**
     * Logs the join analytics event with the event title, then passes the event's destination to
     * ActivityTools to navigate; it does nothing without an event.
     */
    private void onSubscriptionRequest(){
        if(event != null) {
            CwalletApplication application = CwalletApplication.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(application.getString(R.string.firebase_params_page), application.getString(R.string.firebase_page_name_games));
            bundle.putString(application.getString(R.string.firebase_params_game), event.getTitle());
            application.gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_join_game), bundle);

            ActivityTools.goToDestination(this, event.getDestination());
        }
    }

    /**
     * Logs the same join analytics event as the main button, then opens the secondary URL with an
     * ACTION_VIEW intent. It is skipped for a null or empty URL, and the intent starts only when
     * some activity resolves it, so a device with no handler does nothing.
     */
    private void onSecondaryButtonClicked(){
        String secondaryButtonURL = event.getSecondaryButtonURL();

        if(secondaryButtonURL != null && secondaryButtonURL.length() > 0) {
            CwalletApplication application = CwalletApplication.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(application.getString(R.string.firebase_params_page), application.getString(R.string.firebase_page_name_games));
            bundle.putString(application.getString(R.string.firebase_params_game), event.getTitle());
            application.gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_join_game), bundle);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(secondaryButtonURL));
            if(intent.resolveActivity(getPackageManager()) != null){
                startActivity(intent);
            }
        }
    }

    /**
     * Requests the event from the SDK by id. On success the listener replaces `event`. On failure
     * it still takes whatever event the SDK passes, and only when that is null does it show an
     * alert with the error message, whose right button leaves the screen.
     */
    private void loadEvent(){

        CwalletFrSDK.with(cwalletApp).findEventById(eventId, new FindEventByIdListener() {
            @Override
            public void onFindEventByIdSucceed(Event pEvent) {
                // Logs the screen view here only when onCreate could not, because no stored copy
                // existed.
                if(event == null){
                    CwalletApplication application = CwalletApplication.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString(application.getString(R.string.firebase_params_page), application.getString(R.string.firebase_page_name_games));
                    bundle.putString(application.getString(R.string.firebase_params_game), pEvent.getTitle());
                    application.gaTracker.trackFirebaseEvent(application.getString(R.string.firebase_event_screen_game), bundle);
                }
                event = pEvent;
                refreshAllViews();
            }

            @Override
            public void onFindEventByIdFailed(Event pEvent, CWalletException pE) {
                event = pEvent;

                refreshAllViews();

                if(pEvent == null) {
                    alertDisplay("", pE.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
                        @Override
                        public void rightButtonClick(DialogInterface dialog) {
                            dialog.dismiss();
                            onBackPressed();
                        }

                        @Override
                        public void leftButtonClick(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
    }

}
