/*
 * Runs one Facebook operation for each launch of this activity. onCreate reads the requested
 * FacebookAction from the launch intent, then resumeSession reuses an open session or a stored
 * unexpired token, or else opens a new publish session. Session state changes arrive through call,
 * which saves the token and hands off to dispatchPendingAction. Each operation checks its
 * permissions first; if they are missing it requests them and puts itself back into pendingAction,
 * so the next opened state runs it again. Results leave through showResultDialog or through the
 * score, invite and user-info callbacks, after which the activity finishes.
 */
package com.quaratix.gameframework.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratix.gameframework.IdResources;
import com.quaratix.gameframework.LayoutResources;
import com.quaratix.gameframework.StringResourceIds;
import com.quaratix.gameframework.util.AndroidUtils;
import com.quaratix.gameframework.util.Logger;
import com.quaratix.gameframework.util.ObjectStore;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the Session.StatusCallback for every session it opens, so login and permission changes all
 * come back through call.
 */
public final class FacebookShare extends FragmentActivity implements Session.StatusCallback {

    /**
     * The callbacks, the host activity and the launch intent are static, so ResultDialog and later
     * instances read the same values; each public setter clears all four callbacks before storing
     * its own, so only one is registered at a time.
     */
    static ShareResultCallback errorCallback;
    /**
     * Reassigned in onCreate and onResume; the network callbacks and ResultDialog cast it back to
     * FacebookShare to finish it or reach its fragment manager.
     */
    static Context hostActivity;
    static InviteCallback completionCallback;
    static UserInfoCallback userCallback;
    private static final List      publishPermissions = Arrays.asList("publish_actions", "publish_stream");
    static           GraphUser       currentUser;
    /**
     * The operation still to run once the session is open with the needed permissions;
     * dispatchPendingAction resets it to NONE before running, and an operation that lacks
     * permissions sets it back to itself.
     */
    protected static FacebookAction pendingAction      = FacebookAction.NONE;

    /**
     * Set from getIntent in onCreate; its extras carry the action's options and are also sent as
     * request parameters by several operations.
     */
    private static Intent             launchIntent;
    private static ScoreListCallback  scoresCallback;
    /**
     * Shared by both retry loops in startLikeCheck, which reset it to zero before each loop.
     */
    int     retryCount        = 0;
    /**
     * Cleared only when onCreate finds no network, which stops both showResultDialog and
     * ResultDialog from calling errorCallback.
     */
    boolean notifyOnResult    = true;
    /**
     * Raised by openSession and cleared after the first save, so only the first opened state after
     * a login writes the token.
     */
    private boolean savingToken;
    /**
     * Kept between like checks; once set to a non-empty id, the matching retry loop in
     * startLikeCheck skips its request.
     */
    String userId;
    String pageId;
    boolean userCallbackPending;

    /**
     * Called by every public setter, so registering one callback drops any other registered
     * earlier.
     */
    private static void clearCallbacks() {
        completionCallback = null;
        errorCallback = null;
        scoresCallback = null;
        userCallback = null;
    }

    private boolean isBlackberry() {
        return Build.BRAND.equalsIgnoreCase("Blackberry");
    }

    /**
     * Looks the package up by name; a NameNotFoundException means it is absent and the method
     * returns false.
     */
    private boolean isFacebookAppInstalled() {
        boolean      installed = false;

        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * <p>
     * Executes the request and returns the id returned from the Graph API call.
     * 
     * @param request   the request to execute
     * @return the id returned in the JSONObject, or null if there is none
     */
    private String executeForId(Request request) {
        // executeAndWait blocks until the response arrives, which is why startLikeCheck calls this
        // only from its background thread.
        Response response = request.executeAndWait();
        if (response != null) {
            GraphObject graphObject = response.getGraphObject();
            if (graphObject != null) {
                // Returns null when there is no response or no graph object, and also when the
                // object has no "id"; startLikeCheck treats null and "" alike as a failed attempt.
                return (String) graphObject.getProperty("id");
            }
        }

        return null;
    }

    /**
     * <p>
     * Parses the score entries of a scores response.
     * </p>
     * 
     * @param responseObject the JSON body of the response
     * @return the parsed scores, or null if the JSON could not be read
     */
    private List parseScores(JSONObject responseObject) {
        JSONArray  jsonArray;
        JSONObject scoreObject;
        ScoreNode  scoreNode;
        List       scores = null;

        try {
            // An empty "data" array gives an empty list, not null.
            scores = new ArrayList();

            // A missing "data" array or an entry that is not an object throws JSONException and
            // discards the whole list, so the caller gets null rather than a partial list.
            jsonArray = responseObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                scoreObject = jsonArray.getJSONObject(i);

                scoreNode = new ScoreNode();
                // optJSONObject yields null for a missing or non-object field, and the parse
                // helpers then return a null node; optString gives "" for a missing score.
                scoreNode.setUserNode(parseUser(scoreObject.optJSONObject("user")));
                scoreNode.setScore(scoreObject.optString("score"));
                scoreNode.setAppNode(parseApplication(scoreObject.optJSONObject("application")));

                scores.add(scoreNode);
            }

        } catch (JSONException ex) {
            Log.d("Json", "Exception occured " + ex);
            scores = null;
        }

        return scores;
    }

