/*
 * Displays one tutorial picture, whose Tutorial is passed as a serializable argument under the key
 * tutorial and read back in onCreate. onCreateView requests the picture through Ugarit with the
 * progress bar as wait view. It sets a cached bitmap at once when Ugarit has one, and starts a
 * DownloadImageTask for the same URL into the same view.
 */
package fr.tallano.cwallet.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.model.Tutorial;
import fr.tallano.cwallet.tools.DownloadImageTask;
import fr.tallano.ugarit.Ugarit;

public class TutorialFragment extends CwalletFragment {

    private Tutorial mTutorial;

    /**
     * Create a new instance of TutorialFragment.
     */
    public static TutorialFragment newInstance(Tutorial tutorial) {
        TutorialFragment fragment = new TutorialFragment();

        Bundle args = new Bundle();
        args.putSerializable("tutorial", tutorial);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Missing arguments or a wrong type leave mTutorial null, which later yields the bare
            // layout.
            mTutorial = (Tutorial) getArguments().getSerializable("tutorial");
        } catch (Exception e) {
            mTutorial = null;
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ImageView imageView;

        View v = inflater.inflate(R.layout.c_tutorial, container, false);

        // Without a tutorial, the layout is returned and no picture is requested.
        if(null == mTutorial){
            return v;
        }

        imageView = v.findViewById(R.id.imageViewTutorial);

        Ugarit.instance(getActivity()).from(mTutorial.getPictureUrl()).waitView(v.findViewById(R.id.progressBar)).target(imageView);

        Bitmap bitmapFromCashe = Ugarit.instance(getContext()).getImageFromCashe(mTutorial.getPictureUrl());

        DownloadImageTask downloadImageTask;
        if (bitmapFromCashe != null){
            imageView.setImageBitmap(bitmapFromCashe);
        }
        // The download runs even when a cached bitmap is already shown.
        downloadImageTask = new DownloadImageTask(this, imageView);
        downloadImageTask.execute(mTutorial.getPictureUrl());

        return v;
    }
}
