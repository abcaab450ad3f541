/*
 * Binds the fragment_sign_up layout, a LinearLayoutCompat root holding a ViewPager2, back and next
 * buttons, a progress indicator and a progress text, to typed fields. inflate builds the tree and
 * always ends in bind, which resolves the five children by ID inside a labeled block. Reaching the
 * return there means all were found; breaking out leads to a single throw naming the missing one.
 * The binding keeps no state beyond these references.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import fr.tallano.cwallet.R;

/**
 * ViewBinding for {@code fragment_sign_up.xml}: the step pager with its progress and buttons.
 */
public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentSignUpBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull MaterialButton nextButton,
      @NonNull LinearProgressIndicator progressBar, @NonNull TextView progressTextView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params, while attaching
    // happens only on request below. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was seeking, so
    // the code after the block knows which one is absent. For example, a layout without
    // progressTextView passes three checks, leaves id as R.id.progressTextView, and the thrown
    // message names that entry. viewPager is then never looked up.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The assignment casts to LinearProgressIndicator, so a view of another class under this ID
      // throws ClassCastException rather than the missing-view error.
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayoutCompat. bind on any other root class throws
      // ClassCastException after all five lookups succeed.
      return new FragmentSignUpBinding((LinearLayoutCompat) rootView, backButton, nextButton,
          progressBar, progressTextView, viewPager);
    }
    // Reached only through a break, since the block otherwise returns. getResourceName turns the
    // int into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
