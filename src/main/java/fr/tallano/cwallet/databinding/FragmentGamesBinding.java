/*
 * Binds the games list layout, whose root is a LinearLayout. It finds ten child views by id and
 * exposes each through a final field, which gives callers typed access to the header, the savings
 * texts and the RecyclerView. Both inflate overloads funnel into bind. bind either returns a
 * binding holding every view or throws, naming the first id it could not find.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * The constructor is private, so instances only come from bind after all ten lookups have
 * succeeded.
 */
public final class FragmentGamesBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike some layouts, it is not also exposed as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton accountAction;

  @NonNull
  public final TextView badge;

  @NonNull
  public final AppCompatImageView gainIcon;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatImageView headerLogo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userSavings;

  @NonNull
  public final TextView userSavingsLabel;

  @NonNull
  public final ConstraintLayout walletContainer;

  /**
   * Stores the views bind found, without checking them; bind alone guarantees none is null.
   */
  private FragmentGamesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton accountAction, @NonNull TextView badge,
      @NonNull AppCompatImageView gainIcon, @NonNull ConstraintLayout header,
      @NonNull AppCompatImageView headerLogo, @NonNull RecyclerView recyclerView,
      @NonNull TextView title, @NonNull TextView userSavings, @NonNull TextView userSavingsLabel,
      @NonNull ConstraintLayout walletContainer) {
    this.rootView = rootView;
    this.accountAction = accountAction;
    this.badge = badge;
    this.gainIcon = gainIcon;
    this.header = header;
    this.headerLogo = headerLogo;
    this.recyclerView = recyclerView;
    this.title = title;
    this.userSavings = userSavings;
    this.userSavingsLabel = userSavingsLabel;
    this.walletContainer = walletContainer;
  }

  /**
   * Returns the concrete LinearLayout type rather than View, so callers can use it without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into params, and the view is
   * returned detached.
   */
  @NonNull
  public static FragmentGamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static FragmentGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, because inflating attached would return the parent rather than
    // this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's LinearLayout root or the final cast throws ClassCastException;
   * each of the ten ids must be found under it.
   */
  @NonNull
  public static FragmentGamesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // id is assigned before each lookup, so after a break it still holds the failing id. The order
    // is fixed, so the first missing view in this sequence is the one reported.
    missingId: {
      id = R.id.accountAction;
      MaterialButton accountAction = ViewBindings.findChildViewById(rootView, id);
      if (accountAction == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.gainIcon;
      AppCompatImageView gainIcon = ViewBindings.findChildViewById(rootView, id);
      if (gainIcon == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      AppCompatImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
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

      id = R.id.userSavings;
      TextView userSavings = ViewBindings.findChildViewById(rootView, id);
      if (userSavings == null) {
        break missingId;
      }

      id = R.id.userSavingsLabel;
      TextView userSavingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (userSavingsLabel == null) {
        break missingId;
      }

      id = R.id.walletContainer;
      ConstraintLayout walletContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletContainer == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root is cast to LinearLayout here.
      return new FragmentGamesBinding((LinearLayout) rootView, accountAction, badge, gainIcon,
          header, headerLogo, recyclerView, title, userSavings, userSavingsLabel, walletContainer);
    }
    // Converts the failing int id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
