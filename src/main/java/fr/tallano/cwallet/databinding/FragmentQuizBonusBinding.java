/*
 * Binds the quiz bonus screen: back and validate buttons, a background frame, title, description
 * texts, a question text and an answer list. Inflate builds the layout and hands the root to bind.
 * Bind looks up seven children, uses the root itself as main, and constructs the binding. If any
 * child is absent, no binding is returned and a NullPointerException names the first missing id in
 * lookup order.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class FragmentQuizBonusBinding implements ViewBinding {
  /**
   * Root of the tree, typed LinearLayoutCompat; the field main is this same object.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final TextView descriptionBody;

  @NonNull
  public final TextView descriptionTitle;

  /**
   * Filled by casting the root, not by id lookup, so main and getRoot() are interchangeable.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final TextView question;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton validateButton;

  /**
   * Private; bind supplies arguments already checked for null.
   */
  private FragmentQuizBonusBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull FrameLayout background,
      @NonNull TextView descriptionBody, @NonNull TextView descriptionTitle,
      @NonNull LinearLayoutCompat main, @NonNull TextView question,
      @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull MaterialButton validateButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.descriptionBody = descriptionBody;
    this.descriptionTitle = descriptionTitle;
    this.main = main;
    this.question = question;
    this.recyclerView = recyclerView;
    this.title = title;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizBonusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are ignored and the result is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater. The parent argument only shapes the
    // root's layout params, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_quiz_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizBonusBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.backButton;
      // FindChildViewById searches beneath rootView. A view under this id with a different class
      // fails the assignment with ClassCastException instead of reaching the null check.
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.descriptionBody;
      TextView descriptionBody = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBody == null) {
        break missingId;
      }

      id = R.id.descriptionTitle;
      TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      // Reached after the first four lookups succeed. A root that is not a LinearLayoutCompat
      // throws ClassCastException here, before question is searched for.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      return new FragmentQuizBonusBinding((LinearLayoutCompat) rootView, backButton, background,
          descriptionBody, descriptionTitle, main, question, recyclerView, title, validateButton);
    }
    // Id names the failed lookup. If backButton exists but validateButton does not, every earlier
    // check passes and the message carries the validateButton resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
