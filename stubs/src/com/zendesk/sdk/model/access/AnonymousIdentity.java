/*
 * Stand-in for the Zendesk SDK's AnonymousIdentity: a name and an external id, built with Builder.
 */
package com.zendesk.sdk.model.access;

public class AnonymousIdentity implements Identity {

    private final String mNameIdentifier;
    private final String mExternalIdentifier;

    private AnonymousIdentity(Builder builder) {
        mNameIdentifier = builder.mNameIdentifier;
        mExternalIdentifier = builder.mExternalIdentifier;
    }

    @Override
    public String toString() {
        return "AnonymousIdentity{name=" + mNameIdentifier + ", externalId=" + mExternalIdentifier + "}";
    }

    public static class Builder {

        private String mNameIdentifier;
        private String mExternalIdentifier;

        public Builder withNameIdentifier(String nameIdentifier) {
            mNameIdentifier = nameIdentifier;
            return this;
        }

        public Builder withExternalIdentifier(String externalIdentifier) {
            mExternalIdentifier = externalIdentifier;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(this);
        }
    }
}
