/*
 * Stand-in for the Facebook SDK's ShareLinkContent: the link post handed to ShareDialog.show.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK's ShareLinkContent, this stub has no getters for title, description or URL; only
 * toString reads them, and ShareDialog.show logs that.
 */
public class ShareLinkContent {

    private final String mContentTitle;
    private final String mContentDescription;
    private final Uri mContentUrl;

    private ShareLinkContent(Builder builder) {
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
        mContentUrl = builder.mContentUrl;
    }

    @Override
    public String toString() {
        return "ShareLinkContent{title=" + mContentTitle + ", description=" + mContentDescription + ", url=" + mContentUrl + "}";
    }

    public static class Builder {

        private String mContentTitle;
        private String mContentDescription;
        private Uri mContentUrl;

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
