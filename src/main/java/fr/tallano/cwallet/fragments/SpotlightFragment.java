/*
 * Displays one promotional image from a Spotlight object passed in the arguments and makes it a
 * link. onStart shows a placeholder, loads the picture through Ugarit, and sets a click handler
 * that logs an analytics event and opens the spotlight's destination. A user without a favorite
 * retailer is first asked to pick one, and navigation follows that choice.
 */
package fr.tallano.cwallet.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlight;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class SpotlightFragment extends CwalletFragment
{
    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Null when the arguments could not be read; onStart checks it before any use.
     */
    private Spotlight spotlight;

    public static SpotlightFragment newInstance(Spotlight spotlight)
    {
        SpotlightFragment fragment = new SpotlightFragment();
        Bundle args = new Bundle();
        // Read back in onCreate under the same "spotlight" key.
        args.putSerializable("spotlight", spotlight);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Missing arguments or an object of another type end in the catch and leave spotlight
            // null; onStart then loads nothing and sets no click handler.
            spotlight = (Spotlight) getArguments().getSerializable("spotlight");
        }
        catch (Exception e)
        {
            spotlight = null;
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.c_gallery, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        this.imageView = (ImageView) view.findViewById(R.id.galleryImageView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        View view = getView();
        // getView is null when no view was created, and then nothing is loaded.
        if (spotlight != null && view != null)
        {
            // The placeholder is centered at its own size; CENTER_CROP applies only to the loaded
            // bitmap.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.mipmap.product_placeholder);
            Ugarit.instance(getActivity())
                    .from(spotlight.getPictureUrl())
                    .waitView(progressBar)
                    .target(new CallBackListener() {

                        @Override
                        public void callBack(Object context, Bitmap loadedBitmap)
                        {
                            if (loadedBitmap != null)
                            {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(loadedBitmap);
                            }
                            // The progress bar is hidden whether or not a bitmap arrived; a null
                            // bitmap leaves the placeholder.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Track Firebase event
                    Bundle bundle = new Bundle();
                    // Event parameters are the spotlight name and id, under keys taken from string
                    // resources.
                    bundle.putString(getString(R.string.firebase_params_spotlight), spotlight.getSpotlightName());
                    bundle.putString(getString(R.string.firebase_params_id), spotlight.getSpotlightId());
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_spotlight), bundle);

                    // The destination opens only after a retailer is chosen; the chosen retailer
                    // itself is not used here.
                    if(!mApp.hasFavoriteRetailer()){
                        SelectRetailerFragment.showRetailerSelector(mActivity, new OnRetailerSelectedListener() {
                            @Override
                            public void onRetailerSelected(Retailer retailer) {
                                ActivityTools.goToDestination(mActivity, spotlight.getDestination());
                            }
                        });
                    }
                    else{
                        ActivityTools.goToDestination(mActivity, spotlight.getDestination());
                    }
                }
            });
        }
    }
}
