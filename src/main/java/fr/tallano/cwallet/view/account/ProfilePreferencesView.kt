/*
 * Compound view that inflates the preferences layout into itself and exposes its two switches to
 * callers. Each constructor runs init, so both lateinit fields are assigned before use.
 */
package fr.tallano.cwallet.view.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.materialswitch.MaterialSwitch

import fr.tallano.cwallet.R

class ProfilePreferencesView : LinearLayoutCompat {
    lateinit var personalisedOffersOptin : MaterialSwitch
    lateinit var loyaltyCardsOptin : MaterialSwitch

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view lets the following findViewById calls find the switches inside
        // the inflated layout.
        inflater.inflate(R.layout.view_profile_preferences, this, true)
        personalisedOffersOptin = findViewById(R.id.personalisedOffersOptin)
        loyaltyCardsOptin = findViewById(R.id.cardsOptin)
    }

}
