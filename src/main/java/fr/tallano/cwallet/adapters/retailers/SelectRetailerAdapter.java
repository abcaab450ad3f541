/*
 * Supplies the rows of a retailer-selection list from a Retailers collection. For each row,
 * getView reuses or inflates the item layout and starts an asynchronous logo load through Ugarit.
 * It shows a "new" badge for retailers flagged new that RetailersHelper does not yet know, and
 * highlights the row whose id matches the app's current retailer.
 */
package fr.tallano.cwallet.adapters.retailers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.tools.RetailersHelper;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class SelectRetailerAdapter extends BaseAdapter {

    /**
     * The activity serves as the Context for inflation and colours, and also supplies the current
     * retailer through its cwalletApp field.
     */
    private CwalletActivity context;
    private Retailers retailers;

    public SelectRetailerAdapter(CwalletActivity context, Retailers retailers) {
        this.context = context;
        this.retailers = retailers;
    }

    @Override
    public int getCount() {
        return retailers.size();
    }

    @Override
    public Object getItem(int position) {
        return retailers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the retailer id strings parsed as integers, so "12" gives 12, and a
        // non-numeric id throws NumberFormatException.
        return Integer.parseInt(retailers.get(position).getRetailerId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.select_retailer_item, parent, false);
        }

        Retailer retailer = retailers.get(position);
        // Read on every getView call so that a changed selection shows once the list redraws; when
        // it is null, no row is highlighted.
        Retailer currentRetailer = context.cwalletApp.getCurrentRetailer();

        final ImageView logoImageView = (ImageView) convertView.findViewById(R.id.selectRetailerImageView);
        final ProgressBar imageProgressView = (ProgressBar) convertView.findViewById(R.id.selectRetailerImageProgressView);
        // The logo loads asynchronously into views captured here; because rows are recycled, the
        // view is tagged with its logo url and a late callback for an earlier position is ignored.
        final String logoUrl = retailer.getUrlLogo();
        // Clearing the image first stops a recycled row from showing the previous retailer's logo
        // while the new one loads.
        logoImageView.setImageDrawable(null);
        logoImageView.setTag(logoUrl);
        Ugarit.instance(context).from(logoUrl).waitView(imageProgressView).target(new CallBackListener() {
            @Override
            public void callBack(Object tag, Bitmap bitmap) {
                if (logoImageView.getTag() != logoUrl)
                    return;
                if (null != bitmap)
                    logoImageView.setImageBitmap(bitmap);
                // The spinner is hidden whether or not a bitmap arrived, so a failed load leaves
                // an empty image rather than a running spinner.
                imageProgressView.setVisibility(View.INVISIBLE);
            }
        });

        LinearLayout newLayout = (LinearLayout) convertView.findViewById(R.id.selectRetailerNewLayout);
        // Both branches set visibility explicitly because a recycled row may still carry the badge
        // state of its previous retailer.
        if (retailer.isNew() && !RetailersHelper.getInstance().isRetailerKnown(Integer.parseInt(retailer.getRetailerId())))
            newLayout.setVisibility(View.VISIBLE);
        else
            newLayout.setVisibility(View.INVISIBLE);

        RoundedFrameLayout contentLayout = (RoundedFrameLayout) convertView.findViewById(R.id.selectRetailerContentLayout);
        ImageView checkedImageView = (ImageView) convertView.findViewById(R.id.selectRetailerCheckedImageView);
        if (currentRetailer != null && retailer.getRetailerId().equalsIgnoreCase(currentRetailer.getRetailerId())) {
            contentLayout.setBorderColor(ContextCompat.getColor(context, R.color.ceruleanBlue));
            checkedImageView.setVisibility(View.VISIBLE);
        } else {
            // Unselected rows get the neutral border and hide the check icon, undoing any
            // highlight left on a recycled view.
            contentLayout.setBorderColor(ContextCompat.getColor(context, R.color.charcoalGreyA14));
            checkedImageView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
