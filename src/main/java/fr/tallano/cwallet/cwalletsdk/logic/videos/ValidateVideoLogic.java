/*
 * Asks the validation service to validate a video for a given offer and retailer, then reports the
 * result to a ValidateVideoListener. run calls the base run first. If that throws, run returns,
 * and neither the service nor any listener callback runs. Otherwise a ValidateVideoService starts
 * with this object as its listener and answers through response or onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.logic.videos;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.videos.listener.ValidateVideoListener;
import fr.tallano.cwallet.cwalletsdk.service.videos.ValidateVideoService;
import fr.tallano.cwallet.cwalletsdk.service.videos.listeners.ValidateVideoServiceListener;

import java.util.ArrayList;

/**
 * Class des actions liées à la validation d'une vidéo
 */

public class ValidateVideoLogic extends CwalletLogic implements ValidateVideoServiceListener
{

	private ValidateVideoListener mListener;

	private String mVideoId;
	private String mOfferId;
	private String mRetailerId;

	/**
	 * Constructeur pour la validation d'une vidéo
	 *
	 * @param aContext
	 * @param aVideoId
	 * @param aOfferId
	 * @param aRetailerId
	 * @param aListener
	 */
	public ValidateVideoLogic(Context aContext, String aVideoId, String aOfferId, String aRetailerId, ValidateVideoListener aListener)
	{
		super(aContext);
		mListener = aListener;
		mVideoId = aVideoId;
		mOfferId = aOfferId;
		mRetailerId = aRetailerId;

	}

	@Override
	public void run()
	{
		try
		{
			super.run();

		} catch (Exception e)
		{
			return;
		}

		ValidateVideoService service = new ValidateVideoService(mContext, mVideoId, mOfferId, mRetailerId, this);
		service.run();
	}

	@Override
	public void response()
	{
		try
		{
			// An exception thrown by the success callback becomes a failure callback on the same
			// listener.
			mListener.onValidateVideoSucceed();

		} catch (Exception e)
		{
			e.printStackTrace();
			mListener.onValidateVideoFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> aExceptionList)
	{
		// Only the first exception reaches the listener, and nothing is reported when no listener
		// was given.
		if (mListener != null)
			mListener.onValidateVideoFailed(aExceptionList.get(0));
	}


}
