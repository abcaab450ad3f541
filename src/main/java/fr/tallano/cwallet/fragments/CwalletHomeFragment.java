/*
 * Variant of the base fragment for screens hosted by HomeActivity, which casts the host to that
 * type during onCreate.
 */
package fr.tallano.cwallet.fragments;

import android.os.Bundle;

import fr.tallano.cwallet.activity.HomeActivity;

public class CwalletHomeFragment extends CwalletFragment {
    public HomeActivity mActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (HomeActivity)getActivity();
    }



}
