/*
 * Holds one intro page: binds a title, a description and a raw animation resource into the item
 * view, and starts that animation only when playAnimation is called, so the caller decides when
 * the page plays.
 */
package fr.tallano.cwallet.adapter

import android.view.View
import android.widget.TextView

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import fr.tallano.cwallet.R

class OnboardingViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Nullable so a layout missing one of these ids still binds; each safe call below then skips
     * that view.
     */
    val animationView: LottieAnimationView? = itemView.findViewById(R.id.animation)
    val titleView: TextView? = itemView.findViewById(R.id.title)
    val descriptionView: TextView? = itemView.findViewById(R.id.description)

    internal fun bind(@StringRes title: Int, @StringRes description: Int, @RawRes animation: Int) {
        animationView?.setAnimation(animation)
        titleView?.text = ContextCompat.getString(itemView.context, title)
        descriptionView?.text = ContextCompat.getString(itemView.context, description)
    }

    fun playAnimation() {
        animationView?.playAnimation()
    }
}
