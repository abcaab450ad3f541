/*
 * Wraps the fifteen required children of the fragment_capture_receipt layout and its FrameLayout
 * root in one object with a final field per view. The inflate overloads build the tree and hand
 * its root to bind. bind resolves the children one by one in alphabetical ID order. It either
 * returns a complete binding through the private constructor or throws a NullPointerException that
 * names the first ID it could not find. Callers then reach the views through getRoot and the
 * public fields, which never change after construction.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.BottomCropImageView;

public final class FragmentCaptureReceiptBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the children it is not looked up but cast in bind, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton addPhotoButton;

  @NonNull
  public final LinearLayoutCompat bottomButtonsLayout;

  /**
   * A CameraX PreviewView resolved by ID among the root's descendants; if a view of another type
   * carries this ID, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final FrameLayout cameraPreviewLayout;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton helpButton;

  @NonNull
  public final AppCompatImageView imagePreview;

  @NonNull
  public final BottomCropImageView previousImage;

  @NonNull
  public final FrameLayout previousImageLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final MaterialButton takePhotoButton;

  @NonNull
  public final LinearLayoutCompat topButtonsLayout;

  @NonNull
  public final MaterialButton torchButton;

  /**
   * Private and called only from bind after all fifteen lookups succeed, so no field of an
   * existing instance is ever null.
   */
  private FragmentCaptureReceiptBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton addPhotoButton, @NonNull LinearLayoutCompat bottomButtonsLayout,
      @NonNull PreviewView cameraPreview, @NonNull FrameLayout cameraPreviewLayout,
      @NonNull MaterialButton closeButton, @NonNull MaterialButton deleteButton,
      @NonNull MaterialButton helpButton, @NonNull AppCompatImageView imagePreview,
      @NonNull BottomCropImageView previousImage, @NonNull FrameLayout previousImageLayout,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton sendButton,
      @NonNull MaterialButton takePhotoButton, @NonNull LinearLayoutCompat topButtonsLayout,
      @NonNull MaterialButton torchButton) {
    this.rootView = rootView;
    this.addPhotoButton = addPhotoButton;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cameraPreview = cameraPreview;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.helpButton = helpButton;
    this.imagePreview = imagePreview;
    this.previousImage = previousImage;
    this.previousImageLayout = previousImageLayout;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.takePhotoButton = takePhotoButton;
    this.topButtonsLayout = topButtonsLayout;
    this.torchButton = torchButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false whatever attachToParent says: inflating straight into parent would
    // return parent instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_capture_receipt, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureReceiptBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's ID. For example, if the
    // layout lacks recyclerView, the first ten lookups succeed and id ends as R.id.recyclerView.
    // The message below then names that entry, and later views are never checked.
    missingId: {
      id = R.id.addPhotoButton;
      // findChildViewById returns the first match it finds while searching the root's children in
      // order, so if an ID were reused, only that first view is bound.
      MaterialButton addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonsLayout;
      LinearLayoutCompat bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.cameraPreviewLayout;
      FrameLayout cameraPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.helpButton;
      MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      AppCompatImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.previousImage;
      BottomCropImageView previousImage = ViewBindings.findChildViewById(rootView, id);
      if (previousImage == null) {
        break missingId;
      }

      id = R.id.previousImageLayout;
      FrameLayout previousImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousImageLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      MaterialButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.topButtonsLayout;
      LinearLayoutCompat topButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (topButtonsLayout == null) {
        break missingId;
      }

      id = R.id.torchButton;
      MaterialButton torchButton = ViewBindings.findChildViewById(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      // Both casts of the root to FrameLayout run only after every lookup, so a missing child is
      // reported before a wrong root type would be.
      return new FragmentCaptureReceiptBinding((FrameLayout) rootView, addPhotoButton,
          bottomButtonsLayout, cameraPreview, cameraPreviewLayout, closeButton, deleteButton,
          helpButton, imagePreview, previousImage, previousImageLayout, recyclerView, sendButton,
          takePhotoButton, topButtonsLayout, torchButton);
    }
    // The message carries the full resource name, such as one ending in id/torchButton, so the
    // failure names the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
