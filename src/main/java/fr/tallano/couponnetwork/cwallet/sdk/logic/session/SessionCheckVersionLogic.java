/*
 * Checks for a new app version through SessionCheckVersionService and passes the resulting
 * NewVersionMessage, or the first exception, to the listener. The service is built through an
 * overridable factory method, so a subclass can supply a different one.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.session;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.session.listeners.SessionCheckVersionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.NewVersionMessage;
import fr.tallano.couponnetwork.cwallet.sdk.service.session.SessionCheckVersionService;
import fr.tallano.couponnetwork.cwallet.sdk.service.session.listeners.SessionCheckVersionServiceListener;

import java.util.ArrayList;

public class SessionCheckVersionLogic extends CwalletLogic implements SessionCheckVersionServiceListener {
  /**
   * Called without a null check in both callbacks, so it must be non-null.
   */
  SessionCheckVersionListener mSessionCheckVersionListener;

  public SessionCheckVersionLogic(Context c, SessionCheckVersionListener checkVersionListener) {
    super(c);
    mSessionCheckVersionListener = checkVersionListener;
  }

  @Override
  public void run() {
    // If super.run() throws, the check is skipped silently, and the listener hears nothing.
    try {
      super.run();
    } catch(Exception e) {
      return;
    }
    createSessionCheckVersionService().run();
  }

  /**
   * Hook that a subclass can override to substitute the service instance.
   */
  protected SessionCheckVersionService createSessionCheckVersionService() {
    return new SessionCheckVersionService(mContext, this);
  }

  @Override
  public void response(NewVersionMessage newVersionMessage) {
    mSessionCheckVersionListener.onSessionCheckVersionSucceed(newVersionMessage);
  }

  @Override
  public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
    // Only the first exception is passed on; the list must hold at least one.
    mSessionCheckVersionListener.onSessionCheckVersionFailed(cWalletExceptions.get(0));
  }
}
