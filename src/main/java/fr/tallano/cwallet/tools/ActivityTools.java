/*
 * Static helpers that move the user between screens and show feedback. Screens open through
 * explicit intents, and most calls then override the pending transition so the slide or fade
 * plays. Screens whose outcome matters start with startActivityForResult, so the caller's
 * onActivityResult gets the matching CwalletActivity request code. Dialogs, toasts and the payment
 * reminder are posted to the main looper, so they can be requested from any thread and appear
 * after the call returns. Shared state comes from the CwalletApplication singleton (current and
 * events retailer), a per-retailer clip counter stored through IOProgram under "number_clip", and
 * the "should_show_tuto_receipt" preference.
 */
package fr.tallano.cwallet.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.ValidateEmailListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Destination;
import fr.tallano.couponnetwork.cwallet.sdk.model.DestinationOffer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.ConnectionActivity;
import fr.tallano.cwallet.activity.CptCauseProjectDetailsActivity;
import fr.tallano.cwallet.activity.CptCauseProjectsActivity;
import fr.tallano.cwallet.activity.CptCauseSubscribedActivity;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.EditLoyaltyCardActivity;
import fr.tallano.cwallet.activity.EditProfileActivity;
import fr.tallano.cwallet.activity.EventDetailsActivity;
import fr.tallano.cwallet.activity.GameDetailsActivity;
import fr.tallano.cwallet.activity.GameInterstitialActivity;
import fr.tallano.cwallet.activity.HomeActivity;
import fr.tallano.cwallet.activity.OfferDetailsActivity;
import fr.tallano.cwallet.activity.PlayVideoActivity;
import fr.tallano.cwallet.activity.QuizzActivity;
import fr.tallano.cwallet.activity.ScanLoyaltyCardActivity;
import fr.tallano.cwallet.activity.WalletActivity;
import fr.tallano.cwallet.activity.WebviewActivity;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.CustomAlertVerticalDialog;
import fr.tallano.cwallet.componentview.MissingPaymentMethodDialog;
import fr.tallano.cwallet.componentview.TwoFAAlertDialog;
import fr.tallano.cwallet.componentview.snackbar.LoyaltyCardSnackbar;
import fr.tallano.cwallet.componentview.snackbar.NewRetailerSnackbar;
import fr.tallano.cwallet.componentview.snackbar.OnBoardingSnackbar;
import fr.tallano.cwallet.componentview.snackbar.ReceiptSentSnackbar;
import fr.tallano.cwallet.componentview.snackbar.ReceiptValidatedSnackbar;
import fr.tallano.cwallet.componentview.snackbar.SignupSnackbar;
import fr.tallano.cwallet.componentview.snackbar.WeakPasswordSnackbar;
import fr.tallano.cwallet.fragments.EditRetailerFragment;
import fr.tallano.cwallet.fragments.NotificationOverlayFragment;
import fr.tallano.cwallet.fragments.SelectRetailerFragment;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.scan_ticket.SendReceiptActivity;
import fr.tallano.cwallet.scan_ticket.tuto.ScanTutoDialog;
import fr.tallano.cwallet.scan_ticket.tuto.ScanTutoListener;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Holds no instance state apart from the two thresholds; every member is static and works on the
 * activity or context passed in.
 */
public class ActivityTools
{
	/**
	 * In the non-UAT environments, the loyalty card snackbar appears on every 10th clip counted
	 * for the current retailer (10, 20, 30 …).
	 */
	private static final int LOYALTY_CARD_CLIP_THRESHOLD = 10;
	/**
	 * In the UAT_FR, UAT_IT and UAT_DE environments the period drops to 3 (clips 3, 6, 9 …), so
	 * the snackbar can be reached quickly.
	 */
	private static final int LOYALTY_CARD_CLIP_THRESHOLD_UAT = 3;

	/**
	 * Opens the system details page for the given package; if no activity handles that action, it
	 * falls back to the general list of applications.
	 */
	public static void showSettingsApp(String packageName, final CwalletActivity activity)
	{
		try
		{
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package:" URI scheme is what selects which application's details page the
			// settings screen opens.
			intent.setData(Uri.parse("package:" + packageName));
			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}
	}

	/**
	 * Uses an empty title, so only the no-connection message and an OK button are shown.
	 */
	public static void showNoConnectionPopup(final Context context)
	{
		alertDisplay(context, "", context.getString(R.string.no_connection_error));
	}

