/*
 * Shows receipt images given as raw byte arrays and tracks one selected position. A click on a row
 * sets selectedIndex, which redraws the previous and the new rows, and then reports the position
 * to onItemSelected. Binding tells each holder whether its position is the selected one.
 */
package fr.tallano.cwallet.adapter.refund

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemReceiptImageBinding
import fr.tallano.cwallet.view.refund.ReceiptImageViewHolder

class ReceiptImagesAdapter(
    private val onItemSelected: (Int) -> Unit
) : ListAdapter<ByteArray, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        const val LOG_TAG = "ReceiptImagesAdapter"

        val DIFF_CALLBACK: DiffUtil.ItemCallback<ByteArray> =
            object : DiffUtil.ItemCallback<ByteArray>() {
                // Détermine si c'est le même item
                override fun areItemsTheSame(
                    oldItem: ByteArray,
                    newItem: ByteArray
                ): Boolean {
                    // Arrays are compared by their bytes rather than by identity, so an equal copy
                    // of an image keeps its row.
                    return oldItem.contentEquals(newItem)
                }

                override fun areContentsTheSame(
                    oldItem: ByteArray,
                    newItem: ByteArray
                ): Boolean {
                    return oldItem.contentEquals(newItem)
                }
            }
    }

    var selectedIndex: Int? = null
        set(value) {
            // On a change, both the old and the new positions are redrawn. For example, going from
            // 2 to 5 notifies 2 and 5, and setting null only redraws the old position.
            if (value != field) {
                field?.let {
                    notifyItemChanged(it)
                }
                value?.let {
                    notifyItemChanged(it)
                }
            } else {
                // Setting the same index again redraws just that one row.
                value?.let {
                    notifyItemChanged(it)
                }
            }
            field = value
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemReceiptImageBinding.inflate(inflater, parent, false)
        val holder = ReceiptImageViewHolder(binding)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, so it stays correct after the holder is
            // reused or rows move.
            selectedIndex = holder.adapterPosition
            onItemSelected(holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as ReceiptImageViewHolder
        val image = getItem(position)
        // The selected flag is worked out on every bind, so a rebind after a selection change
        // shows the new state.
        viewHolder.bind(image, selectedIndex == position)
    }
}
