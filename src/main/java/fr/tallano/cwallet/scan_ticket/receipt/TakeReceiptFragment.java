/*
 * Collects up to MAX_IMAGES receipt pictures as byte arrays, either from the camera or picked from
 * the gallery, and hands the list to a listener when the user submits. A child container swaps
 * between a capture screen and a preview screen. Callbacks from those children (take, next,
 * delete, select) change mListImages and mSelected, and each child transaction runs updateUi after
 * commit to sync the show/unshow buttons, the badge and the horizontal thumbnail strip. Opening
 * and closing the strip is animated by overlaying temporary copies of the laid-out thumbnails that
 * fly between the button area and the strip, while mAnimationActive blocks another open or close.
 * Camera and gallery permission checks gate showTakePicture, which is re-entered once access is
 * granted.
 */
package fr.tallano.cwallet.scan_ticket.receipt;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.fragments.CwalletFragment;
import fr.tallano.cwallet.scan_ticket.picture.SelectPictureListener;
import fr.tallano.cwallet.scan_ticket.picture.ShowPictureFragment;
import fr.tallano.cwallet.scan_ticket.picture.ShowPictureListener;
import fr.tallano.cwallet.scan_ticket.picture.TakePictureFragment;
import fr.tallano.cwallet.scan_ticket.picture.TakePictureListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;
import fr.tallano.cwallet.tools.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the child-fragment and permission-dialog listener interfaces, so those children are
 * created with this fragment as their callback target.
 */
public class TakeReceiptFragment extends CwalletFragment implements TakePictureListener, ShowPictureListener, SelectPictureListener, CameraPermissionListener, GalleryPermissionListener {
    private TextView badgeTextView;
    private RecyclerView mRecyclerView;
    private PicturesAdapter mAdapter;
    private TakeReceiptListener mListener;
    /**
     * Ordered captured pictures. indexOf and remove compare arrays by reference, so a picture is
     * found only by its exact array instance, and two pictures with equal bytes stay distinct.
     */
    private List<byte[]> mListImages = new ArrayList<>();
    /**
     * Cap checked in OnTakePicture. Once the list reaches it, the preview child is told the list
     * is full.
     */
    public static int MAX_IMAGES = 10;
    /**
     * True picks images from the gallery instead of the camera. onClickImport can switch it to
     * true after creation, which is why it is saved in the instance state.
     */
    private boolean mImportPictures;
    /**
     * Kept so the dialog can be dismissed once a gallery permission is granted.
     */
    private GalleryPermissionDialog mGalleryDialog;
    private static final int IMPORT_IMAGE = 18;
    private static final String ARG_IMPORT_PICTURES = "import_pictures";
    private static final String FILE_NAME_FIRST_LAUNCH_GALLERY = "first_launch_gallery";
    private View mButtonsView;
    /**
     * Index into mListImages of the picture being previewed. It is highlighted in the strip and in
     * the fly-over copies.
     */
    private int mSelected;
    private ImageView mImagePicturesShow;
    private View mButtonPicturesShow;
    private View mButtonPicturesUnshow;
    /**
     * Half a second: SECOND_IN_MILLIS / 2 gives 500 ms for every open/close animator.
     */
    private static final long ANIM_DURATION = DateUtils.SECOND_IN_MILLIS/2;
    /**
     * Set by animator start listeners and cleared by end listeners. openPictures and closePictures
     * do nothing while it is true.
     */
    private boolean mAnimationActive;
    /**
     * True while the thumbnail strip is shown expanded. updateUi and showPicture use it to keep
     * the show button and badge hidden.
     */
    private boolean mOpenPictues = false;
    private MaterialButton mButtonSend;
    /**
     * Makes the tutorial check in showTakePicture run only the first time the camera branch is
     * reached on this instance.
     */
    private boolean mFirstLaunch = true;

    /**
     * Cursor over RecyclerView children during one open/close pass. It advances only when a
     * child's tag matches the current image's position.
     */
    private int recyclePos = 0;

