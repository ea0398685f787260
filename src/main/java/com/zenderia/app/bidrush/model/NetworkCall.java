/*
 * Pairs a fixed UUID with an OkHttp Response; the UUID has no setter, while setResponse can
 * replace the response later.
 */
package com.zenderia.app.bidrush.model;

import java.util.UUID;

import okhttp3.Response;

public class NetworkCall {

    private UUID mUUID;
    private Response mResponse;

    public NetworkCall(UUID UUID, Response response) {
        mUUID = UUID;
        mResponse = response;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setResponse(Response response) {
        mResponse = response;
    }

    public Response getResponse() {
        return mResponse;
    }
}
