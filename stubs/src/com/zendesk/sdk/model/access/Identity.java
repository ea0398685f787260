/*
 * Stand-in for the Zendesk SDK's Identity: who the support desk talks to.
 */
package com.zendesk.sdk.model.access;

public interface Identity {
}
