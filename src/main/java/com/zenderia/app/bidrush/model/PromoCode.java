package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT users/me/refer: the referral code typed by the user.
 */
public class PromoCode {

    @SerializedName("ref_code")
    @Expose
    private String refCode;

    /**
     * No args constructor for use in serialization
     */
    public PromoCode() {
    }

    public String getRefCode() {
        return refCode;
    }

    public PromoCode withRefCode(String refCode) {
        this.refCode = refCode;
        return this;
    }
}