	/**
	 * Sends a category and no auto_clip extra; the other overload sends auto_clip and no category,
	 * so the details screen sees different extras depending on the entry point.
	 */
	public static void showOfferDetailsActivity(CwalletActivity activity, String id, String title, String category, String retailerId)
	{
		Intent intent = new Intent(activity, OfferDetailsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("category", category);
		intent.putExtra("retailer_id", retailerId);
		// This is the request code the caller receives in onActivityResult for offer details; both
		// overloads use it.
		activity.startActivityForResult(intent, CwalletActivity.REQUEST_OFFER_DETAILS);
		activity.startSlideIn();
	}

	public static void showOfferDetailsActivity(CwalletActivity activity, String id, String title, String retailerId, boolean autoClip)
	{
		Intent intent = new Intent(activity, OfferDetailsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("auto_clip", autoClip);
		intent.putExtra("retailer_id", retailerId);
		activity.startActivityForResult(intent, CwalletActivity.REQUEST_OFFER_DETAILS);
		activity.startSlideIn();
	}

	public static void showWalletActivity(CwalletActivity activity, WalletActivity.DisplayMode mode, boolean fromHomeActivity)
	{
		Intent intent = new Intent(activity, WalletActivity.class);
		intent.putExtra("fromHomeActivity", fromHomeActivity);
		// The mode travels as its ordinal int under this key, so the receiving screen must read
		// the same key and map the int back through DisplayMode's constant order; reordering the
		// enum changes what a given int means.
		intent.putExtra("walletDsiplayMode", mode.ordinal());
		activity.startActivityForResult(intent, CwalletActivity.REQUEST_WALLET);
		activity.startSlideIn();
	}

	public static void showCptCauseProjectsActivity(CwalletActivity activity, Game game)
	{
		Intent intent = new Intent(activity, CptCauseProjectsActivity.class);
		intent.putExtra("game", game);
		// The three Captain Cause screens share this request code, so the caller cannot tell from
		// the code alone which of them returned.
		activity.startActivityForResult(intent, CwalletActivity.REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION);
		activity.startSlideIn();
	}

	public static void showCptCauseProjectDetailsActivity(CwalletActivity activity, Game game, String projectId)
	{
		Intent intent = new Intent(activity, CptCauseProjectDetailsActivity.class);
		intent.putExtra("game", game);
		intent.putExtra("project_id", projectId);
		activity.startActivityForResult(intent, CwalletActivity.REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION);
		activity.startSlideIn();
	}

	/**
	 * The overlay is added as a plain fragment on top of android.R.id.content rather than in a
	 * layout container; putting it on the back stack lets Back remove it, and the tag lets other
	 * code find it with findFragmentByTag.
	 */
	public static void showNotificationOverlay(CwalletActivity activity)
	{
		NotificationOverlayFragment fragment  = NotificationOverlayFragment.newInstance();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.add(android.R.id.content, fragment, "NotificationOverlayFragmentTag");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Unlike the other two Captain Cause screens, this one enters with the bottom-to-top animation
	 * instead of the side slide.
	 */
	public static void showCptCauseSubscribedActivity(CwalletActivity activity, Game game, CaptainCauseProject project)
	{
		Intent intent = new Intent(activity, CptCauseSubscribedActivity.class);
		intent.putExtra("game", game);
		intent.putExtra("project", project);
		activity.startActivityForResult(intent, CwalletActivity.REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION);
		startSlideFromBottomIn(activity);
	}

	/**
	 * Checks the destination kinds in a fixed order (URL, offer, event, video) and acts on the
	 * first match only; a destination matching none of them does nothing. Offer and event ids must
	 * be non-empty and parse to a positive integer, otherwise a content-not-available alert is
	 * shown.
	 */
	public static void goToDestination(final CwalletActivity activity, final Destination destination)
	{
		if (destination.isUrl())
		{
			if (destination.getDestinationUrl().getUrl().startsWith("c-wallet://"))
			{
				if (activity instanceof HomeActivity)
				{
					// Parsed once before posting, so the Runnable captures a fixed Uri value.
					final Uri uri = Uri.parse(destination.getDestinationUrl().getUrl());
					(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
						@Override
						public void run()
						{
							((HomeActivity) activity).runFromSchemeUrl(uri);
						}
					}, 500);
				}
				else
				{
					// From any other screen, HomeActivity is started with the URL as intent data
					// so it can handle the scheme itself.
					Intent intent = new Intent(activity, HomeActivity.class);
					intent.setData(Uri.parse(destination.getDestinationUrl().getUrl()));
					activity.startActivity(intent);
					// Finishing the current screen means Back from HomeActivity does not return to
					// it.
					activity.finish();
				}
			}
			else if (destination.getDestinationUrl().isExternal())
			{
				// Both web branches check coverage first; when offline the no-connection popup
				// replaces the page, for external browsers and the in-app web view alike.
				if (!Tools.checkCoverage(activity))
				{
					ActivityTools.showNoConnectionPopup(activity);
				}
				else
				{
					Tools.openUrlWeb(activity, destination.getDestinationUrl().getUrl());
				}
			}
			else if (destination.getDestinationUrl().isInternal())
			{
				if (!Tools.checkCoverage(activity))
				{
					ActivityTools.showNoConnectionPopup(activity);
				}
				else
				{
					ActivityTools.showWebActivity(activity, destination.getDestinationUrl().getUrl());
				}
			}
		}
		else if (destination.isOffer())
		{
			// The length check short-circuits before parsing, so "" and "0" both lead to the
			// alert. A non-numeric id such as "abc" makes parseInt throw NumberFormatException,
			// which this method does not catch.
			if (destination.getDestinationOffer().getOfferId().length() > 0
					&& Integer.parseInt(destination.getDestinationOffer().getOfferId()) > 0)
			{
				if (activity.cwalletApp.hasFavoriteRetailer())
				{
					String retailerId = getRetailerId(destination.getDestinationOffer());
					showDetails(activity, destination.getDestinationOffer().getOfferId(), retailerId);
				}
				else
				{
					// Without a favorite retailer the user must pick one first. The callback
					// ignores the Retailer it receives and calls getRetailerId, which reads the
					// application's current retailer.
					SelectRetailerFragment.showRetailerSelector(activity, new OnRetailerSelectedListener() {
						@Override
						public void onRetailerSelected(Retailer retailer)
						{
							String retailerId = getRetailerId(destination.getDestinationOffer());
							showDetails(activity, destination.getDestinationOffer().getOfferId(), retailerId);
						}
					});
				}
			}
			else
			{
				ActivityTools.alertDisplay(activity, "", activity.getString(R.string.content_not_available_error));
			}
		}
		else if (destination.isEvent())
		{
			if (destination.getDestinationEvent().getEventId().length() > 0
					&& Integer.parseInt(destination.getDestinationEvent().getEventId()) > 0)
			{
				showEventDetails(activity, destination.getDestinationEvent().getEventId());
			}
			else
			{
				ActivityTools.alertDisplay(activity, "", activity.getString(R.string.content_not_available_error));
			}
		}
		else if (destination.isVideo())
		{
			// Builds a Video from a minimal JSON holding only the id and an amount of "0", with an
			// empty offer_id. The screen starts with startActivity, so no REQUEST_VIDEO_VALIDATE
			// result comes back. A JSON or constructor failure is printed and nothing opens.
			try
			{
				Intent intent = new Intent(activity, PlayVideoActivity.class);
				intent.putExtra("forceVideoFinish", true);

				JSONObject json = new JSONObject();
				json.put("id", destination.getDestinationVideo().getVideoId());
				json.put("amount", "0");

				Video video = new Video(json);
				intent.putExtra("video", video);
				intent.putExtra("offer_id", "");
				activity.startActivity(intent);
				ActivityTools.startSlideIn(activity);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses which retailer the offer is shown for. The current retailer wins if the offer lists
	 * it; otherwise the first listed id that is not the events retailer is used; otherwise the
	 * events retailer. Example: ids ["12","7"] with current "7" gives "7"; with current "3" and
	 * events "12" it gives "7"; ids ["12"] with events "12" gives "12"; an empty list also falls
	 * back to the events retailer.
	 */
	private static String getRetailerId(DestinationOffer destination)
	{
		final String currentRetailerId = CwalletApplication.getInstance().getCurrentRetailer().getRetailerId();
		final String eventsRetailerId = CwalletApplication.getInstance().getEventsRetailer().getRetailerId();
		String retailerId = null;
		for (String id : destination.getOfferRetailerIds())
		{
			// compareTo returning 0 means the two strings are equal, so this is an exact match.
			if (id.compareTo(currentRetailerId) == 0)
			{
				retailerId = id;
				break;
			}
		}
		if (retailerId == null)
		{
			for (String id : destination.getOfferRetailerIds())
			{
				if (id.compareTo(eventsRetailerId) == 0)
				{
					// Skipping the events retailer here makes it the last choice, used only
					// through the fallback below.
					continue;
				}

				retailerId = id;
				break;
			}
		}
		if (retailerId == null)
		{
			retailerId = eventsRetailerId;
		}
		return retailerId;
	}

	/**
	 * Opens the details with empty title and category, so the details screen has only the id and
	 * retailer to work with.
	 */
	private static void showDetails(final CwalletActivity activity, final String offerId, final String retailerId)
	{
		ActivityTools.showOfferDetailsActivity(activity, offerId, "", "", retailerId);
	}

	private static void showEventDetails(final CwalletActivity activity, final String eventId)
	{
		// On HomeActivity the games tab is selected before the event details open, so the games
		// tab is showing once the user comes back.
		if (activity instanceof HomeActivity)
		{
			HomeActivity homeActivity = (HomeActivity)activity;
			homeActivity.showTabGames();
		}
		ActivityTools.showEventDetailsActivity(activity, eventId);
	}

	/**
	 * Posted to the main looper so callers on any thread can use it; an exception while building
	 * or showing the dialog is printed and the reminder is dropped.
	 */
	public static void showReminderPaymentDialog(final Activity activity, final String time)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					MissingPaymentMethodDialog dialog = new MissingPaymentMethodDialog(activity, time);
					dialog.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posted to the main looper because a Toast has to be created on a thread with a Looper; shown
	 * with the long duration.
	 */
	public static void alertToast(final Context context, final String message)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Every alertDisplay overload ends in the seven-argument version. This one passes the OK label
	 * as the right button and an empty label for the left button, and AlertDialog does not show a
	 * button whose label is empty.
	 */
	public static void alertDisplay(final Context context, String title, String message)
	{
		alertDisplay(context, title, message, context.getString(R.string.ok), "", null);
	}

	public static void alertDisplay(final Context context, String title, String message, Drawable drawable)
	{
		alertDisplay(context, title, message, context.getString(R.string.ok), "", drawable, null);
	}

	public static void alertDisplay(final Context context, String title, String message, Drawable drawable, CustomAlertDialog.DialogTallanoListener listener)
	{
		alertDisplay(context, title, message, context.getString(R.string.ok), "", drawable, listener);
	}

	public static void alertDisplay(final Context context, String title, String message, CustomAlertDialog.DialogTallanoListener listener)
	{
		alertDisplay(context, title, message, context.getString(R.string.ok), "", listener);
	}

	/**
	 * Maps the top label to the positive button, the middle label to the negative button and the
	 * bottom label to the neutral button, each calling the matching listener method; a null
	 * listener makes every button only close the dialog.
	 */
	public static void alertDisplayVerticalButton(final Context context, String title, String message, String topButton, String middleButton, String bottomButton, CustomAlertVerticalDialog.DialogTallanoListener listener)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					// setCancelable(false) means Back and taps outside do not close the dialog, so
					// it ends only through one of its buttons.
					AlertDialog alertDialog = new AlertDialog.Builder(context)
							.setMessage(message)
							.setTitle(title)
							.setPositiveButton(topButton, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (listener != null)
									{
										listener.topButtonClick(dialog);
									}
								}
							})
							.setNegativeButton(middleButton, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (listener != null)
									{
										listener.midButtonClick(dialog);
									}
								}
							})
							.setNeutralButton(bottomButton, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (listener != null)
									{
										listener.botButtonClick(dialog);
									}
								}
							})
							.setCancelable(false)
							.create();

					// Button text sizes are set in onShow because the dialog's buttons are
					// reliably in place only once it is shown.
					alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface thisDialog)
						{
							Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
							positiveButton.setTextSize(14);

							Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
							neutralButton.setTextSize(14);

							Button middleButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
							middleButton.setTextSize(14);

						}
					});
					alertDialog.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Forwards every argument unchanged, so this shows the same dialog as
	 * alertDisplayVerticalButton.
	 */
	public static void alertDisplayVerticalButtonRedBottom(final Context context, String title, String message, String topButton, String middleButton, String bottomButton, CustomAlertVerticalDialog.DialogTallanoListener listener)
	{
		alertDisplayVerticalButton(context, title, message, topButton, middleButton, bottomButton, listener);
	}

	public static void alertDisplay(final Context context, String title, String message, String okButton, String cancelButton, CustomAlertDialog.DialogTallanoListener listener)
	{
		alertDisplay(context, title, message, okButton, cancelButton, null, listener);
	}

	/**
	 * The negative button carries cancelButton and calls leftButtonClick; the positive button
	 * carries okButton and calls rightButtonClick. The dialog is built on the main thread after
	 * this method returns, and any exception while showing it is printed.
	 */
	public static void alertDisplay(final Context context, String title, String message, String okButton, String cancelButton, Drawable drawable, CustomAlertDialog.DialogTallanoListener listener)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					AlertDialog alertDialog = new AlertDialog.Builder(context)
							.setMessage(message)
							.setTitle(title)
							.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (listener != null)
									{
										listener.leftButtonClick(dialog);
									}
								}
							})
							.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (listener != null)
									{
										listener.rightButtonClick(dialog);
									}
								}
							})
							.setCancelable(false)
							.create();

					alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface thisDialog)
						{
							Button button1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
							button1.setTextSize(14);
							Button button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
							button2.setTextSize(14);
						}
					});
					alertDialog.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The cancel button (left) just runs the runnable. The validation button (right) reads the
	 * account; with no customer nothing else happens and the runnable is not run. Otherwise a
	 * validation email is requested: on success a follow-up alert is shown whose button runs the
	 * runnable; on failure the error message is shown and the runnable is not run.
	 */
	public static void showUnconfirmedEmailAlert(final Context context, final Runnable runnable)
	{
		ActivityTools.alertDisplay(context,
				"",
				context.getString(R.string.profile_email_validation_msg),
				context.getString(R.string.profile_email_validation_btn),
				context.getString(R.string.cancel),
				new CustomAlertDialog.DialogTallanoListener() {
					@Override
					public void leftButtonClick(DialogInterface dialog)
					{
						if (runnable != null)
						{
							runnable.run();
						}
					}

					@Override
					public void rightButtonClick(DialogInterface dialog)
					{
						Customer customer = CwalletFrSDK.with(context).getInfoAccount();
						if (customer != null)
						{
							CwalletFrSDK.with(context).validateMemberEmail(customer.getEmail(), new ValidateEmailListener() {
								@Override
								public void onValidateEmailSucceed()
								{
									ActivityTools.showUnconfirmedEmailSignupAlert(context, runnable);
								}

								@Override
								public void onValidateEmailFailed(CWalletException e)
								{
									ActivityTools.alertDisplay(context, "", e.getLocalizedMessage());
								}
							});
						}
					}
				});
	}

	/**
	 * Only the OK button is visible, since the cancel label is empty; the runnable runs in both
	 * click handlers, so closing this alert always continues the caller's flow.
	 */
	public static void showUnconfirmedEmailSignupAlert(final Context context, final Runnable runnable)
	{
		ActivityTools.alertDisplay(context,
				"",
				context.getString(R.string.signup_email_validation_alert),
				new CustomAlertDialog.DialogTallanoListener() {
					@Override
					public void leftButtonClick(DialogInterface dialog)
					{
						if (runnable != null)
						{
							runnable.run();
						}
					}

					@Override
					public void rightButtonClick(DialogInterface dialog)
					{
						if (runnable != null)
						{
							runnable.run();
						}
					}
				});
	}

	/**
	 * The 2FA dialog is added as a fragment over android.R.id.content and put on the back stack.
	 * commit() is asynchronous, so the returned fragment may not be attached yet when the caller
	 * gets it.
	 */
	public static TwoFAAlertDialog launch2FAValidation(final CwalletActivity activity, final TwoFAAlertDialog.TwoFAAlertDialogListener listener)
	{
		TwoFAAlertDialog fragment = TwoFAAlertDialog.newInstance();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.add(android.R.id.content, fragment, TwoFAAlertDialog.TWOFA_DIALOG_FRAGMENT_TAG);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		return fragment;
	}

	/**
	 * overridePendingTransition affects only the transition that was just requested, so these
	 * helpers must be called right after startActivity or finish.
	 */
	public static void startSlideIn(Activity activity)
	{
		activity.overridePendingTransition(R.anim.slide_in_lr, R.anim.slide_out_lr);
	}

	public static void startSlideOut(Activity activity)
	{
		activity.overridePendingTransition(R.anim.slide_in_rl, R.anim.slide_out_rl);
	}

	public static void startSlideFromBottomIn(Activity activity)
	{
		activity.overridePendingTransition(R.anim.slide_in_tb, R.anim.slide_out_tb);
	}

	public static void startSlideFromBottomOut(Activity activity)
	{
		activity.overridePendingTransition(R.anim.slide_in_bt, R.anim.slide_out_bt);
	}

	public static void startFadeOut(Activity activity)
	{
		activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	/**
	 * Uses "0" as the offer id when registration is not tied to an offer.
	 */
	public static void openRegister(Activity activity)
	{
		openRegister(activity, "0");
	}

	/**
	 * Starts with request code 0, so the caller tells this result apart by that code; the screen
	 * enters from the bottom.
	 */
	public static void openRegister(Activity activity, String offerId)
	{
		Intent signin = new Intent(activity, ConnectionActivity.class);
		signin.putExtra("offer_id", offerId);
		activity.startActivityForResult(signin, 0);
		startSlideFromBottomIn(activity);
	}

	/**
	 * Only codes TUTO_URL_1 to TUTO_URL_4 map to tutorial images 01 to 04. Any other code returns an empty string.
	 */
	public static String getUrl(int tuto)
	{
		// Each path is appended to the SDK assets base URL by plain string concatenation.
		switch (tuto)
		{
			case Constants.TUTO_URL_1:
				return CwalletFrSDK.getAssetsUrl() + "images/tutorial/tutorial01.png";
			case Constants.TUTO_URL_2:
				return CwalletFrSDK.getAssetsUrl() + "images/tutorial/tutorial02.png";
			case Constants.TUTO_URL_3:
				return CwalletFrSDK.getAssetsUrl() + "images/tutorial/tutorial03.png";
			case Constants.TUTO_URL_4:
				return CwalletFrSDK.getAssetsUrl() + "images/tutorial/tutorial04.png";
			default:
				return "";
		}
	}

	public static void showWebActivity(Activity activity, String url)
	{
		Intent intent = new Intent(activity, WebviewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		startSlideIn(activity);
	}

	/**
	 * Same as the one-argument overload, plus a title extra for the web screen.
	 */
	public static void showWebActivity(Activity activity, String url, String title)
	{
		Intent intent = new Intent(activity, WebviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		startSlideIn(activity);
	}

	public static void showModifyProfileActivity(Activity activity)
	{
		activity.startActivity(new Intent(activity, EditProfileActivity.class));
		startSlideIn(activity);
	}

	/**
	 * Needs coverage first. A null or empty ticket id starts a new receipt for the retailer; any
	 * other id asks whether to resubmit that ticket instead.
	 */
	public static void showSendTicketActivity(final CwalletActivity activity, String ticketId, String retailerId)
	{
		if (Tools.checkCoverage(activity))
		{
			if (ticketId == null || ticketId.isEmpty())
			{
				Intent intent = new Intent(activity, SendReceiptActivity.class);
				intent.putExtra("retailer_id", retailerId);
				activity.startActivityForResult(intent, CwalletActivity.REQUEST_SEND_TICKET);
				ActivityTools.startSlideFromBottomIn(activity);
			}
			else
			{
				showResendReceiptScanPopup(activity, ticketId, retailerId);
			}
		}
		else
			ActivityTools.showNoConnectionPopup(activity);
	}

	/**
	 * Counts clips per retailer only for partner retailers with no loyalty card saved, and each
	 * call adds one clip. When the stored map is missing, unreadable or of another type (the cast
	 * is inside the try), counting restarts from an empty map, and the next save replaces the
	 * stored counts.
	 */
	public static void showLoyaltyCardSnackbarIfNeeded(final CwalletActivity activity, ViewGroup ViewGroup)
	{
		if (activity.cwalletApp.getCurrentRetailer().getPartner() && activity.cwalletApp.getCurrentRetailer().getLoyaltyCard().isEmpty())
		{
			HashMap<String, Integer> mapNumberClip = null;
			try
			{
				mapNumberClip = (HashMap<String, Integer>)IOProgram.load(activity, "number_clip");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (mapNumberClip == null)
			{
				mapNumberClip = new HashMap<String, Integer>();
			}
			Integer clipCount = mapNumberClip.get(activity.cwalletApp.getCurrentRetailer().getRetailerId());
			if (clipCount == null)
			{
				clipCount = 0;
			}

			clipCount++;
			mapNumberClip.put(activity.cwalletApp.getCurrentRetailer().getRetailerId(), clipCount);
			// The count is saved before the threshold test, so it keeps growing whether or not the
			// snackbar appears this time.
			IOProgram.save(activity, mapNumberClip, "number_clip");

			int threshold = LOYALTY_CARD_CLIP_THRESHOLD;
			if (CwalletFrSDK.with(activity).getEnvironment() == CWalletEnvironment.UAT_FR
					|| CwalletFrSDK.with(activity).getEnvironment() == CWalletEnvironment.UAT_IT
					|| CwalletFrSDK.with(activity).getEnvironment() == CWalletEnvironment.UAT_DE)
			{
				threshold = LOYALTY_CARD_CLIP_THRESHOLD_UAT;
			}

			// With threshold 10, counts 10 and 20 show the snackbar and 11 to 19 do not; in UAT, 3
			// and 6 show it.
			if (clipCount % threshold == 0)
			{
				// The page parameter is home when called from HomeActivity and offer detail
				// otherwise; an event is logged both when the snackbar appears and when its action
				// is tapped.
				final CwalletApplication app = CwalletApplication.getInstance();
				Bundle bundle = new Bundle();
				if (activity instanceof HomeActivity)
				{
					bundle.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_home));
				}
				else
				{
					bundle.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_offer_detail));
				}
				bundle.putString(app.getString(R.string.firebase_params_system), app.getString(R.string.firebase_system_snackbar));
				app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_popup_add_loyalty_card), bundle);

				// An indefinite snackbar stays until it is dismissed or its action is used; the
				// action opens the card editor with the same page name passed as the origin.
				LoyaltyCardSnackbar.make(ViewGroup, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						if (activity instanceof HomeActivity)
						{
							bundle.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_home));
							bundle.putString(app.getString(R.string.firebase_params_system), app.getString(R.string.firebase_system_snackbar));
							app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_add_loyalty_card), bundle);
							ActivityTools.showEditLoyaltyCardActivity(activity, activity.cwalletApp.getCurrentRetailer(), activity.getString(R.string.firebase_page_name_home));
						}
						else
						{
							bundle.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_offer_detail));
							bundle.putString(app.getString(R.string.firebase_params_system), app.getString(R.string.firebase_system_snackbar));
							app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_add_loyalty_card), bundle);
							ActivityTools.showEditLoyaltyCardActivity(activity, activity.cwalletApp.getCurrentRetailer(), activity.getString(R.string.firebase_page_name_offer_detail));
						}
					}
				}).show();
			}
		}
	}

	/**
	 * The retailer goes in as a Serializable in the extras bundle, and the result returns under
	 * REQUEST_CARD_EDITED.
	 */
	public static void showEditLoyaltyCardActivity(Activity activity, Retailer retailer, String originActivity)
	{
		Intent intent = new Intent(activity, EditLoyaltyCardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("retailer", retailer);
		bundle.putString("originActivity", originActivity);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, CwalletActivity.REQUEST_CARD_EDITED);
		startSlideIn(activity);
	}

	public static void showGameDetailsActivity(Activity activity, String id)
	{
		Intent intent = new Intent(activity, GameDetailsActivity.class);
		intent.putExtra("gameId", id);
		activity.startActivity(intent);
		startSlideIn(activity);
	}

	/**
	 * Uses the same "gameId" extra key as the game details screen.
	 */
	public static void showGameInterstitialActivity(Activity activity, String id)
	{
		Intent intent = new Intent(activity, GameInterstitialActivity.class);
		intent.putExtra("gameId", id);
		activity.startActivity(intent);
		startSlideIn(activity);
	}

	public static void showEventDetailsActivity(Activity activity, String id)
	{
		Intent intent = new Intent(activity, EventDetailsActivity.class);
		intent.putExtra("eventId", id);
		activity.startActivity(intent);
		startSlideIn(activity);
	}

	/**
	 * The result returns under REQUEST_CARD_SCAN.
	 */
	public static void showScanLoyaltyCardActivity(Activity activity)
	{
		activity.startActivityForResult(new Intent(activity, ScanLoyaltyCardActivity.class), CwalletActivity.REQUEST_CARD_SCAN);
		ActivityTools.startSlideIn(activity);
	}

	public static void showSignupSnackbar(CwalletActivity activity, ViewGroup ViewGroup)
	{
		SignupSnackbar.make(ViewGroup, Snackbar.LENGTH_LONG).show();
	}

	public static void showWeakPasswordSnackbar(final HomeActivity activity, final ViewGroup ViewGroup)
	{
		WeakPasswordSnackbar.make(ViewGroup, Snackbar.LENGTH_INDEFINITE, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				ActivityTools.showModifyProfileActivity(activity);
			}
		}).show();
	}

	/**
	 * The action opens a retailer picker listing all retailers. A pick calls clearLstAllOffers on
	 * the application before reloadCurrentTab, so the tab reloads after that clear.
	 */
	public static void showNewRetailerSnackbar(final HomeActivity activity, ViewGroup ViewGroup, Retailer retailer)
	{
		NewRetailerSnackbar.make(ViewGroup, Snackbar.LENGTH_INDEFINITE, retailer, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				EditRetailerFragment fragment = EditRetailerFragment.newInstance(new OnRetailerSelectedListener() {
					@Override
					public void onRetailerSelected(Retailer retailer)
					{
						CwalletApplication.getInstance().clearLstAllOffers();
						activity.reloadCurrentTab();
					}
				}, EditRetailerFragment.RetailerFilter.ALL_RETAILERS);
				fragment.show(activity.getSupportFragmentManager(), "editRetailer");
			}
		}).show();
	}

	/**
	 * The action opens the wallet in offers mode, marked as coming from home only when this is
	 * HomeActivity.
	 */
	public static void showReceiptSentSnackbar(final CwalletActivity activity, ViewGroup ViewGroup)
	{
		ReceiptSentSnackbar.make(ViewGroup, Snackbar.LENGTH_LONG, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showWalletActivity(activity, WalletActivity.DisplayMode.OffersMode, activity instanceof HomeActivity);
			}
		}).show();
	}

	public static void showReceiptValidatedSnackbar(final CwalletActivity activity, ViewGroup ViewGroup)
	{
		ReceiptValidatedSnackbar.make(ViewGroup, Snackbar.LENGTH_LONG, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showWalletActivity(activity, WalletActivity.DisplayMode.OffersMode, activity instanceof HomeActivity);
			}
		}).show();
	}

	public static void showOnboardingSnackbar(final HomeActivity activity, ViewGroup ViewGroup)
	{
		OnBoardingSnackbar.make(ViewGroup, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * Unlike alertDisplay, this shows the dialog right away on the calling thread, so it must be
	 * called on the main thread.
	 */
	public static void showScanTuto(final Context context, boolean showCheckbox, final ScanTutoListener listener)
	{
		(new ScanTutoDialog(context, showCheckbox, listener)).show();
	}

	/**
	 *
	 * @param singleButton if you want to close, with only one button.
	 */
	public static void showScanTutoPopup(final Context context, boolean singleButton)
	{
		// The single-button form shows only a close button with no listener, so it never changes
		// the tutorial preference.
		if (singleButton)
		{
			ActivityTools.alertDisplay(context, context.getString(R.string.scan_receipt_tuto_title), context.getString(R.string.scan_receipt_tuto_message),
					context.getString(R.string.close), "", null);
		}
		else
		{
			// In the two-button form, "do not display again" is the positive button and sets
			// should_show_tuto_receipt to false; "understood" is the negative button and does
			// nothing.
			CustomAlertDialog.DialogTallanoListener listener = new CustomAlertDialog.DialogTallanoListener() {
				@Override
				public void leftButtonClick(DialogInterface dialog) {}

				@Override
				public void rightButtonClick(DialogInterface dialog)
				{
					SharedPreferencesHelper.put(context, "should_show_tuto_receipt", false);
				}
			};
			ActivityTools.alertDisplay(context, context.getString(R.string.scan_receipt_tuto_title), context.getString(R.string.scan_receipt_tuto_message),
					context.getString(R.string.do_not_display_again), context.getString(R.string.scan_receipt_tuto_understood), listener);
		}
	}

	/**
	 * The photo option, the negative button, opens SendReceiptActivity with import false. The
	 * camera option, the positive button, opens it with import true. Both resubmit the same ticket
	 * under REQUEST_SEND_TICKET.
	 */
	public static void showResendReceiptScanPopup(final CwalletActivity activity, final String ticketId, final String retailerId)
	{
		CustomAlertDialog.DialogTallanoListener listener = new CustomAlertDialog.DialogTallanoListener() {
			@Override
			public void leftButtonClick(DialogInterface dialog)
			{
				Intent intent = new Intent(activity, SendReceiptActivity.class);
				intent.putExtra("ticket_id", ticketId);
				intent.putExtra("retailer_id", retailerId);
				intent.putExtra("import", false);
				activity.startActivityForResult(intent, CwalletActivity.REQUEST_SEND_TICKET);
				ActivityTools.startSlideFromBottomIn(activity);
			}

			@Override
			public void rightButtonClick(DialogInterface dialog)
			{
				Intent intent = new Intent(activity, SendReceiptActivity.class);
				intent.putExtra("ticket_id", ticketId);
				intent.putExtra("retailer_id", retailerId);
				intent.putExtra("import", true);
				activity.startActivityForResult(intent, CwalletActivity.REQUEST_SEND_TICKET);
				ActivityTools.startSlideFromBottomIn(activity);
			}
		};

		// The title is empty and the popup text goes in as the message.
		ActivityTools.alertDisplay(
				activity,
				"",
				activity.getString(R.string.resubmit_receipt_popup_title),
				activity.getString(R.string.resubmit_receipt_popup_photo),
				activity.getString(R.string.resubmit_receipt_popup_camera),
				listener);
	}

	/**
	 * The quiz and the offer go in as extras, and the result returns under REQUEST_QUIZZ_VALIDATE.
	 */
	public static void showQuizActivity(CwalletActivity activity, Offer offer, Quiz quiz)
	{
		Intent quizRequest = new Intent(activity, QuizzActivity.class);
		quizRequest.putExtra("quiz", quiz);
		quizRequest.putExtra("offer", offer);
		activity.startActivityForResult(quizRequest, CwalletActivity.REQUEST_QUIZZ_VALIDATE);
		activity.startSlideIn();
	}

	/**
	 * Unlike the video path in goToDestination, this takes the offer id from the offer and the
	 * forceVideoFinish flag from the caller, and it returns a result under REQUEST_VIDEO_VALIDATE.
	 */
	public static void showVideoActivity(CwalletActivity activity, Offer offer, Video video, boolean forceValidateIfCloseEarly)
	{
		Intent PlayVideoActivity = new Intent(activity, PlayVideoActivity.class);
		PlayVideoActivity.putExtra("video", video);
		PlayVideoActivity.putExtra("offer_id", offer.getOfferId());
		PlayVideoActivity.putExtra("forceVideoFinish", forceValidateIfCloseEarly);
		activity.startActivityForResult(PlayVideoActivity, CwalletActivity.REQUEST_VIDEO_VALIDATE);
		activity.startSlideIn();
	}
}
