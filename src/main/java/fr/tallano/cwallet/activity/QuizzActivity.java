/*
 * Shows one quiz question with its answers, lets the user pick one and submits it, then returns
 * RESULT_OK or RESULT_CANCELED to the caller. onCreate reads the serialized quiz and the optional
 * offer from the intent and draws them through refreshViews. It then asks the SDK for the full
 * quiz by id; onFindQuizByIdSucceed replaces the quiz and redraws. selectedAnswerIndex is shared
 * by refreshViews, onAnswerSelected and onClick, and stays -1 with the validate button disabled
 * until an answer is picked. With an offer, validation first goes through the application's
 * offer-clip step, and the SDK reply arrives in onValidateQuizSucceed or onValidateQuizFailed.
 */
package fr.tallano.cwallet.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes.listeners.FindQuizByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.quizzes.listeners.ValidateQuizListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Answer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Answers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.QuizAnswerView;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.Ugarit;

import java.util.ArrayList;
import java.util.List;

public class QuizzActivity extends CwalletActivity implements FindQuizByIdListener,
		ValidateQuizListener, QuizAnswerView.OnAnswerSelectedListener,
		View.OnClickListener {

	/**
	 * Gap below each answer row, in dp; refreshViews converts it to pixels once per rebuild.
	 */
	private static final float ANSWER_MARGING_BOTTOM_DP = 10;

	private ImageView retailerImageView;
	private TextView bonusValueTextView, bonusTextView, questionTextView;
	private NestedScrollView scrollView;
	private FrameLayout backgroundLayout;
	private LinearLayout answersLayout;
	private List<QuizAnswerView> answerViews;
	private MaterialButton validateButton;

	private Quiz quiz;
	private Offer offer;
	/**
	 * Position of the chosen answer in both quiz.getAnswers() and answerViews, which are filled in
	 * the same order so one index serves both; -1 means nothing is chosen.
	 */
	private int selectedAnswerIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quizz);

		// Default result, so any early finish, including back, reports cancellation; only the
		// validation paths switch it to RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		// Without coverage the quiz can be neither fetched nor validated, so nothing is set up and
		// the alert's right button closes the screen.
		if (!Tools.checkCoverage(this)) {

			ActivityTools.alertDisplay(this, "", getString(R.string.no_connection_error), getString(R.string.ok), "",
					new CustomAlertDialog.DialogTallanoListener() {
						@Override
						public void rightButtonClick(DialogInterface dialog) {
							finish();
						}

						@Override
						public void leftButtonClick(DialogInterface dialog) {

						}
					});

			return;
		}
		// The quiz extra is required, while a missing offer extra just leaves offer null.
		if (!getIntent().hasExtra("quiz")) {
			finish();
			return;
		}

		// Any failure while reading the extras or building the screen, such as a failed cast,
		// closes the activity instead of leaving it half set up.
		try {
			this.quiz = (Quiz) getIntent().getExtras().getSerializable("quiz");

			if (getIntent().hasExtra("offer")) {
				this.offer = (Offer) getIntent().getExtras().getSerializable("offer");
			}

			this.answerViews = new ArrayList<>();
			this.selectedAnswerIndex = -1;

			// Order matters: views must be bound before initViews draws into them, and the quiz
			// from the intent is shown while loadQuiz fetches the full copy.
			bindViews();
			initViews();
			loadQuiz();
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Each close triggered from this class passes through here, so the slide-out transition starts
	 * right after finishing.
	 */
	@Override
	public void finish() {
		super.finish();
		startSlideOut();
	}

	private void bindViews() {
		this.retailerImageView = (ImageView) findViewById(R.id.quizBonusRetailerImageView);
		this.scrollView = (NestedScrollView) findViewById(R.id.quizBonusScrollView);
		this.backgroundLayout = (FrameLayout) findViewById(R.id.quizBonusBackgroundLayout);
		this.bonusValueTextView = (TextView) findViewById(R.id.quizBonusRefundTextView);
		this.bonusTextView = (TextView) findViewById(R.id.quizBonusRefundBaselineTextView);
		this.questionTextView = (TextView) findViewById(R.id.quizBonusQuestionTextView);
		this.answersLayout = (LinearLayout) findViewById(R.id.quizBonusAnswersLayout);
		this.validateButton = (MaterialButton) findViewById(R.id.quizBonusValidateButton);
	}

	private void initViews() {
		findViewById(R.id.quizBonusBackButton).setOnClickListener(this);
		this.validateButton.setOnClickListener(this);
		refreshViews();
	}

	/**
	 * Rebuilds the screen from quiz, offer and selectedAnswerIndex, so it can run again after the
	 * quiz is reloaded; answer rows are removed and recreated rather than updated.
	 */
	private void refreshViews() {
		// An offer supplies the brand logo and background colour; without one, the background is a
		// fixed charcoal grey and no logo is loaded.
		if (this.offer != null) {
			Ugarit.instance(this).from(this.offer.getBrandLogoURL()).target(this.retailerImageView);
			this.scrollView.setBackgroundColor(this.offer.getBackgroundColor());
			this.backgroundLayout.setBackgroundColor(this.offer.getBackgroundColor());
		} else {
			this.backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.charcoalGrey));
			this.scrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.charcoalGrey));
		}

		// The bonus block is hidden only when amount and bonus are both zero, and the shown text
		// uses the amount alone, so a quiz with amount 0 and a non-zero bonus still shows the
		// amount line.
		if (this.quiz.getAmountFloat() == 0 && this.quiz.getBonusFloat() == 0) {
			this.bonusValueTextView.setVisibility(View.GONE);
			this.bonusTextView.setVisibility(View.GONE);
		} else {
			this.bonusValueTextView.setVisibility(View.VISIBLE);
			this.bonusTextView.setVisibility(View.VISIBLE);
			this.bonusValueTextView.setText(NumberTools.numberToString(this.quiz.getAmountFloat()) + " €");
		}
		this.questionTextView.setText(this.quiz.getQuestion());

		this.answersLayout.removeAllViews();
		this.answerViews.clear();
		if (this.quiz.getAnswers() != null) {
			final Answers answers = this.quiz.getAnswers();
			final int marginBottomPixels = MetricsHelper.dpToPx(ANSWER_MARGING_BOTTOM_DP, this);

			// Each answer gets a new QuizAnswerView that reports taps to this activity; the row at
			// the remembered index is marked selected, so a redraw keeps the user's choice.
			for (int i = 0; i < answers.size(); i++) {
				final Answer answer = answers.get(i);
				final QuizAnswerView answerView = new QuizAnswerView(this, answer, this);

				this.answerViews.add(answerView);

				if (this.selectedAnswerIndex == i)
					answerView.setSelected(true);
				else
					answerView.setSelected(false);

				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, marginBottomPixels);
				this.answersLayout.addView(answerView, layoutParams);
			}
		}

		// Validation needs a chosen answer; the drawable alpha is 30 of 255 when disabled and 100
		// when enabled.
		if (this.selectedAnswerIndex == -1) {
			this.validateButton.setEnabled(false);
			this.validateButton.getIcon().setAlpha(30);
		} else {
			this.validateButton.setEnabled(true);
			this.validateButton.getIcon().setAlpha(100);
		}
	}

	/**
	 * Shows progress and fetches the quiz, passing the offer id when there is one and an empty
	 * string otherwise; the reply arrives in onFindQuizByIdSucceed or onFindQuizByIdFailed, which
	 * hide the progress.
	 */
	private void loadQuiz() {
		showProgress();

		if (this.offer != null)
			CwalletFrSDK.with(this).findQuizById(quiz.getId(), this.offer.getOfferId(), this);
		else
			CwalletFrSDK.with(this).findQuizById(quiz.getId(), "", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.quizBonusBackButton:
				finish();
				break;
			case R.id.quizBonusValidateButton: {
				showProgress();
				// The button is enabled only while selectedAnswerIndex is not -1, so this reads
				// the chosen answer's id.
				final String answerId = quiz.getAnswers().get(this.selectedAnswerIndex).getId();

				if (this.offer != null) {
					final String offerId = this.offer.getOfferId();
					// With an offer, validation runs inside the Runnable handed to the application
					// together with the offer id. On either basket success the listener calls
					// performOfferClipCompletionBlock; on failure the error is shown and either
					// button closes the screen.
					this.cwalletApp.performBlockWhenOfferIsClipped(this, offerId, new Runnable() {
						@Override
						public void run() {
							setResult(Activity.RESULT_OK);
							// When the quiz has no amount, the activity closes right after
							// sending; with an amount it stays open so onValidateQuizSucceed can
							// show the outcome dialog.
							if (quiz.getAmountFloat() == 0) {
								CwalletFrSDK.with(QuizzActivity.this).validateQuiz(quiz.getId(), answerId, offerId,
										CwalletApplication.getInstance().getCurrentRetailer().getRetailerId(), QuizzActivity.this);
								finish();
							} else {
								CwalletFrSDK.with(QuizzActivity.this).validateQuiz(quiz.getId(), answerId, offerId,
										CwalletApplication.getInstance().getCurrentRetailer().getRetailerId(), QuizzActivity.this);
							}
						}
					}, new AddOfferInBasketListener() {
						@Override
						public void onAddOfferInBasketSucceed() {
							CwalletApplication.getInstance().performOfferClipCompletionBlock();
						}

						@Override
						public void onAddOfferInBasketOffLineSucceed(Baskets baskets) {
							CwalletApplication.getInstance().performOfferClipCompletionBlock();
						}

						@Override
						public void onAddOfferInBasketFailed(CWalletException e) {
							hideProgress();
							alertDisplay("", e.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
								@Override
								public void leftButtonClick(DialogInterface dialog) {
									finish();
								}

								@Override
								public void rightButtonClick(DialogInterface dialog) {
									finish();
								}
							});
						}
					});
				} else {
					// Without an offer the answer is sent at once with a null offer id, following
					// the same amount rule as the offer path.
					setResult(Activity.RESULT_OK);
					if (this.quiz.getAmountFloat() == 0) {
						CwalletFrSDK.with(QuizzActivity.this).validateQuiz(quiz.getId(), answerId, null,
								CwalletApplication.getInstance().getCurrentRetailer().getRetailerId(), QuizzActivity.this);
						finish();
					} else {
						CwalletFrSDK.with(QuizzActivity.this).validateQuiz(quiz.getId(), answerId, null,
								CwalletApplication.getInstance().getCurrentRetailer().getRetailerId(), QuizzActivity.this);
					}
				}

				break;
			}
		}
	}

	@Override
	public void onFindQuizByIdSucceed(Quiz quiz) {
		hideProgress();
		this.quiz = quiz;
		refreshViews();
	}

	@Override
	public void onFindQuizByIdFailed(CWalletException e) {
		hideProgress();
		ActivityTools.alertDisplay(this, "", e.getLocalizedMessage(), getString(R.string.ok), "",
				new CustomAlertDialog.DialogTallanoListener() {
					@Override
					public void rightButtonClick(DialogInterface dialog) {
						finish();
					}

					@Override
					public void leftButtonClick(DialogInterface dialog) {

					}
				});
	}

	@Override
	public void onValidateQuizSucceed(Boolean validated) {
		hideProgress();

		if (!validated && this.quiz.getAmountFloat() > 0) {
			setResult(Activity.RESULT_CANCELED);
			alertDisplay("", getString(R.string.quiz_bonus_quota_reached), new CustomAlertDialog.DialogTallanoListener() {
				@Override
				public void leftButtonClick(DialogInterface dialog) {
					finish();
				}

				@Override
				public void rightButtonClick(DialogInterface dialog) {
					finish();
				}
			});
		} else if (validated) {
			setResult(Activity.RESULT_OK);

			// The amount is read as a string and parsed to a float for display; only the right
			// button sets the result intent and closes the screen.
			alertDisplay("", getString(R.string.quiz_bonus_validated,
					NumberTools.numberToString(Float.parseFloat(this.quiz.getAmount()))), new CustomAlertDialog.DialogTallanoListener() {
				@Override
				public void rightButtonClick(DialogInterface dialog) {

					String offerId = "";

					if (offer != null) {
						offerId = offer.getOfferId();
					}

					Intent intent = new Intent();
					intent.putExtra("offer_id", offerId);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

				@Override
				public void leftButtonClick(DialogInterface dialog) {

				}
			});
		} else {
			finish();
		}
	}

	@Override
	public void onValidateQuizFailed(CWalletException e) {
		hideProgress();
		ActivityTools.alertDisplay(this, "", e.getLocalizedMessage(), getString(R.string.ok), "",
				new CustomAlertDialog.DialogTallanoListener() {
					@Override
					public void rightButtonClick(DialogInterface dialog) {
						finish();
					}

					@Override
					public void leftButtonClick(DialogInterface dialog) {

					}
				});
	}

	@Override
	public void onAnswerSelected(Answer answer) {
		// The index comes from an equality lookup in the answers list; an answer that is not found
		// gives -1, which disables validation.
		final int answerIndex = this.quiz.getAnswers().indexOf(answer);

		if (this.selectedAnswerIndex != answerIndex) {
			// Only the previously chosen row is cleared here; this method does not change the
			// tapped view's own selected state.
			if (this.selectedAnswerIndex > -1)
				this.answerViews.get(this.selectedAnswerIndex).setSelected(false);

			this.selectedAnswerIndex = answerIndex;

			if (this.selectedAnswerIndex == -1) {
				this.validateButton.setEnabled(false);
				this.validateButton.getIcon().setAlpha(30);
			} else {
				this.validateButton.setEnabled(true);
				this.validateButton.getIcon().setAlpha(100);
			}
		}
	}

}
