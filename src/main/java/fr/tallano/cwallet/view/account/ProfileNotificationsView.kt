/*
 * Compound view that inflates the notification settings layout into itself and exposes its three
 * switches to callers. Each constructor ends in init, so the switch fields are assigned before
 * anyone reads them.
 */
package fr.tallano.cwallet.view.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.materialswitch.MaterialSwitch

import fr.tallano.cwallet.R

class ProfileNotificationsView : LinearLayoutCompat {
    lateinit var newsletterOptin : MaterialSwitch
    lateinit var newsOptin : MaterialSwitch
    lateinit var refundOptin : MaterialSwitch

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
        // Passing this with attach set to true makes the inflated layout this view's child, so the
        // findViewById calls below resolve inside it.
        inflater.inflate(R.layout.view_profile_notifications, this, true)
        newsletterOptin = findViewById(R.id.newsLetterOptin)
        newsOptin = findViewById(R.id.pushNewsOptin)
        refundOptin = findViewById(R.id.pushRefundOptin)
    }
}
