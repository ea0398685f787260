package com.zenderia.app.bidrush.utils;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zenderia.app.bidrush.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook calls made with the signed-in account's access token.
 */
public class FacebookWorker {

    private static FacebookWorker instance = new FacebookWorker();

    public static FacebookWorker getInstance() {
        return instance;
    }

    private Activity mActivity;
    private AccessToken mAccessToken;

    public interface IFriendsFacebookWorker {

        void requestFriendsSuccess(List<User> users);

        void requestFriendsFailure();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setAccessToken(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Loads the account's friends who use the app. Each User carries the friend's facebook id,
     * name and picture; callbacks run on the main thread. The token saved at login is used, or the
     * current one when the app started with a stored login.
     */
    public void getUserFriends(final IFriendsFacebookWorker callback) {
        AccessToken accessToken = mAccessToken != null ? mAccessToken : AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            callback.requestFriendsFailure();
            return;
        }
        GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray objects, GraphResponse response) {
                if (objects == null || (response != null && response.getError() != null)) {
                    callback.requestFriendsFailure();
                    return;
                }
                List<User> users = new ArrayList<>();
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject friend = objects.optJSONObject(i);
                    if (friend == null) {
                        continue;
                    }
                    users.add(new User()
                            .withFacebookId(friend.optString("id"))
                            .withName(friend.optString("name"))
                            .withPicture(friend.optString("picture")));
                }
                callback.requestFriendsSuccess(users);
            }
        }).executeAsync();
    }
}
