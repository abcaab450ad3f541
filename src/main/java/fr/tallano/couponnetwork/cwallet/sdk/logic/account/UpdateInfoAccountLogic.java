/*
 * Sends changes to the customer's account, with a validation code, through
 * UpdateInfoAccountService. run returns silently if the base run throws, then validates the
 * customer locally before starting the service, which calls back response or onServiceFailed. On
 * success the returned customer replaces the stored one and is handed to the listener. Every
 * listener call is null-checked.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.Tools;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.UpdateInfoAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.UpdateInfoAccountServiceListener;

import java.util.ArrayList;

public class UpdateInfoAccountLogic extends CwalletLogic implements UpdateInfoAccountServiceListener
{
	private Customer mCustomer;
	/**
	 * Passed unchanged to the service; it is not checked here.
	 */
	private String mValidationCode;

	private UpdateInfoAccountListener mListener;

	public UpdateInfoAccountLogic(Context context, Customer customer, String validationCode, UpdateInfoAccountListener listener)
	{
		super(context);
		mCustomer = customer;
		mValidationCode = validationCode;
		mListener = listener;
	}

	@Override
	public void run()
	{
		try
		{
			super.run();
		} catch (Exception e)
		{
			// A base-run failure ends the call without any listener callback.
			return;
		}

		// A null customer gives "invalid_data", and the email is read only after this check, so
		// getEmail is never called on null.
		if (mCustomer == null)
		{
			if (mListener != null)
				mListener.onUpdateInfoAccountFailed(CWalletException.getCWalletException(mContext, "invalid_data"));
		}
		else if(!Tools.isEmailValid(mCustomer.getEmail())) {
			if (mListener != null)
				mListener.onUpdateInfoAccountFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
		}
		else if (mCustomer.getEmail().isEmpty())
		{
			if (mListener != null)
				mListener.onUpdateInfoAccountFailed(CWalletException.getCWalletException(mContext, "empty_email"));
		}
		else
		{
			UpdateInfoAccountService updateInfoService = new UpdateInfoAccountService(mContext, mCustomer, mValidationCode, this);
			updateInfoService.run();
		}
	}

	@Override
	public void response(Customer customer)
	{
		// The server's version of the customer overwrites the stored one before the listener sees
		// it, so the listener reads the new data from storage.
		StorageAccountService.saveCustomer(mContext, customer);
		if (mListener != null)
			mListener.onUpdateInfoAccountSucceed(customer);
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions)
	{
		// Only the first error of the list reaches the listener.
		if (mListener != null)
			mListener.onUpdateInfoAccountFailed(cWalletExceptions.get(0));
	}

}
