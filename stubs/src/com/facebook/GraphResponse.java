/*
 * Stand-in for the Facebook SDK's GraphResponse: only the error of a stand-in GraphRequest.
 */
package com.facebook;

public class GraphResponse {

    private final FacebookRequestError mError;

    GraphResponse(FacebookRequestError error) {
        mError = error;
    }

    /**
     * The request's error, or null when the request succeeded.
     */
    public FacebookRequestError getError() {
        return mError;
    }
}
