/*
 * Base class for the app's fragments: onAttach keeps the context, and onCreate casts the host
 * activity and its application into shared fields for subclasses to use. Each lifecycle callback
 * overridden here writes a debug line tagged with the concrete subclass name. Subclasses can
 * override the animation getters, the custom-animation flag and the back-press hook; by default
 * they return the translate_right resources for enter and exit and the translate_left ones for
 * pop.
 */
package fr.tallano.cwallet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import fr.tallano.couponnetwork.cwallet.sdk.LogApp;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;

public abstract class CwalletFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    public Context context;
    public CwalletApplication mApp;
    public CwalletActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts throw ClassCastException if the host activity is not a CwalletActivity or its
        // application is not a CwalletApplication.
        mApp = (CwalletApplication)getActivity().getApplication();
        mActivity = (CwalletActivity)getActivity();
        LogApp.d("CWallet", "Fragment:onCreate ################################# " + this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogApp.d("CWallet", "Fragment:onViewCreated ################################# " + this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogApp.d("CWallet", "Fragment:onResume ################################# " + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogApp.d("CWallet", "Fragment:onPause ################################# " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogApp.d("CWallet", "Fragment:onDestroyView ################################# " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogApp.d("CWallet", "Fragment:onDestroy ################################# " + this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogApp.d("CWallet", "Fragment:onHiddenChanged ################################# " + this.getClass().getSimpleName());
    }

    /**
     * Empty default, so a subclass can register this fragment as a click listener and override the
     * method only when it needs to.
     */
    @Override
    public void onClick(View v) {

    }

    protected int getCustomAnimationEnter() {
        return R.anim.translate_right_fragment_1;
    }

    protected int getCustomAnimationExit() {
        return R.anim.translate_right_fragment_2;
    }

    protected int getCustomAnimationPopEnter() {
        return R.anim.translate_left_fragment_1;
    }

    protected int getCustomAnimationPopExit() {
        return R.anim.translate_left_fragment_2;
    }

    protected boolean isCutomAnimation() {
        return true;
    }

    protected boolean onBackPressed() {
        return false;
    }
}
