/*
 * Fetches one video by video id and offer id and passes the service's outcome on to a
 * FindVideoByIdListener. run calls the base run first, then builds a FindVideoByIdService with
 * this object as its listener, so the service answers through response or onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.logic.videos;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.videos.listener.FindVideoByIdListener;
import fr.tallano.cwallet.cwalletsdk.model.Video;
import fr.tallano.cwallet.cwalletsdk.service.videos.FindVideoByIdService;
import fr.tallano.cwallet.cwalletsdk.service.videos.listeners.FindVideoByIdServiceListener;

import java.util.ArrayList;

public class FindVideoByIdLogic extends CwalletLogic implements FindVideoByIdServiceListener
{

	private FindVideoByIdListener mListener;

	private String mVideoId;
	private String mOfferId;


	public FindVideoByIdLogic(Context aContext, String aVideoId, String aOfferId, FindVideoByIdListener aListener)
	{
		super(aContext);
		mListener = aListener;
		mVideoId = aVideoId;
		mOfferId = aOfferId;
	}

	@Override
	public void run()
	{
		try
		{
			// An exception from the base run is ignored, and the service still starts.
			super.run();

		} catch (Exception e)
		{
		}

		FindVideoByIdService service = new FindVideoByIdService(mContext, mVideoId, mOfferId, this);
		service.run();
	}

	@Override
	public void response(Video aVideo)
	{
		try
		{
			// If the listener's success callback throws, the same listener then receives a failure
			// that wraps that exception.
			mListener.onFindVideoByIdSucceed(aVideo);

		} catch (Exception e)
		{
			e.printStackTrace();
			mListener.onFindVideoByIdFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> aExceptionList)
	{
		// Only the first exception is forwarded, so the list must hold at least one.
		mListener.onFindVideoByIdFailed(aExceptionList.get(0));
	}


}
