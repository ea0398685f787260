package com.zenderia.app.bidrush.model;

/**
 * Payload type of PubNubWorker.sendPublicMessage, which publishes it as a JSON object. No caller
 * builds one, so it declares no fields.
 */
public class PubNubEvent {

    /**
     * No args constructor for use in serialization
     */
    public PubNubEvent() {
    }
}
