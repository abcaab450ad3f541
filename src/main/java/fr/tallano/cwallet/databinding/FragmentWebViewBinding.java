/*
 * Binds the fragment_web_view layout's header buttons, title, loading animation and WebView to
 * typed fields. inflate creates the root and passes it to bind, which looks up each child by ID.
 * bind throws a NullPointerException naming the first child it cannot find. The root must be a
 * LinearLayoutCompat, and it is stored both as rootView and as main.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LottieAnimationView loadingAnimationView;

  /**
   * The same object as rootView, taken from the root in bind rather than found by ID.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final WebView webview;

  private FragmentWebViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull MaterialButton closeButton,
      @NonNull RelativeLayout headerLayout, @NonNull LottieAnimationView loadingAnimationView,
      @NonNull LinearLayoutCompat main, @NonNull TextView titleTextView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.loadingAnimationView = loadingAnimationView;
    this.main = main;
    this.titleTextView = titleTextView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root get the parent's layout params,
    // while bind still receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, the break carries the current id out of the block. For example, if
    // closeButton is missing, backButton is found first, and the message then names closeButton.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loadingAnimationView;
      LottieAnimationView loadingAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimationView == null) {
        break missingId;
      }

      // findChildViewById does not match rootView itself, so main comes from a cast of the root.
      // This cast runs between lookups, so a root that is not a LinearLayoutCompat throws
      // ClassCastException before titleTextView and webview are checked.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FragmentWebViewBinding((LinearLayoutCompat) rootView, backButton, closeButton,
          headerLayout, loadingAnimationView, main, titleTextView, webview);
    }
    // Converts the failed ID into its full resource name, so the exception shows which required
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