    /**
     * <p>
     * Clears all callbacks and sets the field <code>userCallback</code>.
     * </p>
     * 
     * @param userInfoCallback the callback that receives the user info
     */
    public static void setUserCallback(UserInfoCallback userInfoCallback) {
        // Replaces any other registered callback; fetchCurrentUser and finish read this one.
        clearCallbacks();
        FacebookShare.userCallback = userInfoCallback;
    }

    /**
     * <p>
     * Clears all callbacks and sets the field <code>errorCallback</code>.
     * </p>
     * 
     * @param shareResultCallback the callback that receives the result message
     */
    public static void setErrorCallback(ShareResultCallback shareResultCallback) {
        // Replaces any other registered callback; this one receives result messages, which are
        // null when a post succeeds.
        clearCallbacks();
        FacebookShare.errorCallback = shareResultCallback;
    }

    /**
     * <p>
     * Clears all callbacks and sets the field <code>completionCallback</code>.
     * </p>
     * 
     * @param inviteCallback the callback notified when the invite dialog completes
     */
    public static void setCompletionCallback(InviteCallback inviteCallback) {
        // Replaces any other registered callback; showRequestsDialog calls it however the requests
        // dialog ends.
        clearCallbacks();
        FacebookShare.completionCallback = inviteCallback;
    }

    /**
     * <p>
     * Clears all callbacks and sets the field <code>scoresCallback</code>.
     * </p>
     * 
     * @param scoresCallback the callback that receives the fetched scores
     */
    public static void setScoresCallback(ScoreListCallback scoresCallback) {
        // Replaces any other registered callback; handleScoresResponse passes it the parsed list.
        clearCallbacks();
        FacebookShare.scoresCallback = scoresCallback;
    }

    /**
     * <p>
     * Handles a response from a score fetch request.
     * </p>
     * 
     * @param response Response from the server
     */
    private void handleScoresResponse(Response response) {

        // On an error the message goes to showResultDialog, which either shows it or hands it to
        // errorCallback; the scores callback is not called.
        FacebookRequestError error = response.getError();
        if (error != null) {
            showResultDialog("Error", error.getErrorMessage(), error.getErrorMessage());
        } else {
            // The list may be null when the JSON could not be parsed, and it is passed on as is.
            List scores = parseScores(response.getGraphObject().getInnerJSONObject());
            if (scoresCallback != null) {
                scoresCallback.onScores(scores);
            }

            ((FacebookShare) hostActivity).finish();
        }
    }

    /**
     * Stores the token with the current time as its last refresh, under the key that resumeSession
     * loads on a later launch when the Facebook app is absent.
     */
    private void saveAccessToken(Session session) {
        if (savingToken) {
            StoredAccessToken storedToken = new StoredAccessToken(session.getAccessToken(),
                    session.getExpirationDate(), Calendar.getInstance().getTime(), session.getPermissions(),
                    AccessTokenSource.FACEBOOK_APPLICATION_NATIVE);

            ObjectStore.save(hostActivity, "facebook_access_token", storedToken);
            savingToken = false;
            Logger.info("Access Token Saved");
        }
    }

