/*
 * Lists images held as raw byte arrays in a RecyclerView, decoding each to a small bitmap when it
 * is bound. The item at the selected index is drawn in a separate select image view, and the
 * normal view is hidden. A tap on a card hands that item's bytes to the SelectPictureListener.
 * setSelected only stores the index, so the highlight moves when items are next rebound.
 */
package fr.tallano.cwallet.scan_ticket.receipt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.scan_ticket.picture.SelectPictureListener;
import fr.tallano.cwallet.tools.Tools;

import java.util.List;

public class PicturesAdapter extends RecyclerView.Adapter<PicturesAdapter.PicturesViewHolder> {

  private Context mContext;
  private List<byte[]> mImages;
  /**
   * Position of the highlighted image; a value outside 0..size-1 highlights none.
   */
  private int mImageSelect;
  private SelectPictureListener mListener;

  public PicturesAdapter(Context pContext, List<byte[]> pImages, int pImageSelect, SelectPictureListener pListener) {
    mContext = pContext;
    mImages = pImages;
    mImageSelect = pImageSelect;
    mListener = pListener;
  }


  @Override
  public PicturesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PicturesViewHolder(View.inflate(mContext, R.layout.c_pictures, null));
  }

  @Override
  public void onBindViewHolder(PicturesViewHolder holder, int position) {
    // The tag stores the bound position on the item view; it is rewritten on every bind because
    // holders are recycled.
    holder.itemView.setTag(position);
    holder.updateView(mImages.get(position), position);
  }

  @Override
  public int getItemCount() {
    return mImages.size();
  }

  /**
   * Does not notify the adapter; the caller must trigger a rebind for the change to show.
   */
  public void setSelected(int pImageSelect){
    mImageSelect = pImageSelect;
  }

  public class PicturesViewHolder extends RecyclerView.ViewHolder {
    private ImageView mImageView, mImageViewSelect;
    private View mLayoutCard;

    public PicturesViewHolder(View itemView) {
      super(itemView);
      mImageView = itemView.findViewById(R.id.image_picture);
      mLayoutCard = itemView.findViewById(R.id.layout_picture_card);
      mImageViewSelect = itemView.findViewById(R.id.image_picture_select);
    }

    public void updateView(final byte[] pImage, final int pPosition) {
      // The click listener is replaced on each bind, so a recycled card always reports the bytes
      // of its current position.
      mLayoutCard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mListener.OnSelectPicture(pImage);
        }
      });
      // Example: with mImageSelect 2, position 2 shows its bitmap in mImageViewSelect and hides
      // mImageView, while positions 0 and 1 do the reverse. Both branches set both visibilities so
      // a recycled holder keeps no earlier state.
      if (pPosition == mImageSelect) {
        mImageViewSelect.setImageBitmap(Tools.getImageBitmapSmall(pImage));
        mImageView.setVisibility(View.GONE);
        mImageViewSelect.setVisibility(View.VISIBLE);
      } else {
        mImageView.setImageBitmap(Tools.getImageBitmapSmall(pImage));
        mImageView.setVisibility(View.VISIBLE);
        mImageViewSelect.setVisibility(View.GONE);
      }
    }
  }
}
