package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;

/**
 * The binding of the {@linkplain R.layout#view_select_retailer layout {@code view_select_retailer}}.
 */
public final class ViewSelectRetailerBinding implements ViewBinding
{
	// region Variables

	/**
	 * The root view of the bound layout.
	 */
	@NonNull
	private final LinearLayoutCompat rootView;

	/**
	 * The select retailer linear layout.
	 */
	@NonNull
	public final LinearLayoutCompat selectRetailerView;

	/**
	 * The logo of the selected retailer.
	 */
	@NonNull
	public final ShapeableImageView selectedRetailerLogo;

	// endregion
	// region Constructor

	/**
	 * The constructor of the layout {@code view_select_retailer}.
	 *
	 * @param rootView             The root view of the bound layout.
	 * @param selectRetailerView   The select retailer linear layout.
	 * @param selectedRetailerLogo The logo of the selected retailer.
	 */
	private ViewSelectRetailerBinding(
		@NonNull final LinearLayoutCompat rootView,
		@NonNull final LinearLayoutCompat selectRetailerView,
		@NonNull final ShapeableImageView selectedRetailerLogo
	)
	{
		// rootView and selectRetailerView are always the same object, because bind() uses the root
		// itself as the select retailer view.
		this.rootView = rootView;
		this.selectRetailerView = selectRetailerView;
		this.selectedRetailerLogo = selectedRetailerLogo;
	}

	// endregion
	// region Getter

	/**
	 * @return The root view of the bound layout.
	 */
	@NonNull
	@Override
	public LinearLayoutCompat getRoot()
	{
		return this.rootView;
	}

	// endregion
	// region Inflation

	/**
	 * Inflate a new instance of the binding of {@link R.layout#view_select_retailer}.
	 *
	 * @param inflater The inflater used to inflate the layout.
	 * @return The {@link ViewSelectRetailerBinding} instance.
	 */
	@NonNull
	public static ViewSelectRetailerBinding inflate(@NonNull final LayoutInflater inflater)
	{
		return ViewSelectRetailerBinding.inflate(inflater, null, false);
	}

	/**
	 * Inflate a new instance of the binding of {@link R.layout#view_select_retailer}.
	 *
	 * @param inflater    The inflater used to inflate the layout.
	 * @param parent      The parent layout.
	 * @param attachToAdd If the created View must be attached to the given parent {@code parent}.
	 * @return The {@link ViewSelectRetailerBinding} instance.
	 */
	@NonNull
	public static ViewSelectRetailerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToAdd)
	{
		// Inflating against the parent gives the root its layout params. Attaching happens
		// separately so the returned binding wraps the layout root.
		final View root = inflater.inflate(R.layout.view_select_retailer, parent, false);
		// A true attachToAdd needs a non-null parent.
		if (attachToAdd == true)
			parent.addView(root);
		return ViewSelectRetailerBinding.bind(root);
	}

	/**
	 * Bind the given {@code rootView} to return a new instance of {@link ViewSelectRetailerBinding}.
	 *
	 * @param rootView The view to be bound with the layout.
	 * @return The {@link ViewSelectRetailerBinding} instance.
	 */
	@NonNull
	public static ViewSelectRetailerBinding bind(@NonNull final View rootView)
	{
		// The select retailer view is the root itself, so it is cast rather than looked up, since
		// findChildViewById only searches below rootView. A root of another type throws
		// ClassCastException.
		int id;
		// Get the binding of the select retailer linear layout.
		@NonNull final LinearLayoutCompat selectRetailerView = (LinearLayoutCompat)rootView;
		// Get the binding of the logo of the selected retailer.
		id = R.id.selectedRetailerLogo;
		// A missing logo id throws with the resource name. A view with this id that is not a
		// ShapeableImageView throws ClassCastException.
		@Nullable final ShapeableImageView selectedRetailerLogo = ViewBindings.findChildViewById(rootView, id);
		if (selectedRetailerLogo == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Return the new binding
		return new ViewSelectRetailerBinding(
			(LinearLayoutCompat)rootView,
			selectRetailerView,
			selectedRetailerLogo
		);
	}

	// endregion
}