    //INIT METHODS
    public static TakeReceiptFragment getNewInstance(TakeReceiptListener listener, boolean importPictures) {
        TakeReceiptFragment fragment = new TakeReceiptFragment();
        fragment.mListener = listener;
        fragment.mImportPictures = importPictures;
        Bundle args = new Bundle();
        args.putBoolean(ARG_IMPORT_PICTURES, importPictures);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only when the factory did not supply a listener. A parent fragment implementing the
        // interface is preferred over the host activity.
        if (mListener == null) {
            if (getParentFragment() instanceof TakeReceiptListener) {
                mListener = (TakeReceiptListener) getParentFragment();
            } else if (context instanceof TakeReceiptListener) {
                mListener = (TakeReceiptListener) context;
            }
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments because onClickImport may have switched to import
        // mode after the arguments were written.
        if (savedInstanceState != null) {
            mImportPictures = savedInstanceState.getBoolean(ARG_IMPORT_PICTURES, mImportPictures);
        } else if (getArguments() != null) {
            mImportPictures = getArguments().getBoolean(ARG_IMPORT_PICTURES, mImportPictures);
        }
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the current flag, which may differ from the original argument.
        outState.putBoolean(ARG_IMPORT_PICTURES, mImportPictures);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_take_receipt, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All click listeners route to onClick below, where ids not handled there fall through to
        // CwalletFragment.onClick.
        view.findViewById(R.id.takeReceiptCloseButton).setOnClickListener(this);

        mButtonSend = view.findViewById(R.id.button_submit_receipt);
        mButtonSend.setOnClickListener(this);
        mImagePicturesShow = view.findViewById(R.id.image_picture_show);

        mButtonPicturesShow = view.findViewById(R.id.button_show_pictures);
        mButtonPicturesShow.setOnClickListener(this);
        mButtonPicturesUnshow = view.findViewById(R.id.button_unshow_pictures);
        mButtonPicturesUnshow.setOnClickListener(this);

        badgeTextView = view.findViewById(R.id.takeReceiptBadgeTextView);

        mRecyclerView = view.findViewById(R.id.pictures);

        // Horizontal strip of thumbnails.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mButtonsView = view.findViewById(R.id.layout_button);

        // Analytics parameter recording whether pictures come from import or the camera.
        Bundle bundleAnalytics = new Bundle();
        if (mImportPictures)
            bundleAnalytics.putString(getString(R.string.firebase_params_source_image), "Import");
        else
            bundleAnalytics.putString(getString(R.string.firebase_params_source_image), "Photo");

        // Starts the camera or gallery flow. updateUi then sets the initial state, which with an
        // empty list hides the show/unshow buttons and the strip.
        showTakePicture();
        updateUi();
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_step3_receipt), bundleAnalytics);
    }

    @Override public void onDestroy() {
        mListener = null;
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_show_pictures:
                // With more than one picture the strip opens. With exactly one, that picture is
                // previewed directly. With none, nothing happens.
                if(mListImages.size() > 1) {
                    openPictures();
                } else if(mListImages.size() == 1) {
                    showPicture(mListImages.get(0));
                }
                break;

            case R.id.button_unshow_pictures:
                closePictures();
                break;

            case R.id.button_submit_receipt:
                Bundle bundleAnalytics = new Bundle();
                if (mImportPictures)
                    bundleAnalytics.putString(getString(R.string.firebase_params_source_image), getString(R.string.firebase_source_image_import));
                else
                    bundleAnalytics.putString(getString(R.string.firebase_params_source_image), getString(R.string.firebase_source_image_photo));
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_step3_receipt), bundleAnalytics);
                // Hands over mListImages itself, so the listener sees the same list instance this
                // fragment keeps changing.
                mListener.OnTakeReceiptFinish(mListImages);
                break;

            case R.id.takeReceiptCloseButton:
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    //OPEN and CLOSE methods
    private void openPictures() {
        if(!mAnimationActive) {
            mOpenPictues = true;
            // The real strip stays hidden until the first fly-in copy lands, so thumbnails appear
            // only at their destination.
            mRecyclerView.setVisibility(View.INVISIBLE);
            List<Animator> animatorList = new ArrayList<>();

            // Fades the show button to transparent, then removes it from layout when the fade
            // ends.
            Animator hideButtonAnim = ObjectAnimator.ofFloat(mButtonPicturesShow, "alpha", 0).setDuration(ANIM_DURATION);
            hideButtonAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animator) {
                    mAnimationActive = true;
                }

                @Override public void onAnimationEnd(Animator animator) {
                    mButtonPicturesShow.setVisibility(View.GONE);
                    mAnimationActive = false;
                }

                @Override public void onAnimationCancel(Animator animator) {}
                @Override public void onAnimationRepeat(Animator animator) {}
            });

            animatorList.add(hideButtonAnim);

            // Reset before walking the images so matching starts at the first laid-out strip
            // child.
            recyclePos = 0;
            for (byte[] image : mListImages) {
                animatorList.addAll(createOpenAnimator(image));
            }

            // All animators share ANIM_DURATION and start together, so the button fade and every
            // fly-in run in parallel.
            for (Animator animator : animatorList) {
                animator.start();
            }
        }
    }

    /**
     * Builds an x/y animator pair that moves a temporary copy of one thumbnail from the button
     * area to its strip child. It returns an empty list when the child at recyclePos is missing or
     * carries another position. Example: if the strip children are tagged 2, 3, 4, images 0 and 1
     * find no match and get no animation, image 2 matches child 0 and recyclePos becomes 1, and so
     * on.
     */
    private List<Animator> createOpenAnimator(byte[] image) {
        List<Animator> animators = new ArrayList<>();
        // Reference-based lookup gives this exact array's index in the list.
        int position = mListImages.indexOf(image);

        View pictureRecycler = mRecyclerView.getChildAt(recyclePos);
        // Relies on every strip child carrying its adapter position as an Integer tag, because the
        // cast unboxes it.
        if(pictureRecycler != null && (int) pictureRecycler.getTag() == position) {
            recyclePos++;
            // Inflated without a parent. Layout params are assigned when it is added to the root
            // below.
            final View pictureView = getLayoutInflater().inflate(R.layout.c_pictures, null);

            // The selected picture uses the select-style image view, and the others use the plain
            // one, matching the strip's highlighting.
            if(position == mSelected) {
                pictureView.findViewById(R.id.image_picture).setVisibility(View.GONE);

                pictureView.findViewById(R.id.image_picture_select).setVisibility(View.VISIBLE);
                ((ImageView) pictureView.findViewById(R.id.image_picture_select)).setImageBitmap(Tools.getImageBitmap(image));
            } else {
                pictureView.findViewById(R.id.image_picture).setVisibility(View.VISIBLE);

                pictureView.findViewById(R.id.image_picture_select).setVisibility(View.GONE);
                ((ImageView) pictureView.findViewById(R.id.image_picture)).setImageBitmap(Tools.getImageBitmap(image));
            }

            // Each copy starts over the button area, where the collapsed pictures are represented.
            pictureView.setX(mButtonsView.getX());
            pictureView.setY(mButtonsView.getY());

            ((RelativeLayout) getView()).addView(pictureView);

            // Destination is the strip child's offset inside the strip plus the strip's own
            // position, giving the child's place in the root's coordinates.
            float targetX = mRecyclerView.getX()+pictureRecycler.getX();
            float targetY = mRecyclerView.getY()+pictureRecycler.getY();

            Animator xAnim = ObjectAnimator.ofFloat(pictureView, "x", targetX).setDuration(ANIM_DURATION);
            Animator yAnim = ObjectAnimator.ofFloat(pictureView, "y", targetY).setDuration(ANIM_DURATION);
            // Only the y animator carries the listener. It hides the badge when it starts and
            // removes its own overlay when it ends.
            yAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animator) {
                    mAnimationActive = true;
                    badgeTextView.setVisibility(View.GONE);
                }

                @Override public void onAnimationEnd(Animator animator) {
                    mAnimationActive = false;
                    ((RelativeLayout) getView()).removeView(pictureView);
                    // Reveals the real strip as each copy lands.
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

                @Override public void onAnimationCancel(Animator animator) {}
                @Override public void onAnimationRepeat(Animator animator) {}
            });

            animators.add(xAnim);
            animators.add(yAnim);
        }

        return animators;
    }

    /**
     * Mirror of openPictures: copies fly from strip children back to the button area, and the show
     * button fades back in.
     */
    private void closePictures() {
        if(!mAnimationActive) {
            mOpenPictues = false;
            List<Animator> animatorList = new ArrayList<>();

            // Despite its name, this animator fades the show button back to fully opaque. The
            // start listener also forces alpha 1 and VISIBLE immediately.
            Animator hideButtonAnim = ObjectAnimator.ofFloat(mButtonPicturesShow, "alpha", 1).setDuration(ANIM_DURATION);
            hideButtonAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animator) {
                    mAnimationActive = true;
                    mButtonPicturesShow.setAlpha(1);
                    mButtonPicturesShow.setVisibility(View.VISIBLE);
                }

                @Override public void onAnimationEnd(Animator animator) {
                    mAnimationActive = false;

                    // The count badge returns only when there is more than one picture.
                    if (mListImages.size() > 1) {
                        badgeTextView.setVisibility(View.VISIBLE);
                        badgeTextView.setText(String.valueOf(mListImages.size()));
                    } else {
                        badgeTextView.setVisibility(View.GONE);
                    }
                }

                @Override public void onAnimationCancel(Animator animator) {}
                @Override public void onAnimationRepeat(Animator animator) {}
            });

            animatorList.add(hideButtonAnim);

            recyclePos = 0;
            for (byte[] image : mListImages) {
                animatorList.addAll(createCloseAnimator(image));
            }

            for (Animator animator : animatorList) {
                animator.start();
            }
        }
    }

    /**
     * Same matching and recyclePos rules as createOpenAnimator, with start and destination
     * swapped.
     */
    private List<Animator> createCloseAnimator(byte[] image) {
        List<Animator> animators = new ArrayList<>();
        int position = mListImages.indexOf(image);

        View pictureRecycler = mRecyclerView.getChildAt(recyclePos);
        if(pictureRecycler != null && (int) pictureRecycler.getTag() == position) {
            recyclePos++;
            final View pictureView = getLayoutInflater().inflate(R.layout.c_pictures, null);
            if(position == mSelected) {
                pictureView.findViewById(R.id.image_picture).setVisibility(View.GONE);

                pictureView.findViewById(R.id.image_picture_select).setVisibility(View.VISIBLE);
                ((ImageView) pictureView.findViewById(R.id.image_picture_select)).setImageBitmap(Tools.getImageBitmap(image));
            } else {
                pictureView.findViewById(R.id.image_picture).setVisibility(View.VISIBLE);

                pictureView.findViewById(R.id.image_picture_select).setVisibility(View.GONE);
                ((ImageView) pictureView.findViewById(R.id.image_picture)).setImageBitmap(Tools.getImageBitmap(image));
            }

            // Starts at the strip child's position in the root's coordinates.
            pictureView.setX(mRecyclerView.getX()+pictureRecycler.getX());
            pictureView.setY(mRecyclerView.getY()+pictureRecycler.getY());

            ((RelativeLayout) getView()).addView(pictureView);

            // Ends over the button area.
            float targetX = mButtonsView.getX();
            float targetY = mButtonsView.getY();

            Animator xAnim = ObjectAnimator.ofFloat(pictureView, "x", targetX).setDuration(ANIM_DURATION);
            Animator yAnim = ObjectAnimator.ofFloat(pictureView, "y", targetY).setDuration(ANIM_DURATION);
            yAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animator) {
                    mAnimationActive = true;
                    // The real strip is hidden as soon as the copies start, so only the moving
                    // copies are visible.
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }

                @Override public void onAnimationEnd(Animator animator) {
                    mAnimationActive = false;
                    ((RelativeLayout) getView()).removeView(pictureView);
                }

                @Override public void onAnimationCancel(Animator animator) {}
                @Override public void onAnimationRepeat(Animator animator) {}
            });

            animators.add(xAnim);
            animators.add(yAnim);
        }


        return animators;
    }

    /**
     * Chooses one of three states from the picture count and the current child. For example, three
     * pictures with the preview child gives the strip state, and one picture with the capture
     * child gives the single-thumbnail button.
     */
    private void updateUi() {
        // Callers run this from runOnCommit, so findFragmentById already sees the newly committed
        // child.
        if(mListImages.size() >= 2 && getChildFragmentManager().findFragmentById(R.id.take_receipt_fragment) instanceof ShowPictureFragment) {
            if(mOpenPictues) {
                mButtonPicturesShow.setVisibility(View.GONE);
            } else {
                mButtonPicturesShow.setAlpha(1);
                mButtonPicturesShow.setVisibility(View.VISIBLE);
            }
            mButtonPicturesUnshow.setVisibility(View.VISIBLE);

            // Requires mSelected to be a valid index into the list at this point.
            mImagePicturesShow.setImageBitmap(Tools.getImageBitmap(mListImages.get(mSelected)));

            // The adapter is created once, on the first multi-picture state, over the same list
            // instance. Later calls only update its selection and refresh it.
            if(mAdapter == null) {
                mAdapter = new PicturesAdapter(getContext(), mListImages, mSelected, this);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setSelected(mSelected);
                mAdapter.notifyDataSetChanged();
            }

            // Scrolls to the selection only while collapsed, so an open strip does not jump under
            // the user.
            if(!mOpenPictues) {
                mRecyclerView.scrollToPosition(mSelected);
            }

        } else if(mListImages.size() == 1 && getChildFragmentManager().findFragmentById(R.id.take_receipt_fragment) instanceof TakePictureFragment) {
            // Button thumbnail shows the selected picture, which here is the only one in the list.
            mImagePicturesShow.setImageBitmap(Tools.getImageBitmap(mListImages.get(mSelected)));

            mButtonPicturesShow.setVisibility(View.VISIBLE);
            mButtonPicturesShow.setAlpha(1);
            mButtonPicturesUnshow.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            // A single picture cannot keep the strip open.
            mOpenPictues = false;

        } else {
            // Fallback covers an empty list, one picture while its preview is shown, and several
            // pictures while the camera is shown. In each case the buttons and strip are hidden.
            mOpenPictues = false;
            mButtonPicturesShow.setVisibility(View.GONE);
            mButtonPicturesUnshow.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Camera branch: replaces the child with a capture screen once camera permission is held.
     * Import branch: checks read access for the running SDK, then either requests it or launches
     * the picker.
     */
    private void showTakePicture() {
        if(!mImportPictures) {
            // Without camera permission only the dialog is shown. The flow resumes through
            // onPermissionGranted, onClickImport or onClickClose.
            if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CameraPermissionDialog.getNewInstance(this).show(getChildFragmentManager(), "camera_dialog");
            } else {
                if (mFirstLaunch) {
                    mFirstLaunch = false;
                    // The tutorial popup is checked once per instance and shown only while the
                    // stored preference is true, which is also its default.
                    if(SharedPreferencesHelper.getBoolean(getContext(), "should_show_tuto_receipt", true)) {
                        ActivityTools.showScanTutoPopup(getContext(), false);
                    }
                }

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // A fresh capture child each time, with this fragment as its listener.
                transaction.replace(R.id.take_receipt_fragment, TakePictureFragment.getNewInstance(this));

                // updateUi must wait for the commit so it finds the capture child in the
                // container.
                transaction.runOnCommit(new Runnable() {
                    @Override public void run() {
                        updateUi();
                    }
                });

                transaction.commit();
                // The send button and badge are hidden while capturing.
                mButtonSend.setVisibility(View.GONE);
                badgeTextView.setVisibility(View.GONE);
                // Points the selection at the latest picture. With an empty list it is left
                // unchanged.
                if(mListImages.size() > 0)
                    mSelected = mListImages.size()-1;
            }
        } else {
            // On SDK 34 and later, either full image access or user-selected visual media counts.
            // On 33, media images is required. Earlier versions need external storage read access.
            boolean readFilePermission = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                readFilePermission = ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readFilePermission = ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            } else {
                readFilePermission = ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }

            // When access is missing, both the explanatory dialog and the system request are
            // shown. The answer arrives in onRequestPermissionsResult.
            if (!readFilePermission){
                mGalleryDialog = GalleryPermissionDialog.getNewInstance(this);
                mGalleryDialog.show(getChildFragmentManager(), "gallery_dialog");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    this.requestPermissions(new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    }, CwalletActivity.REQUEST_PERMISSION_GALLERY);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.requestPermissions(new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES
                    }, CwalletActivity.REQUEST_PERMISSION_GALLERY);
                } else {
                    this.requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, CwalletActivity.REQUEST_PERMISSION_GALLERY);
                }
            } else {
                // Launches the media picker. The chosen image comes back in onActivityResult under
                // IMPORT_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMPORT_IMAGE);
            }

            // With no pictures yet, an empty preview child is shown behind the picker.
            if(mListImages.isEmpty()) {
                showPicture(null);
            }

            updateUi();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CwalletActivity.REQUEST_PERMISSION_GALLERY:
                // Any single grant is enough. For example, on SDK 34 granting only user-selected
                // media re-runs showTakePicture, which now launches the picker, and then dismisses
                // the dialog.
                for (int granResult : grantResults) {
                    if(granResult == PackageManager.PERMISSION_GRANTED) {
                        showTakePicture();
                        mGalleryDialog.dismiss();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        switch(requestCode) {
            case IMPORT_IMAGE:
                if(resultCode == Activity.RESULT_OK) {
                    Log.d("CWPicture", "IMPORT IMAGE FINISH");
                    // Decoding is queued on the view's handler, so it runs on the main thread
                    // after this callback returns.
                    getView().post(new Runnable() {
                        @Override public void run() {
                            try {
                                InputStream inputStream = getContext().getContentResolver().openInputStream(data.getData());
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                // Landscape images are rotated by 90: a 4000x3000 bitmap gets 90,
                                // while 3000x4000 gets 0.
                                int rotation = bitmap.getWidth() > bitmap.getHeight() ? 90 : 0;

                                // Resized through the shared camera helper with the same target
                                // value of 1000, so imported and captured pictures go through the
                                // same processing.
                                bitmap = Tools.resizeBitmapCamera(mActivity, bitmap, getView(), 1000, rotation);
                                inputStream.close();
                                if(bitmap != null) {
                                    byte[] byteArray = Tools.bitmapToByteArray(bitmap);

                                    Log.d("CWPicture", "IMPORT IMAGE FINISH SUCCESS");
                                    // Reuses the camera path, so imported pictures obey the same
                                    // cap and preview flow.
                                    OnTakePicture(byteArray);
                                } else {
                                    Log.d("CWPicture", "IMPORT IMAGE FINISH FAIL");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mActivity.alertDisplay("", e.getLocalizedMessage());
                            }
                        }
                    });
                } else {
                    // A cancelled pick with no pictures closes the import flow. Otherwise the
                    // current preview stays.
                    if(mListImages.isEmpty()) {
                        mListener.OnCloseImport();
                    }
                }
                break;
        }
    }

    //LISTENER METHODS
    @Override public void OnTakePicture(byte[] bytesPicture) {
        // Pictures beyond MAX_IMAGES are dropped without being previewed.
        if(mListImages.size() < MAX_IMAGES) {
            mListImages.add(bytesPicture);
            showPicture(bytesPicture);
        }
    }

    /**
     * Swaps in a preview child for the given picture (null gives an empty preview), then updates
     * the selection, send button and badge. updateUi runs after the commit.
     */
    private void showPicture(byte[] bytesPicture) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The third argument tells the preview that the list is already full.
        transaction.replace(R.id.take_receipt_fragment, ShowPictureFragment.getNewInstance(bytesPicture, mImportPictures, mListImages.size() >= MAX_IMAGES, this));

        transaction.runOnCommit(new Runnable() {
            @Override public void run() {
                updateUi();
            }
        });

        transaction.commit();
        // A null picture keeps the previous selection.
        if(bytesPicture != null)
            mSelected = mListImages.indexOf(bytesPicture);

        if(mListImages.size() > 0) {
            mButtonSend.setVisibility(View.VISIBLE);
        } else {
            mButtonSend.setVisibility(View.GONE);
        }
        // The badge shows the count only when there are several pictures and the strip is
        // collapsed.
        if(mListImages.size() > 1 && !mOpenPictues) {
            badgeTextView.setVisibility(View.VISIBLE);
            badgeTextView.setText(String.valueOf(mListImages.size()));
        } else {
            badgeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Goes back to capture or import for another picture.
     */
    @Override public void OnNextPicture() {
        showTakePicture();
    }

    /**
     * Removes by reference. When one or no picture remains, the strip can no longer be open.
     */
    @Override public void OnDeletePicture(byte[] deletePicture) {
        mListImages.remove(deletePicture);
        if(mListImages.size() <= 1)
            mOpenPictues = false;

        if(mListImages.size() > 0) {
            // Previews the last remaining picture, which also makes it the selection.
            showPicture(mListImages.get(mListImages.size()-1));
        } else {
            // With nothing left, import mode closes through the listener, and camera mode reopens
            // capture.
            if(mImportPictures) {
                mListener.OnCloseImport();
            } else {
                showTakePicture();
            }
        }
    }

    @Override public void OnSelectPicture(byte[] selectPicture) {
        showPicture(selectPicture);
    }

    /**
     * Chosen from the camera permission dialog. It switches this instance to gallery mode, which
     * is saved with the instance state.
     */
    @Override public void onClickImport() {
        mImportPictures = true;

        showTakePicture();
    }

    @Override public void onClickClose() {
        // Closing the permission dialog is forwarded to the listener.
        mListener.OnClosePermission();
    }

    @Override public void onPermissionGranted() {
        showTakePicture();
    }

    /**
     * Returns the most recently added picture, or null when the list is empty.
     */
    public byte[] getpreviousImage() {
        byte[] image = null;

        if (mListImages.size() > 0) {
            image = mListImages.get(mListImages.size()-1);
        }

        return image;
    }
}
