/*
 * Renders a bonus card for an offer whenever offerItem is assigned. The setter uses the video
 * bonus when there is one, otherwise the quiz bonus, and changes nothing when neither exists or
 * the item is null. Each branch picks the header colour, header text, description and icon from
 * two tests: whether the bonus is activated, and whether bonusQuotaReached() holds. The view keeps
 * no other state besides the last item.
 */
package fr.tallano.cwallet.view.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offer.OfferSectionItem
import fr.tallano.cwallet.databinding.ViewOfferBonusBinding
import fr.tallano.cwallet.extension.currencyString

/**
 * CWallet bonus view implementation
 */
class OfferBonusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this FrameLayout during construction, so every child view exists
     * before an item is set.
     */
    private val binding = ViewOfferBonusBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigning null stores it but leaves the content already rendered on screen.
     */
    var offerItem: OfferSectionItem.OfferDetailsItem? = null
        set(value) {
            field = value
            value?.let { item ->
                when {
                    // Video is tested first, so an offer carrying both a video and a quiz shows
                    // only the video bonus.
                    item.offer.video != null -> {
                        // An activated bonus is worded with the bonus value and a check icon; a
                        // bonus not yet activated uses the amount value and an arrow icon.
                        if (item.offer.video.isActivated) {
                            // Bonus is activated
                            this.binding.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bonus_activated))
                            // Once the quota is reached, no value is shown and the description is
                            // hidden.
                            if (item.offer.bonusQuotaReached()) {
                                // Quota reached
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_activated_0_bonus)
                                this.binding.description.visibility = View.GONE
                            } else {
                                // Header and description both format the same currency string
                                // taken from the bonus value.
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_activated,
                                                item.offer.video.bonus.currencyString())
                                this.binding.description.text =
                                        context.getString(R.string.offer_bonus_description,
                                                item.offer.video.bonus.currencyString())
                            }
                            this.binding.icon.setImageResource(R.drawable.ic_answer_check)
                        } else {
                            // Bonus is not activated yet
                            this.binding.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bonus_available))
                            // Not activated with the quota reached: the header says the bonus is
                            // available but worth nothing.
                            if (item.offer.bonusQuotaReached()) {
                                // Quota reached
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_available_0_bonus)
                                this.binding.description.visibility = View.GONE
                            } else {
                                // Here the amount field, not the bonus field, feeds both strings.
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_available,
                                                item.offer.video.amount.currencyString())
                                this.binding.description.text =
                                        context.getString(R.string.offer_bonus_description,
                                                item.offer.video.amount.currencyString())
                            }
                            this.binding.icon.setImageResource(R.drawable.ic_right_arrow)
                        }
                        // Set after either activation branch, so the title depends only on the
                        // bonus kind.
                        this.binding.title.text = context.getString(R.string.offer_video_bonus_title)
                    }
                    // Reached only when video is null; it mirrors the video branch but uses quiz
                    // texts for the quota cases.
                    item.offer.quiz != null -> {
                        if (item.offer.quiz.isActivated) {
                            // Bonus is activated
                            this.binding.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bonus_activated))
                            // The quota strings carry a quiz suffix, so their wording differs from
                            // the video ones.
                            if (item.offer.bonusQuotaReached()) {
                                // Quota reached
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_activated_0_bonus_quiz)
                                this.binding.description.visibility = View.GONE
                            } else {
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_activated,
                                                item.offer.quiz.bonus.currencyString())
                                this.binding.description.text =
                                        context.getString(R.string.offer_bonus_description,
                                                item.offer.quiz.bonus.currencyString())
                            }
                            this.binding.icon.setImageResource(R.drawable.ic_answer_check)
                        } else {
                            // Bonus is not activated yet
                            this.binding.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bonus_available))
                            if (item.offer.bonusQuotaReached()) {
                                // Quota reached
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_available_0_bonus_quiz)
                                this.binding.description.visibility = View.GONE
                            } else {
                                this.binding.header.text =
                                        context.getString(R.string.offer_bonus_available,
                                                item.offer.quiz.amount.currencyString())
                                this.binding.description.text =
                                        context.getString(R.string.offer_bonus_description,
                                                item.offer.quiz.amount.currencyString())
                            }
                            this.binding.icon.setImageResource(R.drawable.ic_right_arrow)
                        }
                        // The quiz title replaces the video title, so a reused view shows the kind
                        // of the last item.
                        this.binding.title.text = context.getString(R.string.offer_quiz_bonus_title)
                    }
                    else -> {}
                }
            }
        }
}
