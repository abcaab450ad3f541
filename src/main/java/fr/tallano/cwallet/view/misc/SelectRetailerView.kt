/*
 * Shows the logo of the selected retailer. Glide loads it from the retailer's URL, and a bundled
 * default image is used when no retailer is set.
 */
package fr.tallano.cwallet.view.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.databinding.ViewSelectRetailerBinding

class SelectRetailerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    private val binding = ViewSelectRetailerBinding.inflate(LayoutInflater.from(context), this, true)
    
    var retailer: Retailer? = null
        set(value) {
            // With a non-null retailer, Glide loads urlLogo centre-cropped and shows
            // default_avatar until the load finishes. With null, the default_retailer image is
            // shown instead.
            field = value
            value?.let {
                Glide.with(context)
                    .load(it.urlLogo)
                    .centerCrop()
                    .placeholder(R.mipmap.default_avatar)
                    .into(binding.selectedRetailerLogo)
            } ?: run {
                binding.selectedRetailerLogo.setImageDrawable(AppCompatResources.getDrawable(context, R.mipmap.default_retailer))
            }
        }
    
}
