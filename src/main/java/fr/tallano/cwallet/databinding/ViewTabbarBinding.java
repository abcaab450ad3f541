package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;

/**
 * The binding of the {@linkplain R.layout#view_tabbar layout {@code view_tabbar}}.
 */
public final class ViewTabbarBinding implements ViewBinding
{
	// region Variables

	/**
	 * The root view of the bound layout.
	 */
	@NonNull
	private final MotionLayout rootView;

	/**
	 * The center part of the background.
	 */
	public final AppCompatImageView bkgCenter;

	/**
	 * The left part of the background.
	 */
	public final AppCompatImageView bkgLeft;

	/**
	 * The right part of the background.
	 */
	public final AppCompatImageView bkgRight;

	/**
	 * The challenges tab.
	 */
	public final LinearLayoutCompat challengesTab;

	/**
	 * The games tab.
	 */
	public final LinearLayoutCompat gamesTab;

	/**
	 * The end guideline.
	 */
	public final Guideline guidelineEnd;

	/**
	 * The start guideline.
	 */
	public final Guideline guidelineStart;

	/**
	 * The indicator.
	 */
	public final FrameLayout indicator;

	/**
	 * The icon of the indicator.
	 */
	public final AppCompatImageView indicatorIcon;

	/**
	 * The offers tab.
	 */
	public final LinearLayoutCompat offersTab;

	/**
	 * The root of the layout as a MotionLayout.
	 */
	@NonNull
	public final MotionLayout motionLayout;

	// endregion


	// region Constructor

	/**
	 * The constructor of the layout {@code view_tabbar}.
	 *
	 * @param rootView            The root view of the bound layout.
	 * @param bkgCenter           The center part of the background.
	 * @param bkgLeft             The left part of the background.
	 * @param bkgRight            The right part of the background.
	 * @param challengesTab       The challenges tab.
	 * @param gamesTab            The games tab.
	 * @param guidelineEnd        The end guideline.
	 * @param guidelineStart      The start guideline.
	 * @param indicator           The indicator.
	 * @param indicatorIcon       The icon of the indicator.
	 * @param motionLayout        The root of the layout as a MotionLayout.
	 * @param offersTab           The offers tab.
	 */
	private ViewTabbarBinding(
		@NonNull final MotionLayout rootView,
		@NonNull final AppCompatImageView bkgCenter,
		@NonNull final AppCompatImageView bkgLeft,
		@NonNull final AppCompatImageView bkgRight,
		@NonNull final LinearLayoutCompat challengesTab,
		@NonNull final LinearLayoutCompat gamesTab,
		@NonNull final Guideline guidelineEnd,
		@NonNull final Guideline guidelineStart,
		@NonNull final FrameLayout indicator,
		@NonNull final AppCompatImageView indicatorIcon,
		@NonNull final MotionLayout motionLayout,
		@NonNull final LinearLayoutCompat offersTab
	)
	{
		// rootView and motionLayout are the same MotionLayout instance, since bind() casts the
		// root for both.
		this.rootView = rootView;
		this.bkgCenter = bkgCenter;
		this.bkgLeft = bkgLeft;
		this.bkgRight = bkgRight;
		this.challengesTab = challengesTab;
		this.gamesTab = gamesTab;
		this.guidelineEnd = guidelineEnd;
		this.guidelineStart = guidelineStart;
		this.indicator = indicator;
		this.indicatorIcon = indicatorIcon;
		// motionLayout comes before offersTab in the parameter list, unlike the field order. The
		// arguments in bind() must follow the parameter order.
		this.motionLayout = motionLayout;
		this.offersTab = offersTab;
	}

	// endregion


	// region Getter

	/**
	 * @return The root view of the bound layout.
	 */
	@NonNull
	@Override
	public MotionLayout getRoot()
	{
		// This returns the same MotionLayout that the motionLayout field holds.
		return this.rootView;
	}

	// endregion


	// region Inflation

