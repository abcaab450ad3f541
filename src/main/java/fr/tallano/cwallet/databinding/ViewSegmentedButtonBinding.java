package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;

/**
 * The binding of the {@linkplain R.layout#view_segmented_button layout {@code view_segmented_button}}.
 */
public final class ViewSegmentedButtonBinding implements ViewBinding
{
	// region Variables

	/**
	 * The root view of the bound layout.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * The first segment view
	 */
	@NonNull
	public final ConstraintLayout firstSegment;

	/**
	 * The first segment badge view
	 */
	@NonNull
	public final View firstSegmentBadge;

	/**
	 * The first segment text view
	 */
	@NonNull
	public final TextView firstSegmentText;

	/**
	 * The second segment view
	 */
	@NonNull
	public final ConstraintLayout secondSegment;

	/**
	 * The second segment badge view
	 */
	@NonNull
	public final View secondSegmentBadge;

	/**
	 * The second segment text view
	 */
	@NonNull
	public final TextView secondSegmentText;

	/**
	 * The selector view
	 */
	@NonNull
	public final View selector;

	// endregion


	// region Constructor

	/**
	 * The constructor of the layout {@code view_segmented_button}.
	 *
	 * @param rootView                The root view of the bound layout.
	 * @param firstSegment            The first segment view
	 * @param firstSegmentBadge       The first segment badge view
	 * @param firstSegmentText        The first segment text view
	 * @param secondSegment           The second segment view
	 * @param secondSegmentBadge      The second segment badge view
	 * @param secondSegmentText       The second segment text view
	 * @param selector                The selector view
	 */
	private ViewSegmentedButtonBinding(
		@NonNull final ConstraintLayout rootView,
		@NonNull final ConstraintLayout firstSegment,
		@NonNull final View firstSegmentBadge,
		@NonNull final TextView firstSegmentText,
		@NonNull final ConstraintLayout secondSegment,
		@NonNull final View secondSegmentBadge,
		@NonNull final TextView secondSegmentText,
		@NonNull final View selector
	)
	{
		// Every field is assigned once here. bind() has already checked that each view exists, so
		// the @NonNull fields never hold null.
		this.rootView = rootView;
		this.firstSegment = firstSegment;
		this.firstSegmentBadge = firstSegmentBadge;
		this.firstSegmentText = firstSegmentText;
		this.secondSegment = secondSegment;
		this.secondSegmentBadge = secondSegmentBadge;
		this.secondSegmentText = secondSegmentText;
		this.selector = selector;
	}

	// endregion


	// region Getter

	/**
	 * @return The root view of the bound layout.
	 */
	@NonNull
	@Override
	public ConstraintLayout getRoot()
	{
		// This is the same root instance for the binding's whole lifetime: the view inflated by
		// inflate() or the view passed to bind().
		return this.rootView;
	}

	// endregion


	// region Inflation

	/**
	 * Inflate a new instance of the binding of {@link R.layout#view_segmented_button}.
	 *
	 * @param inflater The inflater used to inflate the layout.
	 * @return The {@link ViewSegmentedButtonBinding} instance.
	 */
	@NonNull
	public static ViewSegmentedButtonBinding inflate(@NonNull final LayoutInflater inflater)
	{
		// With no parent, the root's layout_* attributes get no layout params, and the view stays
		// detached until the caller adds it somewhere.
		return ViewSegmentedButtonBinding.inflate(inflater, null, false);
	}

	/**
	 * Inflate a new instance of the binding of {@link R.layout#view_segmented_button}.
	 *
	 * @param inflater    The inflater used to inflate the layout.
	 * @param parent      The parent layout.
	 * @param attachToAdd If the created View must be attached to the given parent {@code parent}.
	 * @return The {@link ViewSegmentedButtonBinding} instance.
	 */
	@NonNull
	public static ViewSegmentedButtonBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToAdd)
	{
		// The parent is passed only so the root's layout_* attributes turn into matching layout
		// params. Attaching stays false here so the binding wraps the layout root and not the
		// parent. addView below does the attaching.
		final View root = inflater.inflate(R.layout.view_segmented_button, parent, false);
		// A true attachToAdd needs a non-null parent.
		if (attachToAdd == true)
			parent.addView(root);
		return ViewSegmentedButtonBinding.bind(root);
	}

	/**
	 * Bind the given {@code rootView} to return a new instance of {@link ViewSegmentedButtonBinding}.
	 *
	 * @param rootView The view to be bound with the layout.
	 * @return The {@link ViewSegmentedButtonBinding} instance.
	 */
	@NonNull
	public static ViewSegmentedButtonBinding bind(@NonNull final View rootView)
	{
		// One shared id variable lets each failure message name the id that was just looked up.
		// Lookups run in order, so only the first missing view is reported. The final cast
		// requires the root to be a ConstraintLayout; any other type throws ClassCastException.
		int id;
		// Get the binding of the first segment view
		id = R.id.firstSegment;
		// findChildViewById searches only below rootView. A view with this id but of another type
		// fails the assignment with ClassCastException.
		@Nullable final ConstraintLayout firstSegment = ViewBindings.findChildViewById(rootView, id);
		if (firstSegment == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the first segment badge view
		id = R.id.firstSegmentBadge;
		@Nullable final View firstSegmentBadge = ViewBindings.findChildViewById(rootView, id);
		if (firstSegmentBadge == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the first segment text view
		id = R.id.firstSegmentText;
		@Nullable final TextView firstSegmentText = ViewBindings.findChildViewById(rootView, id);
		if (firstSegmentText == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the second segment view
		id = R.id.secondSegment;
		@Nullable final ConstraintLayout secondSegment = ViewBindings.findChildViewById(rootView, id);
		if (secondSegment == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the second segment badge view
		id = R.id.secondSegmentBadge;
		@Nullable final View secondSegmentBadge = ViewBindings.findChildViewById(rootView, id);
		if (secondSegmentBadge == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the second segment text view
		id = R.id.secondSegmentText;
		@Nullable final TextView secondSegmentText = ViewBindings.findChildViewById(rootView, id);
		if (secondSegmentText == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the selector view
		id = R.id.selector;
		@Nullable final View selector = ViewBindings.findChildViewById(rootView, id);
		if (selector == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Return the new binding
		return new ViewSegmentedButtonBinding(
			(ConstraintLayout)rootView,
			firstSegment,
			firstSegmentBadge,
			firstSegmentText,
			secondSegment,
			secondSegmentBadge,
			secondSegmentText,
			selector
		);
	}

	// endregion
}
