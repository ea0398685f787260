package com.zenderia.app.bidrush.model;

/**
 * Class for app purchased packages
 */
public class AppSeePurchase extends Purchase {

    /**
     * The amount is held as text; nothing here parses it or checks that it is a number. Either
     * field may be null.
     */
    private String mAmount;
    private String mBuyer;

    /**
     * Init with params
     * @param amount Amount of the purchased item
     * @param buyer Buyer ID
     */
    public AppSeePurchase(String amount, String buyer) {
        mAmount = amount;
        mBuyer = buyer;
    }

    /**
     * Get the purchase amount
     * @return Purchase amount
     */
    public String getAmount() {
        return mAmount;
    }

    /**
     * Set the purchase amount
     * @param amount Purchase amount
     */
    public void setAmount(String amount) {
        mAmount = amount;
    }

    /**
     * Get the buyer ID
     * @return Buyer ID
     */
    public String getBuyer() {
        return mBuyer;
    }

    /**
     * Set the buyer ID
     * @param buyer Buyer ID
     */
    public void setBuyer(String buyer) {
        mBuyer = buyer;
    }
}