	/**
	 * Inflate a new instance of the binding of {@link R.layout#view_tabbar}.
	 *
	 * @param inflater The inflater used to inflate the layout.
	 * @return The {@link ViewTabbarBinding} instance.
	 */
	@NonNull
	public static ViewTabbarBinding inflate(@NonNull final LayoutInflater inflater)
	{
		// With no parent, the root's layout_* attributes get no layout params, and the view stays
		// detached until the caller adds it.
		return ViewTabbarBinding.inflate(inflater, null, false);
	}

	/**
	 * Inflate a new instance of the binding of {@link R.layout#view_tabbar}.
	 *
	 * @param inflater    The inflater used to inflate the layout.
	 * @param parent      The parent layout.
	 * @param attachToAdd If the created View must be attached to the given parent {@code parent}.
	 * @return The {@link ViewTabbarBinding} instance.
	 */
	@NonNull
	public static ViewTabbarBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToAdd)
	{
		// The parent is passed only to build the root's layout params. Attaching is done by
		// addView below so the binding wraps the layout root and not the parent.
		final View root = inflater.inflate(R.layout.view_tabbar, parent, false);
		// A true attachToAdd needs a non-null parent.
		if (attachToAdd == true)
			parent.addView(root);
		return ViewTabbarBinding.bind(root);
	}

	/**
	 * Bind the given {@code rootView} to return a new instance of {@link ViewTabbarBinding}.
	 *
	 * @param rootView The view to be bound with the layout.
	 * @return The {@link ViewTabbarBinding} instance.
	 */
	@NonNull
	public static ViewTabbarBinding bind(@NonNull final View rootView)
	{
		// One shared id variable lets each failure message name the id just looked up. Lookups run
		// in order and stop at the first missing view, so a layout lacking several ids reports
		// only the first. The guidelines are looked up like any other child and must be present in
		// the hierarchy.
		int id;
		// Get the binding of the center part of the background.
		id = R.id.bkgCenter;
		// findChildViewById searches only below rootView. A view with this id but of another type
		// throws ClassCastException on assignment.
		@Nullable final AppCompatImageView bkgCenter = ViewBindings.findChildViewById(rootView, id);
		if (bkgCenter == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the left part of the background.
		id = R.id.bkgLeft;
		@Nullable final AppCompatImageView bkgLeft = ViewBindings.findChildViewById(rootView, id);
		if (bkgLeft == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the right part of the background.
		id = R.id.bkgRight;
		@Nullable final AppCompatImageView bkgRight = ViewBindings.findChildViewById(rootView, id);
		if (bkgRight == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the challenges tab.
		id = R.id.challengesTab;
		@Nullable final LinearLayoutCompat challengesTab = ViewBindings.findChildViewById(rootView, id);
		if (challengesTab == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the games tab.
		id = R.id.gamesTab;
		@Nullable final LinearLayoutCompat gamesTab = ViewBindings.findChildViewById(rootView, id);
		if (gamesTab == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the end guideline.
		id = R.id.guidelineEnd;
		@Nullable final Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
		if (guidelineEnd == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the start guideline.
		id = R.id.guidelineStart;
		@Nullable final Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
		if (guidelineStart == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the indicator.
		id = R.id.indicator;
		@Nullable final FrameLayout indicator = ViewBindings.findChildViewById(rootView, id);
		if (indicator == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the icon of the indicator.
		id = R.id.indicatorIcon;
		@Nullable final AppCompatImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
		if (indicatorIcon == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Get the binding of the root of the layout as a MotionLayout.
		@NonNull final MotionLayout motionLayout = (MotionLayout)rootView;
		// Get the binding of the offers tab.
		id = R.id.offersTab;
		// The root cast just above runs before this lookup, so a root that is not a MotionLayout
		// fails there with ClassCastException.
		@Nullable final LinearLayoutCompat offersTab = ViewBindings.findChildViewById(rootView, id);
		if (offersTab == null) {
			throw new NullPointerException(
				"Missing required view with ID: " + rootView.getResources().getResourceName(id));
		}
		// Return the new binding
		return new ViewTabbarBinding(
			(MotionLayout)rootView,
			bkgCenter,
			bkgLeft,
			bkgRight,
			challengesTab,
			gamesTab,
			guidelineEnd,
			guidelineStart,
			indicator,
			indicatorIcon,
			motionLayout,
			offersTab
		);
	}

	// endregion
}
