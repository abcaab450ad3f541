/*
 * Wraps the item_quiz_answer layout: an answer text view, a MaterialCardView named background and
 * a check icon under a FrameLayout root. Either inflate overload inflates the layout and passes it
 * to bind. bind finds the three children in order and throws a NullPointerException naming the
 * first absent id; otherwise it builds a holder whose fields are final.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.tallano.cwallet.R;

/**
 * ViewBinding for {@code item_quiz_answer.xml}
 */
public final class ItemQuizAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView answer;

  /**
   * A card view despite its name; bind looks it up as a MaterialCardView under the id background,
   * so the view with that id must be a card or the typed lookup fails with ClassCastException.
   */
  @NonNull
  public final MaterialCardView background;

  @NonNull
  public final AppCompatImageView checkIcon;

  private ItemQuizAnswerBinding(@NonNull FrameLayout rootView, @NonNull TextView answer,
      @NonNull MaterialCardView background, @NonNull AppCompatImageView checkIcon) {
    this.rootView = rootView;
    this.answer = answer;
    this.background = background;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quiz_answer, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block past the return, with id holding the id that was
    // not found.
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.background;
      MaterialCardView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Checked last, so the check icon is reported only when answer and background were both
      // found.
      id = R.id.checkIcon;
      AppCompatImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // All three children are non-null here; the cast requires the root to be a FrameLayout.
      return new ItemQuizAnswerBinding((FrameLayout) rootView, answer, background, checkIcon);
    }
    // The id is turned into its full package:type/entry resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
