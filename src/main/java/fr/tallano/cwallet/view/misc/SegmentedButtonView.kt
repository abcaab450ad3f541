/*
 * Implements a two-segment toggle whose selector slides under the chosen segment. Setters push
 * label text and badge visibility straight into the inflated layout. A single flag tracks which
 * segment is selected. Taps change the selection and fire a callback only when they actually
 * switch segments, whereas the public select methods only restyle and animate and never fire the
 * callbacks.
 */
package fr.tallano.cwallet.view.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import fr.tallano.cwallet.R
import fr.tallano.cwallet.databinding.ViewSegmentedButtonBinding

class SegmentedButtonView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    private val binding = ViewSegmentedButtonBinding.inflate(LayoutInflater.from(context), this, true)
    
    var firstText = ""
        set(value) {
            field = value
            binding.firstSegmentText.text = value
        }
    
    var secondText = ""
        set(value) {
            field = value
            binding.secondSegmentText.text = value
        }

    var isFirstBadgeVisible = false
        set(value) {
            field = value
            binding.firstSegmentBadge.isVisible = value
        }
    
    var isSecondBadgeVisible = false
        set(value) {
            field = value
            binding.secondSegmentBadge.isVisible = value
        }
    
    /**
     * The callbacks run after the new selection has been applied, and only for user taps.
     */
    var onFirstSegmentClicked: (() -> Unit)? = null
    var onSecondSegmentClicked: (() -> Unit)? = null
    
    /**
     * This starts as true, matching the initial selectFirstSegment() call in init.
     */
    private var isFirstSegmentSelected = true
    
    init {
        binding.firstSegment.setOnClickListener {
            // A tap on the segment that is already selected is ignored, so the callback does not
            // fire twice for the same choice.
            if (!isFirstSegmentSelected) {
                selectFirstSegment()
                onFirstSegmentClicked?.invoke()
            }
        }
        binding.secondSegment.setOnClickListener {
            if (isFirstSegmentSelected) {
                selectSecondSegment()
                onSecondSegmentClicked?.invoke()
            }
        }
        // This sets the initial styles and moves the selector to translationX 0.
        selectFirstSegment()
    }
    
    fun selectFirstSegment() {
        isFirstSegmentSelected = true
        binding.firstSegmentText.setTextAppearance(R.style.TextAppearance_SegmentedButton_Selected)
        binding.secondSegmentText.setTextAppearance(R.style.TextAppearance_SegmentedButton)
        // The selector animates back to its resting position over 200 ms.
        binding.selector.animate().translationX(0f).setDuration(200).start()
    }
    
    fun selectSecondSegment() {
        isFirstSegmentSelected = false
        binding.firstSegmentText.setTextAppearance(R.style.TextAppearance_SegmentedButton)
        binding.secondSegmentText.setTextAppearance(R.style.TextAppearance_SegmentedButton_Selected)
        val container = binding.selector.parent as View
        // This is posted so the offset is measured after layout. Before layout the container width
        // can be 0, which would leave the selector unmoved. For example, a 600 px container gives
        // an offset of 300 px.
        binding.selector.post {
            val offset = container.width * 0.5f // assume each segment has half of the parent width
            binding.selector.animate().translationX(offset).setDuration(200).start()
        }
    }
}
