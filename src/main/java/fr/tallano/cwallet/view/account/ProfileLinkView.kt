/*
 * Builds an account-screen row by inflating view_profile_link into itself, then filling its icon
 * and title from the iconRef and titleRef styled attributes. All three constructors end in init;
 * the code-only constructor passes null attributes, so nothing from a layout reaches the row.
 */
package fr.tallano.cwallet.view.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import fr.tallano.cwallet.R

/**
 * One row of the account screen: an icon and a title, both given in the layout through the
 * iconRef and titleRef attributes.
 */
class ProfileLinkView : LinearLayoutCompat {
    private lateinit var icon: ImageView
    private lateinit var title: TextView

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
        // With attachToRoot true the inflated children are added straight to this layout, which is
        // why the findViewById calls below find them; they must come after the inflate.
        inflater.inflate(R.layout.view_profile_link, this, true)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)

        // defStyle is passed as the default style attribute, so a style can supply iconRef and
        // titleRef when the layout does not.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfileLinkView, defStyle, 0)
        icon.setImageDrawable(attributes.getDrawable(R.styleable.ProfileLinkView_iconRef))
        title.text = attributes.getString(R.styleable.ProfileLinkView_titleRef)
        // The typed array is returned to the system once both values are read; it must not be used
        // after this.
        attributes.recycle()
    }
}
