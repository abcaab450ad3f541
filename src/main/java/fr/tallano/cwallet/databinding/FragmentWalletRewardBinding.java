/*
 * Binds the views of the fragment_wallet_reward layout to typed fields, so callers reach them
 * without their own findViewById calls. Callers either call inflate, which inflates the layout and
 * passes its root to bind, or call bind on a root that is already inflated. bind looks up every
 * required child by resource ID and throws, naming the ID, as soon as one is absent. A returned
 * instance therefore holds a non-null reference in every field. The root must be a FrameLayout,
 * because bind casts it to one when building the result.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.RewardStateView;

public final class FragmentWalletRewardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object that bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Image, layout and text views for each reward status group follow. Every group except paid also
   * has a timeline view, and the refused and resubmitable groups add a description text.
   */
  @NonNull
  public final AppCompatImageView activatedImage;

  @NonNull
  public final ConstraintLayout activatedLayout;

  @NonNull
  public final TextView activatedText;

  @NonNull
  public final View activatedTimeline;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeableImageView packshot;

  @NonNull
  public final AppCompatImageView paidImage;

  @NonNull
  public final ConstraintLayout paidLayout;

  @NonNull
  public final TextView paidText;

  @NonNull
  public final AppCompatImageView pendingImage;

  @NonNull
  public final ConstraintLayout pendingLayout;

  @NonNull
  public final TextView pendingText;

  @NonNull
  public final View pendingTimeline;

  @NonNull
  public final MaterialButton refundAction;

  @NonNull
  public final TextView refusedDescription;

  @NonNull
  public final AppCompatImageView refusedImage;

  @NonNull
  public final ConstraintLayout refusedLayout;

  @NonNull
  public final TextView refusedText;

  @NonNull
  public final View refusedTimeline;

  @NonNull
  public final TextView resubmitableDescription;

  @NonNull
  public final AppCompatImageView resubmitableImage;

  @NonNull
  public final ConstraintLayout resubmitableLayout;

  @NonNull
  public final TextView resubmitableText;

  @NonNull
  public final View resubmitableTimeline;

  @NonNull
  public final RewardStateView stateView;

  @NonNull
  public final AppCompatImageView toBePaidImage;

  @NonNull
  public final ConstraintLayout toBePaidLayout;

  @NonNull
  public final TextView toBePaidText;

  @NonNull
  public final View toBePaidTimeline;

  @NonNull
  public final AppCompatImageView validatedImage;

  @NonNull
  public final ConstraintLayout validatedLayout;

  @NonNull
  public final TextView validatedText;

  @NonNull
  public final View validatedTimeline;

  private FragmentWalletRewardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView activatedImage, @NonNull ConstraintLayout activatedLayout,
      @NonNull TextView activatedText, @NonNull View activatedTimeline,
      @NonNull MaterialButton backButton, @NonNull TextView brand, @NonNull TextView discount,
      @NonNull TextView name, @NonNull ShapeableImageView packshot,
      @NonNull AppCompatImageView paidImage, @NonNull ConstraintLayout paidLayout,
      @NonNull TextView paidText, @NonNull AppCompatImageView pendingImage,
      @NonNull ConstraintLayout pendingLayout, @NonNull TextView pendingText,
      @NonNull View pendingTimeline, @NonNull MaterialButton refundAction,
      @NonNull TextView refusedDescription, @NonNull AppCompatImageView refusedImage,
      @NonNull ConstraintLayout refusedLayout, @NonNull TextView refusedText,
      @NonNull View refusedTimeline, @NonNull TextView resubmitableDescription,
      @NonNull AppCompatImageView resubmitableImage, @NonNull ConstraintLayout resubmitableLayout,
      @NonNull TextView resubmitableText, @NonNull View resubmitableTimeline,
      @NonNull RewardStateView stateView, @NonNull AppCompatImageView toBePaidImage,
      @NonNull ConstraintLayout toBePaidLayout, @NonNull TextView toBePaidText,
      @NonNull View toBePaidTimeline, @NonNull AppCompatImageView validatedImage,
      @NonNull ConstraintLayout validatedLayout, @NonNull TextView validatedText,
      @NonNull View validatedTimeline) {
    this.rootView = rootView;
    this.activatedImage = activatedImage;
    this.activatedLayout = activatedLayout;
    this.activatedText = activatedText;
    this.activatedTimeline = activatedTimeline;
    this.backButton = backButton;
    this.brand = brand;
    this.discount = discount;
    this.name = name;
    this.packshot = packshot;
    this.paidImage = paidImage;
    this.paidLayout = paidLayout;
    this.paidText = paidText;
    this.pendingImage = pendingImage;
    this.pendingLayout = pendingLayout;
    this.pendingText = pendingText;
    this.pendingTimeline = pendingTimeline;
    this.refundAction = refundAction;
    this.refusedDescription = refusedDescription;
    this.refusedImage = refusedImage;
    this.refusedLayout = refusedLayout;
    this.refusedText = refusedText;
    this.refusedTimeline = refusedTimeline;
    this.resubmitableDescription = resubmitableDescription;
    this.resubmitableImage = resubmitableImage;
    this.resubmitableLayout = resubmitableLayout;
    this.resubmitableText = resubmitableText;
    this.resubmitableTimeline = resubmitableTimeline;
    this.stateView = stateView;
    this.toBePaidImage = toBePaidImage;
    this.toBePaidLayout = toBePaidLayout;
    this.toBePaidText = toBePaidText;
    this.toBePaidTimeline = toBePaidTimeline;
    this.validatedImage = validatedImage;
    this.validatedLayout = validatedLayout;
    this.validatedText = validatedText;
    this.validatedTimeline = validatedTimeline;
  }

  /**
   * Satisfies ViewBinding by returning the root reference bind was given, not a wrapper around it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout params have no container to be resolved
   * against and the view is attached nowhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentWalletRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with false, so the attach branch of the three-argument overload never
    // runs on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to the parent's type
    // while leaving the view detached. Attaching by hand afterwards keeps root pointing at the
    // inflated layout; inflating with true would return parent itself, and bind would then receive
    // parent instead of the layout root.
    View root = inflater.inflate(R.layout.fragment_wallet_reward, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletRewardBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. When a lookup returns null, the break
    // leaves the labeled block with id still set to that view's ID, and the code after the block
    // turns it into the error message.
    int id;
    // Lookups run in the order written and stop at the first absent view, so only that one is
    // reported. For example, with backButton missing, the four activated views are found, the
    // fifth lookup returns null, and the message names backButton's resource.
    missingId: {
      id = R.id.activatedImage;
      // findChildViewById searches the descendants of rootView, not rootView itself. The result's
      // type comes from the variable it is assigned to, so a view of another class under this ID
      // throws ClassCastException here rather than being reported as missing.
      AppCompatImageView activatedImage = ViewBindings.findChildViewById(rootView, id);
      if (activatedImage == null) {
        break missingId;
      }

      id = R.id.activatedLayout;
      ConstraintLayout activatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (activatedLayout == null) {
        break missingId;
      }

      id = R.id.activatedText;
      TextView activatedText = ViewBindings.findChildViewById(rootView, id);
      if (activatedText == null) {
        break missingId;
      }

      id = R.id.activatedTimeline;
      View activatedTimeline = ViewBindings.findChildViewById(rootView, id);
      if (activatedTimeline == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.brand;
      TextView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.packshot;
      ShapeableImageView packshot = ViewBindings.findChildViewById(rootView, id);
      if (packshot == null) {
        break missingId;
      }

      id = R.id.paidImage;
      AppCompatImageView paidImage = ViewBindings.findChildViewById(rootView, id);
      if (paidImage == null) {
        break missingId;
      }

      id = R.id.paidLayout;
      ConstraintLayout paidLayout = ViewBindings.findChildViewById(rootView, id);
      if (paidLayout == null) {
        break missingId;
      }

      id = R.id.paidText;
      TextView paidText = ViewBindings.findChildViewById(rootView, id);
      if (paidText == null) {
        break missingId;
      }

      id = R.id.pendingImage;
      AppCompatImageView pendingImage = ViewBindings.findChildViewById(rootView, id);
      if (pendingImage == null) {
        break missingId;
      }

      id = R.id.pendingLayout;
      ConstraintLayout pendingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pendingLayout == null) {
        break missingId;
      }

      id = R.id.pendingText;
      TextView pendingText = ViewBindings.findChildViewById(rootView, id);
      if (pendingText == null) {
        break missingId;
      }

      id = R.id.pendingTimeline;
      View pendingTimeline = ViewBindings.findChildViewById(rootView, id);
      if (pendingTimeline == null) {
        break missingId;
      }

      id = R.id.refundAction;
      MaterialButton refundAction = ViewBindings.findChildViewById(rootView, id);
      if (refundAction == null) {
        break missingId;
      }

      id = R.id.refusedDescription;
      TextView refusedDescription = ViewBindings.findChildViewById(rootView, id);
      if (refusedDescription == null) {
        break missingId;
      }

      id = R.id.refusedImage;
      AppCompatImageView refusedImage = ViewBindings.findChildViewById(rootView, id);
      if (refusedImage == null) {
        break missingId;
      }

      id = R.id.refusedLayout;
      ConstraintLayout refusedLayout = ViewBindings.findChildViewById(rootView, id);
      if (refusedLayout == null) {
        break missingId;
      }

      id = R.id.refusedText;
      TextView refusedText = ViewBindings.findChildViewById(rootView, id);
      if (refusedText == null) {
        break missingId;
      }

      id = R.id.refusedTimeline;
      View refusedTimeline = ViewBindings.findChildViewById(rootView, id);
      if (refusedTimeline == null) {
        break missingId;
      }

      id = R.id.resubmitableDescription;
      TextView resubmitableDescription = ViewBindings.findChildViewById(rootView, id);
      if (resubmitableDescription == null) {
        break missingId;
      }

      id = R.id.resubmitableImage;
      AppCompatImageView resubmitableImage = ViewBindings.findChildViewById(rootView, id);
      if (resubmitableImage == null) {
        break missingId;
      }

      id = R.id.resubmitableLayout;
      ConstraintLayout resubmitableLayout = ViewBindings.findChildViewById(rootView, id);
      if (resubmitableLayout == null) {
        break missingId;
      }

      id = R.id.resubmitableText;
      TextView resubmitableText = ViewBindings.findChildViewById(rootView, id);
      if (resubmitableText == null) {
        break missingId;
      }

      id = R.id.resubmitableTimeline;
      View resubmitableTimeline = ViewBindings.findChildViewById(rootView, id);
      if (resubmitableTimeline == null) {
        break missingId;
      }

      id = R.id.stateView;
      RewardStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toBePaidImage;
      AppCompatImageView toBePaidImage = ViewBindings.findChildViewById(rootView, id);
      if (toBePaidImage == null) {
        break missingId;
      }

      id = R.id.toBePaidLayout;
      ConstraintLayout toBePaidLayout = ViewBindings.findChildViewById(rootView, id);
      if (toBePaidLayout == null) {
        break missingId;
      }

      id = R.id.toBePaidText;
      TextView toBePaidText = ViewBindings.findChildViewById(rootView, id);
      if (toBePaidText == null) {
        break missingId;
      }

      id = R.id.toBePaidTimeline;
      View toBePaidTimeline = ViewBindings.findChildViewById(rootView, id);
      if (toBePaidTimeline == null) {
        break missingId;
      }

      id = R.id.validatedImage;
      AppCompatImageView validatedImage = ViewBindings.findChildViewById(rootView, id);
      if (validatedImage == null) {
        break missingId;
      }

      id = R.id.validatedLayout;
      ConstraintLayout validatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (validatedLayout == null) {
        break missingId;
      }

      id = R.id.validatedText;
      TextView validatedText = ViewBindings.findChildViewById(rootView, id);
      if (validatedText == null) {
        break missingId;
      }

      id = R.id.validatedTimeline;
      View validatedTimeline = ViewBindings.findChildViewById(rootView, id);
      if (validatedTimeline == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view. The FrameLayout cast assumes the
      // layout's root element is a FrameLayout and throws ClassCastException otherwise.
      return new FragmentWalletRewardBinding((FrameLayout) rootView, activatedImage, activatedLayout,
          activatedText, activatedTimeline, backButton, brand, discount, name, packshot, paidImage,
          paidLayout, paidText, pendingImage, pendingLayout, pendingText, pendingTimeline,
          refundAction, refusedDescription, refusedImage, refusedLayout, refusedText,
          refusedTimeline, resubmitableDescription, resubmitableImage, resubmitableLayout,
          resubmitableText, resubmitableTimeline, stateView, toBePaidImage, toBePaidLayout,
          toBePaidText, toBePaidTimeline, validatedImage, validatedLayout, validatedText,
          validatedTimeline);
    }
    // getResourceName gives the package:type/entry form of the failed ID, so the message names the
    // view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a view this binding requires; no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
