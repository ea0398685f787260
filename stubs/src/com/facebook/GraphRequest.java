/*
 * Stand-in for the Facebook SDK's GraphRequest, for the friends list only: executeAsync does
 * GET <base>friends?access_token=<token> on the stand-in server (base from the system property
 * "facebook.standin.graph", default "http://localhost:18080/facebook/") on a background thread and
 * calls back on the main looper with the JSON array of friends
 * ({"id": "<facebook id>", "name": "...", "picture": "<url>"}), or with null and an error.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GraphRequest {

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONArrayCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Unlike the SDK's executeAsync, which returns the GraphRequestAsyncTask running the request,
     * this stub returns nothing. A new thread does the work and posts the outcome to the main
     * looper, so callers cannot wait on or cancel it.
     */
    public void executeAsync() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray friends = null;
                FacebookRequestError error = null;
                try {
                    friends = new JSONArray(get());
                } catch (Exception e) {
                    error = new FacebookRequestError(e.toString());
                }
                final JSONArray objects = friends;
                final GraphResponse response = new GraphResponse(error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onCompleted(objects, response);
                        }
                    }
                });
            }
        }, "GraphRequest").start();
    }

    private String get() throws Exception {
        if (mAccessToken == null) {
            throw new FacebookException("no access token");
        }
        String base = System.getProperty("facebook.standin.graph", "http://localhost:18080/facebook/");
        URL url = new URL(base + "friends?access_token=" + URLEncoder.encode(mAccessToken.getToken(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new FacebookException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
