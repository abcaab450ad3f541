/*
 * Fetches in-read covers from the inread_covers endpoint with a GET and returns them through a
 * GetInreadCoversServiceListener. run builds optional filter parameters from the category, the
 * retailer and the signed-in customer, then hands them to callService; any exception raised while
 * doing so is reported once through onServiceFailed. requestSucceed turns the JSON array reply
 * into an InreadCovers list and passes it to response.
 */
package fr.tallano.cwallet.cwalletsdk.service.inreadcover;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.InreadCover;
import fr.tallano.cwallet.cwalletsdk.model.InreadCovers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.inreadcover.listeners.GetInreadCoversServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInreadCoversService extends CWalletService<GetInreadCoversServiceListener>{
    private int mCategoryId;
    private String mRetailerId;

    public GetInreadCoversService(Context context, int categoryId, String retailerId, GetInreadCoversServiceListener listener){
        super(context,listener);
        this.mCategoryId=categoryId;
        this.mRetailerId=retailerId;
    }
    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // A category id of 0 leaves the category key out of the request.
            if(mCategoryId!=0){
                params.put("cateogory_id",mCategoryId);
            }
            // Null and the string "-1" both mean no retailer filter.
            if(mRetailerId!=null && !mRetailerId.equals("-1")){
                params.put("retailer_id",mRetailerId);
            }
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            // -1 from AuthenticationManager means no known customer, so member_id is omitted.
            if(customerId != -1) {
                params.put("member_id", customerId);
            }
            callService("inread_covers", HTTPCaller.HTTPMethod.GET,params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);

        }
    }

    @Override
    public void requestSucceed(Object response) {
        InreadCovers arrayList = new InreadCovers();
        // The reply is expected to be a top-level JSON array; each entry becomes one InreadCover,
        // in order.
        JSONArray jsonArray = (JSONArray) response;
        for(int i=0;i<jsonArray.length();i++){
            JSONObject coverObj = jsonArray.optJSONObject(i);
            arrayList.add(new InreadCover(coverObj));
        }


        mListener.response(arrayList);
    }
}
