/*
 * Shows one remote image as a full-page slide. The URL travels through the fragment arguments and
 * is read in onCreate. Each onStart resets the view to a placeholder and asks Ugarit to load the
 * image, swapping the bitmap in when it arrives.
 */
package fr.tallano.cwallet.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import fr.tallano.cwallet.R;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class SlideshowFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate, so the URL is read back from the arguments
     * the framework keeps across recreation.
     */
    private static final String IMAGE_URL = "imageURL";

    private ImageView imageView;
    private ProgressBar progressView;

    private String imageURL;

    /**
     * Use this instead of the constructor so the URL is stored in the arguments Bundle.
     */
    public static SlideshowFragment newInstance(String imageURL) {

        SlideshowFragment fragment = new SlideshowFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageURL);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Stays null when the fragment was created without arguments.
            imageURL = getArguments().getString(IMAGE_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_slideshow, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.slideshowImageView);
        progressView = view.findViewById(R.id.slideshowProgressView);
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        // CENTER keeps the placeholder at its own size; the callback switches to CENTER_CROP only
        // once a real bitmap is set.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(getActivity())
                .from(imageURL)
                .waitView(progressView)
                .target(new CallBackListener()
        {
            @Override
            public void callBack(Object context, Bitmap loadedBitmap)
            {
                // A null bitmap leaves the placeholder in place, while the progress view is hidden
                // in both cases.
                if (loadedBitmap != null)
                {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(loadedBitmap);
                }
                progressView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