    // React to session changes: show the logged in user, run the pending
    // action, or report a failed login.
    private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // On a Blackberry or without the Facebook app, a session that has loaded a cached token
        // but is not yet opened shows the logged-in user first when a timeline post is pending and
        // notifications are on.
        if ((isBlackberry() || !isFacebookAppInstalled())
                && (session.getState() == SessionState.CREATED_TOKEN_LOADED && isPostAction(pendingAction))
                && launchIntent.getBooleanExtra("show_Notifications", true)) {
            fetchUserInfo(true);
        } else if (session.isOpened()) {
            // Store the access token so a later launch can resume the session
            saveAccessToken(session);
            // Runs the queued operation; after a permission request this is the path that retries
            // it.
            dispatchPendingAction();
        } else if ((pendingAction != FacebookAction.NONE && exception != null)
                || (state == SessionState.CLOSED_LOGIN_FAILED)) {
            // Reached when a pending operation got an exception, or when the login failed; the
            // pending action is cleared so nothing runs later.
            showResultDialog("Error", "Permission Not Granted", exception.getMessage());
            pendingAction = FacebookAction.NONE;
        }
    }

    // Display a result dialog or return the result in a callback if the user
    // wants so.
    private void showResultDialog(String title, String message, String callbackMessage) {

        // Where the Facebook app is installed, every result closes the session and clears its
        // token, so the next launch logs in again; the other branch keeps the session for reuse.
        if (!isBlackberry() && isFacebookAppInstalled() && Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
            Session.setActiveSession(null);
        }

        // With "show_Notifications" true (the default), a ResultDialog shows the texts and its OK
        // button does the callback and finish; otherwise both happen here at once.
        if (launchIntent.getBooleanExtra("show_Notifications", true)) {
            FragmentTransaction transaction = ((FragmentActivity) hostActivity).getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(new ResultDialog(title, message, callbackMessage), "Result_Dialog");
            transaction.commit();

        } else {
            // callbackMessage is null for successful posts, so the callback gets null on success
            // and the error text on failure.
            if (errorCallback != null && notifyOnResult) {
                errorCallback.onResult(callbackMessage);
            }

            ((FacebookShare) hostActivity).finish();
        }
    }

    // Check if the given permission has been granted.
    // If permission hasn't been granted, request the permission.
    private boolean hasPermissions(boolean allowsPublishing, String... requiredPermissions) {
        // Counts how many required permissions the active session already holds; all must be
        // present to return true.
        int permissionCount = 0;
        Session activeSession = Session.getActiveSession();

        for (String permission : requiredPermissions) {
            if (activeSession.getPermissions().contains(permission)) {
                permissionCount++;
            }
        }

        if (permissionCount >= requiredPermissions.length) {
            return true;
        } else {
            // Requests the whole list, held ones included. For example, with "publish_actions" and
            // "publish_stream" required and only the first granted, the count is 1 of 2, both are
            // requested and false is returned; the caller then queues itself in pendingAction.
            requestPermissions(allowsPublishing, requiredPermissions);
        }

        return false;
    }

    private AppNode parseApplication(JSONObject jsonObject) {
        // instanceof is false for null, so a missing "application" field yields null instead of an
        // empty node.
        if (jsonObject instanceof JSONObject) {
            AppNode appNode = new AppNode();
            appNode.setName(jsonObject.optString("name"));
            appNode.setId(jsonObject.optString("id"));
            return appNode;
        }
        return null;
    }

    // Fetch information about the currently logged in user.
    private void fetchUserInfo(final boolean publish) {
        // Does nothing when there is no active session.
        final Session activeSession = Session.getActiveSession();
        if (activeSession != null) {
            final Request userInfoRequest = Request.newMeRequest(activeSession, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // Stored even when the request failed, so currentUser may be null; the toast
                    // is the only sign of the error.
                    currentUser = user;

                    if (response.getError() != null) {
                        AndroidUtils.showToast(hostActivity, "cannot fetch user info", Toast.LENGTH_SHORT);
                    }

                    // When asked, shows the logged-in user dialog even after a failed fetch, using
                    // whatever currentUser now holds.
                    if (publish) {
                        showSessionInfo();
                    }
                }
            });

            // The callback runs once the request completes, so showSessionInfo is never reached
            // before currentUser is assigned.
            Request.executeBatchAsync(userInfoRequest);
        }
    }

    // Initiate a new Read or Publish permission request.
    private void requestPermissions(boolean allowPublish, String... requiredPermissions) {
        // Both kinds of request start from this activity, so their result comes back through
        // onActivityResult, which forwards it to the session; the granted state then reaches call.
        if (allowPublish) {
            Session.getActiveSession().requestNewPublishPermissions(
                    new Session.NewPermissionsRequest(this, Arrays.asList(requiredPermissions)));
        } else {
            Session.getActiveSession().requestNewReadPermissions(
                    new Session.NewPermissionsRequest(this, Arrays.asList(requiredPermissions)));
        }
    }

    /**
     * Only the three timeline posts count; score and page posts do not trigger the user-info step
     * in resumeSession or onSessionStateChanged.
     */
    private boolean isPostAction(FacebookAction facebookAction) {
        return facebookAction == FacebookAction.POST_FEED || facebookAction == FacebookAction.POST_PHOTO
                || facebookAction == FacebookAction.POST_STATUS;
    }

    /**
     * Both requests are built here on the calling thread; the blocking calls run on a new thread,
     * and the outcome is reported later by showResultDialog or checkPageFan.
     */
    private boolean startLikeCheck(String appUrl) {
        final Request userRequest = Request.newGraphPathRequest(Session.getActiveSession(), "me", null);
        final Request pageRequest = Request.newGraphPathRequest(Session.getActiveSession(), appUrl, null);

        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                retryCount = 0;
                // retryCount++ < 5 sees 0 to 4, so at most five attempts per id; the loop stops at
                // the first non-empty id, or skips entirely if one is already stored.
                while ((userId == null || userId.equals("")) && retryCount++ < 5) {
                    userId = executeForId(userRequest);
                }

                retryCount = 0;

                while ((pageId == null || pageId.equals("")) && retryCount++ < 5) {
                    pageId = executeForId(pageRequest);
                }

                // Only when both ids were found does the like check go on; otherwise a network
                // error is reported.
                if (userId == null || userId.equals("") || pageId == null || pageId.equals("")) {
                    showResultDialog("Error", "Error in Network Connection", "Error in Network Connection");
                } else {
                    checkPageFan();
                }
            }
        });

        th.start();
        return false;
    }

    /**
     * Same shape as parseApplication: a null object gives a null node, and missing fields become
     * "".
     */
    private UserNode parseUser(JSONObject jsonObject) {
        if (jsonObject instanceof JSONObject) {
            UserNode userNode = new UserNode();
            userNode.setName(jsonObject.optString("name"));
            userNode.setId(jsonObject.optString("id"));
            return userNode;
        }
        return null;
    }

    // Open an active Facebook session
    void openSession() {
        Session activeSession = Session.getActiveSession();
        // Raised before opening so that the opened state reported through call saves the new token
        // once.
        savingToken = true;

        // If there's no usable session, create a new one...
        if (activeSession == null || activeSession.getState() == SessionState.CLOSED_LOGIN_FAILED
                || activeSession.getState() == SessionState.CLOSED) {
            activeSession = new Session.Builder(hostActivity).build();
            Session.setActiveSession(activeSession);
        }

        // Open the session for publishing.
        Session.OpenRequest sessionOpenRequest = new Session.OpenRequest(this);
        // Asks for the publish permissions up front, with everyone as the audience, trying single
        // sign-on through the Facebook app and falling back to another login when that is not
        // possible.
        sessionOpenRequest.setDefaultAudience(SessionDefaultAudience.EVERYONE);
        sessionOpenRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
        sessionOpenRequest.setPermissions(publishPermissions);

        // Registered before opening so no state change from openForPublish is missed.
        activeSession.addCallback(this);
        activeSession.openForPublish(sessionOpenRequest);

        // A session that has only loaded a cached token at this point shows the logged-in user
        // first, on a Blackberry or without the Facebook app.
        if ((isBlackberry() || !isFacebookAppInstalled())
                && activeSession.getState() == SessionState.CREATED_TOKEN_LOADED) {
            fetchUserInfo(true);
        }
    }

    /**
     * <p>
     * Runs the pending action and resets it to NONE.
     * </p>
     */
    private void dispatchPendingAction() {
        // The text view comes from the progress layout set in onCreate; only the read, invite and
        // user-info cases update its label.
        TextView textView = (TextView) findViewById(IdResources.progress_bar_text);

        Logger.info("" + pendingAction + " Started");

        // Reset before the switch so a later state change cannot run the same operation twice; an
        // operation that lacks permissions sets pendingAction back to itself.
        FacebookAction action = pendingAction;
        pendingAction = FacebookAction.NONE;

        switch (action) {
            case POST_PHOTO:
                postPhoto();
                break;

            case POST_FEED:
                postFeed();
                break;

            case POST_STATUS:
                postStatus();
                break;

            case POST_SCORE:
                postScore();
                break;

            case POST_ON_PAGE:
                postToPage();
                break;

            case READ_SCORE:
                textView.setText("Fetching Score");
                readScore();
                break;

            case READ_ALL_SCORE:
                textView.setText("Fetching Score");
                readAllScores();
                break;

            case INVITE_FRIENDS:
                textView.setText("Process Friend Selection Request");
                showRequestsDialog();
                break;

            case FETCH_USER_INFO:
                textView.setText("Fetching User Info");
                fetchCurrentUser();
                break;

            case LIKE_APP:
                likeApp();
                break;

            // NONE and LIKE_PAGE have no case here and do nothing.
            default:
                break;
        }
    }

    private void likeApp() {
        // The extra is used as a Graph path for the page whose id is looked up.
        String appUrl = launchIntent.getStringExtra("app_url_to_like");

        if (startLikeCheck(appUrl)) {
        }
    }

    // Check whether the current user already likes the page; if not, show
    // the like dialog.
    final void checkPageFan() {
        // Called from the background thread in startLikeCheck, so the request is built and started
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both ids come from the Graph API in startLikeCheck and are put into the FQL
                // query as they are.
                String query = "SELECT page_id FROM page_fan WHERE uid=" + userId + " AND page_id=" + pageId;

                Bundle params = new Bundle();
                params.putString("q", query);

                Session session = Session.getActiveSession();
                final ActionCallback actionCallback = new ActionCallback() {
                    @Override
                    public void onComplete() {
                        showLikeDialog();
                    }
                };

                Request request = new Request(session, "/fql", params, HttpMethod.GET, new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        GraphObject graphObject = response.getGraphObject();
                        String pageId = null;

                        if (graphObject != null) {
                            JSONArray dataArray = null;

                            try {
                                dataArray = graphObject.getInnerJSONObject().getJSONArray("data");

                                // A row back means the user already likes the page; an empty
                                // "data" array means not.
                                if (dataArray.length() > 0) {
                                    JSONObject hopefullyLikes = (JSONObject) dataArray
                                            .get(0); // We should only get one response that
                                    // tells us if the user already
                                    // likes the page
                                    pageId = hopefullyLikes.get("page_id").toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no page_id, including a response with no graph object at all, the
                        // like dialog is shown; otherwise the page is already liked, errorCallback
                        // gets the response error text or null, and the activity finishes.
                        if (pageId == null || pageId.equals("")) {
                            actionCallback.onComplete();
                        } else {
                            if (errorCallback != null) {
                                String errorMessage = response != null && response.getError() != null ? response
                                        .getError().getErrorMessage() : null;
                                errorCallback.onResult(errorMessage);
                            }
                            ((FacebookShare) hostActivity).finish();
                        }
                    }

                });
                request.executeAsync();
            }
        });
    }

    // Show a dialog asking the user if he/she would like to like the given
    // page.
    final void showLikeDialog() {
        FragmentManager fragmentManager = ((FragmentActivity) hostActivity).getSupportFragmentManager();
        // An existing dialog under this tag is shown again instead of adding a second one.
        LikePageDialog likeDialog = (LikePageDialog) fragmentManager.findFragmentByTag("like_on_facebook");
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (likeDialog != null) {
            transaction.show(likeDialog);
        } else {
            likeDialog = LikePageDialog.getInstance();
            transaction.add(likeDialog, "like_on_facebook");
        }

        transaction.commit();
    }

    private void showRequestsDialog() {
        // The whole set of launch intent extras becomes the requests dialog's parameters.
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(hostActivity, Session.getActiveSession(),
                launchIntent.getExtras())).build();

        requestsDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {

            @Override
            public void onComplete(Bundle values, FacebookException error) {

                // Called on completion, cancel and error alike; the FacebookException is not
                // looked at.
                if (completionCallback != null) {
                    completionCallback.onComplete();
                }

                ((FacebookShare) hostActivity).finish();
            }
        });

        requestsDialog.show();
    }

    // Resume an existing session when the activity is created...
    private void resumeSession() {
        try {
            Session activeSession = Session.getActiveSession();
            // Loaded on every path but used only when the Facebook app is absent or the device is
            // a Blackberry.
            StoredAccessToken storedToken = (StoredAccessToken) ObjectStore.load(hostActivity, "facebook_access_token");

            if (isBlackberry() || !isFacebookAppInstalled()) {
                if (activeSession != null && activeSession.isOpened()) {
                    // An already open session runs the action directly, except that with
                    // notifications on a timeline post first shows the logged-in user.
                    if (launchIntent.getBooleanExtra("show_Notifications", true) && isPostAction(pendingAction)) {
                        fetchUserInfo(true);
                    } else {
                        performAction(pendingAction);
                    }
                }
                // If there's a stored access token that hasn't expired, resume
                // the session with it...
                else if (storedToken != null && storedToken.expirationDate.after(Calendar.getInstance().getTime())) {
                    AccessToken resumeToken = AccessToken.createFromExistingAccessToken(storedToken.token,
                            storedToken.expirationDate, storedToken.lastRefresh, storedToken.source,
                            storedToken.permissions);

                    // Opens the session from the saved token and registers this activity, so the
                    // opened state reaches call and runs the pending action.
                    Session.openActiveSessionWithAccessToken(hostActivity, resumeToken, this);
                }
                // Otherwise open a new session...
                else {
                    openSession();
                }
            } else {
                // Where the Facebook app is installed, only an open session is reused; no stored
                // token is tried.
                if (activeSession != null && activeSession.isOpened()) {
                    performAction(pendingAction);
                }
                // Otherwise open a new session...
                else {
                    openSession();
                }
            }
        } catch (Exception e) {
            // Any exception here, including a stored object of another type, ends in the error
            // result.
            showResultDialog("Error", e.getMessage(), e.getMessage());
        }
    }

    // Show information about the currently logged in user.
    final void showSessionInfo() {
        // Uses the user stored by fetchUserInfo, which may be null if that request failed.
        LoggedInUserDialog loggedInUserDialog = LoggedInUserDialog.forUser(currentUser);
        loggedInUserDialog.show(getSupportFragmentManager(), "session_info");
    }

    // Post a status update.
    private void postStatus() {
        // Without publish permission the request is started and the action queued, and it runs
        // again once the session reports the grant.
        if (hasPermissions(true, "publish_actions")) {
            Request.newStatusUpdateRequest(Session.getActiveSession(),
                    launchIntent.getStringExtra("message"), new Request.Callback() {
                // Stays null on success, so the result carries no callback message then.
                String errorMessage = null; //$NON-NLS-1$

                @Override
                public void onCompleted(Response response) {
                    String title;
                    String alertMessage;

                    if (response.getError() == null) {
                        title = getString(StringResourceIds.success);
                        alertMessage = "Status Successfully Changed"; //$NON-NLS-1$
                    } else {
                        title = getString(StringResourceIds.error);
                        alertMessage = response.getError().getErrorMessage();
                        errorMessage = alertMessage;
                    }
                    showResultDialog(title, alertMessage, errorMessage);
                }
            }).executeAsync();
        } else {
            pendingAction = FacebookAction.POST_STATUS;
        }
    }

    // Post a photo to the user's timeline.
    private void postPhoto() {
        if (hasPermissions(true, "publish_actions")) {

            // The launch intent extras are sent as the request's parameters.
            Request request = new Request(Session.getActiveSession(), "me/photos", launchIntent.getExtras(),
                    HttpMethod.POST, new Request.Callback() {
                String errorMessage = null; //$NON-NLS-1$

                @Override
                public void onCompleted(Response response) {
                    String title;
                    String alertMessage;

                    if (response.getError() == null) {
                        title = getString(StringResourceIds.success);
                        alertMessage = "Photo Successfully Posted To Timeline"; //$NON-NLS-1$
                    } else {
                        title = getString(StringResourceIds.error);
                        alertMessage = response.getError().getErrorMessage();
                        errorMessage = alertMessage;
                    }

                    showResultDialog(title, alertMessage, errorMessage);
                }
            });

            request.executeAsync();

        } else {
            pendingAction = FacebookAction.POST_PHOTO;
        }
    }

    // Post a score to Facebook.
    private void postScore() {
        if (hasPermissions(true, "publish_actions")) {
            // The launch intent extras are sent as the POST parameters for the score.
            Request gameScoreRequest = new Request(Session.getActiveSession(), "me/scores",
                    launchIntent.getExtras(), HttpMethod.POST, new Request.Callback() {
                String errorMessage = null; //$NON-NLS-1$

                @Override
                public void onCompleted(Response response) {
                    String title;
                    String alertMessage;

                    if (response.getError() == null) {
                        title = getString(StringResourceIds.success);
                        alertMessage = "Score Successfully Posted To Timeline"; //$NON-NLS-1$
                    } else {
                        title = getString(StringResourceIds.error);
                        alertMessage = response.getError().getErrorMessage();
                        errorMessage = alertMessage;
                    }

                    showResultDialog(title, alertMessage, errorMessage);
                }
            });

            // Runs as a one-request batch; the callback handles it like a single request.
            Request.executeBatchAsync(gameScoreRequest);
        } else {
            pendingAction = FacebookAction.POST_SCORE;
        }
    }

    private void postToPage() {
        // Needs both publish permissions; hasPermissions requests both if either is missing.
        if (hasPermissions(true, "publish_actions", "publish_stream")) {
            String pageName = launchIntent.getStringExtra("page_name");
            launchIntent.getExtras().putString("access_token", Session.getActiveSession().getAccessToken());

            // The Graph path is the "page_name" extra followed by "/feed/".
            Request request = new Request(Session.getActiveSession(), pageName + "/feed/", launchIntent.getExtras(),
                    HttpMethod.POST, new Request.Callback() {
                String errorMessage = null; //$NON-NLS-1$

                @Override
                public void onCompleted(Response response) {
                    String title;
                    String alertMessage;

                    if (response.getError() == null) {
                        title = getString(StringResourceIds.success);
                        alertMessage = "Successfully Posted To Timeline"; //$NON-NLS-1$
                    } else {
                        title = getString(StringResourceIds.error);
                        alertMessage = response.getError().getErrorMessage();
                        errorMessage = alertMessage;
                    }

                    showResultDialog(title, alertMessage, errorMessage);
                }
            });
            request.executeAsync();

        } else {
            pendingAction = FacebookAction.POST_ON_PAGE;
        }
    }

    // Post a feed entry to the user's timeline.
    private void postFeed() {
        if (hasPermissions(true, "publish_actions")) {
            // Posts the launch intent extras as the feed entry's parameters.
            Request request = new Request(Session.getActiveSession(), "me/feed", launchIntent.getExtras(),
                    HttpMethod.POST, new Request.Callback() {
                String errorMessage = null; //$NON-NLS-1$

                @Override
                public void onCompleted(Response response) {
                    String title;
                    String alertMessage;

                    if (response.getError() == null) {
                        title = getString(StringResourceIds.success);
                        alertMessage = "Feed Successfully Posted To Timeline"; //$NON-NLS-1$
                    } else {
                        title = getString(StringResourceIds.error);
                        alertMessage = response.getError().getErrorMessage();
                        errorMessage = alertMessage;
                    }

                    showResultDialog(title, alertMessage, errorMessage);
                }
            });

            request.executeAsync();
        } else {
            pendingAction = FacebookAction.POST_FEED;
        }
    }

    // Read the score for a given player.
    private void readScore() {
        // If the score was requested for all apps the player has played,
        // we'll need to ask for permission here first (if it hasn't been
        // previously granted).

        if (launchIntent.getBooleanExtra("for_all_apps", false)
                && !hasPermissions(true, "user_games_activity")) {
            // The permission request is already under way; queueing the action lets the next
            // opened state read the score.
            pendingAction = FacebookAction.READ_SCORE;
        }

        // Otherwise simply fetch the existing score...
        else {
            // A GET on me/scores with no parameters; handleScoresResponse reports the result and
            // finishes.
            Request scoreRequest = new Request(Session.getActiveSession(), "me/scores", null, HttpMethod.GET,
                    new Request.Callback() {

                @Override
                public void onCompleted(Response response) {
                    handleScoresResponse(response);
                }
            });

            Request.executeBatchAsync(scoreRequest);
        }
    }

    // Read the scores for a given application.
    private void readAllScores() {
        // The scores are read from the "app_id" extra's path, without any permission check.
        String appID = launchIntent.getStringExtra("app_id");
        Request scoreRequest = new Request(Session.getActiveSession(), appID + "/scores", null, HttpMethod.GET,
                new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                handleScoresResponse(response);
            }
        });

        Request.executeBatchAsync(scoreRequest);
    }

    /**
     * Unlike fetchUserInfo, this hands the user to userCallback on success and finishes the
     * activity in every case.
     */
    private void fetchCurrentUser() {
        final Session activeSession = Session.getActiveSession();
        if (activeSession != null) {
            final Request userInfoRequest = Request.newMeRequest(activeSession, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    currentUser = user;
                    // On failure only a toast is shown and userCallback is not called.
                    if (response.getError() != null) {
                        AndroidUtils.showToast(hostActivity, "cannot fetch user info", Toast.LENGTH_SHORT);
                    } else if (userCallback != null) {

                        userCallback.onUserInfo(currentUser);
                    }

                    ((FacebookShare) hostActivity).finish();
                }
            });

            userInfoRequest.executeAsync();
        }
    }

    protected void performAction(FacebookAction facebookAction) {
        Session activeSession;
        activeSession = Session.getActiveSession();
        // With no active session nothing is queued and nothing runs.
        if (activeSession != null) {

            // pendingAction is set first so the action can be dispatched once publish permission
            // is granted. Every action, reads included, requires "publish_actions" here; when it
            // is missing, hasPermissions has already requested it.
            pendingAction = facebookAction;
            if (hasPermissions(true, "publish_actions")) {
                dispatchPendingAction();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void call(Session session, SessionState state, Exception exception) {

        // Every state change of a session this activity registered on arrives here.
        onSessionStateChanged(session, state, exception);
    }

    /** {@inheritDoc} */
    @Override
    public final void finish() {
        // Delivers currentUser once when the flag is set, then clears the flag so a second finish
        // does not call again.
        if (userCallbackPending && userCallback != null) {
            userCallback.onUserInfo(currentUser);
        }
        userCallbackPending = false;
        super.finish();
    }

    /**
     * <p>
     * Forwards the activity result to the active Facebook session.
     * </p>
     * 
     * @param requestCode the request code
     * @param resultCode the result code
     * @param dataIntent the returned data
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Lets the session complete logins and permission requests that this activity started.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, dataIntent);
    }

    /** {@inheritDoc} */
    @Override
    public final void onBackPressed() {
        // Back is ignored unless a like action is pending, so the activity otherwise stays until a
        // result finishes it.
        if (pendingAction == FacebookAction.LIKE_APP || pendingAction == FacebookAction.LIKE_PAGE) {
            super.onBackPressed();
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Reapplying the current orientation before super.onCreate keeps whatever orientation the
        // activity was started with.
        setRequestedOrientation(getRequestedOrientation());

        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is called later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set here as well as in onResume so that everything started below can reach this
        // instance.
        hostActivity = this;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Adds fullscreen and keep-screen-on to the window flags without clearing the others.
        lp.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setAttributes(lp);

        launchIntent = getIntent();
        if (savedInstanceState != null) {
            // After a re-creation the action comes back as the name saved by onSaveInstanceState;
            // a first launch reads the enum stored in the "action" extra.
            pendingAction = FacebookAction.valueOf(savedInstanceState.getString("action"));
        } else {
            pendingAction = (FacebookAction) launchIntent.getExtras().get("action");
        }

        if (!AndroidUtils.isNetworkAvailable(this)) {
            // Cleared before the error result, so neither path calls errorCallback; with
            // notifications off the activity just finishes.
            notifyOnResult = false;
            showResultDialog("Error", "Not connected to Internet", "Not connected to Internet");
        } else {
            // The progress layout must be in place before resumeSession, since
            // dispatchPendingAction looks up its text view.
            setContentView(LayoutResources.progress_bar_layout);
            resumeSession();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared reference at the resumed instance, which the callbacks and
        // ResultDialog use.
        hostActivity = this;
    }

    /** {@inheritDoc} */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        System.out.println("FacebookShare.onSaveInstanceState()"); //$NON-NLS-1$

        // Saves the name of the action still pending, so a re-created activity does not reread the
        // launch intent's action.
        outState.putString("action", pendingAction.name());
    }
}
