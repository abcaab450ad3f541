package facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for Facebook, whose servers can't be reached here. The served Facebook SDK runs as it
 * is (LoginManager, CallbackManager, AccessToken, GraphRequest); only its two contacts with
 * Facebook are answered here, for local test identities:
 * - the login dialog (FacebookActivity, which would open Facebook's web login):
 *   {@link #answerLogin} hands the app the result that dialog returns, a token of one identity;
 * - the Graph API: {@link Graph} answers "me" with the identity of the request's token; any other
 *   Graph request gets the error of an unreachable server.
 * Robolectric installs {@link Graph} for every test (src/test/resources/robolectric.properties).
 */
public final class FacebookStandIn {

    /** The Facebook users of the stand-in. */
    public enum Identity {
        /** Linked on the backend stand-in to its seeded member. */
        MEMBER("100000000000001", "Camille Martin", "test@cwallet.local"),
        /** Linked to no account: signing in with it leads to sign-up. */
        NEWCOMER("100000000000002", "Alex Durand", "alex.durand@cwallet.local");

        public final String id;
        public final String name;
        public final String email;

        Identity(String id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }

        static Identity of(String userId) {
            for (Identity identity : values()) {
                if (identity.id.equals(userId)) {
                    return identity;
                }
            }
            return null;
        }
    }

    private FacebookStandIn() {
    }

    /**
     * Answers the login dialog that the app started from the host activity, as Facebook would
     * once the user accepts: a token for the identity, with the permissions the app asked for.
     */
    public static void answerLogin(Activity host, Identity who) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The dialog is answered here: it is not left among the activities to follow.
        shadowOf(host.getApplication()).getNextStartedActivity();
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        Date now = new Date();
        Date expires = new Date(now.getTime() + 60L * 24 * 3600 * 1000);
        AccessToken token = new AccessToken("stand-in-token-" + who.id, request.getApplicationId(), who.id,
                request.getPermissions(), Collections.emptySet(), Collections.emptySet(),
                AccessTokenSource.WEB_VIEW, expires, now, expires);
        Intent data = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** The Graph API: every Graph request of the SDK, synchronous or not, passes here. */
    @Implements(className = "com.facebook.GraphRequest$Companion")
    public static class Graph {

        @Implementation
        public List<GraphResponse> executeBatchAndWait(GraphRequestBatch batch) {
            List<GraphResponse> responses = new ArrayList<>();
            for (GraphRequest request : batch.getRequests()) {
                GraphResponse response = answer(request);
                responses.add(response);
                // Each request's callback runs at once on the calling thread, right after its own
                // answer. The batch's own callbacks and callback handler are never used here,
                // unlike the SDK, which runs the callbacks only after every response is in,
                // through that handler when one is set.
                if (request.getCallback() != null) {
                    request.getCallback().onCompleted(response);
                }
            }
            return responses;
        }

        private static GraphResponse answer(GraphRequest request) {
            AccessToken token = request.getAccessToken();
            Identity who = token == null ? null : Identity.of(token.getUserId());
            if ("me".equals(request.getGraphPath()) && who != null) {
                try {
                    JSONObject me = new JSONObject().put("id", who.id).put("name", who.name).put("email", who.email);
                    return new GraphResponse(request, null, me.toString(), me);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            return new GraphResponse(request, null, new FacebookRequestError(null,
                    new FacebookException("Facebook's servers can't be reached here")));
        }
    }
}
