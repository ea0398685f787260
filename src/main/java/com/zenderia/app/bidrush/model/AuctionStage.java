/*
 * Enum of three stages: RACE, PAUSE and COUNTDOWN.
 */
package com.zenderia.app.bidrush.model;

public enum  AuctionStage {
    RACE,
    PAUSE,
    COUNTDOWN
}
