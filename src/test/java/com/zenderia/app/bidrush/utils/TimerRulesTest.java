package com.zenderia.app.bidrush.utils;

import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.ntp.NtpObserver;
import com.zenderia.app.bidrush.ntp.NtpTimeGrabber;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules the countdown, race and history screens rest on: TimerWorker's date handling and the
 * offset filtering of NtpObserver, whose time stamps the bids.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {

    @Test
    public void timerWorkerParsesFormatsAndCountsDown() {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        try {
            TimerWorker timers = TimerWorker.getInstance();
            // ISO parsing and the date/time texts of the history and shipment screens
            assertEquals(1767348040250L, timers.isoToDate("2026-01-02T10:00:40.250Z").getTime());
            assertEquals("02.01.2026", timers.isoToYearMonthDay("2026-01-02T10:00:40.250Z"));
            assertEquals("01.02.2026 10:00", timers.dateToDateAndTimeString(timers.isoToDate("2026-01-02T10:00:40.250Z")));
            // the app's own "now" stamp reads back through the same ISO parser, as the server does
            long stamped = ISODateTimeFormat.dateTime().parseDateTime(timers.getCurrentDateStringUTC()).getMillis();
            assertTrue(Math.abs(System.currentTimeMillis() - stamped) < 1000);
            // creation time from the first 8 hex digits of an object id (…0204)
            assertEquals("2018-11-29 15:04:32", timers.bsonToTimestamp("5c0000000000000000000204"));
            // time left before a race start, stage and pause lengths, countdown texts
            Auction auction = new Auction();
            auction.setRaceStart(new DateTime(System.currentTimeMillis() + 5000, DateTimeZone.UTC).toString());
            long left = timers.getTimeInMillsBeforeAuction(auction);
            assertTrue(String.valueOf(left), left > 4000 && left <= 5000);
            assertTrue(timers.getTimeInMillsOfIntermission("2026-01-02T10:00:40.000Z") < 0);
            assertEquals(8000, timers.getRaceStageTime(new RaceStage(8, 25, 4, null)));
            assertEquals(4000, timers.getIntermissionStageTime(new RaceStage(8, 25, 4, null)));
            assertEquals("25:01:01", timers.millsToString(90061000));
            assertEquals("02:03:456", timers.millsToStringWithMills(3723456));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    @Test
    public void ntpObserverFiltersOffsetJumps() {
        NtpObserver observer = NtpObserver.getInstance();
        // the observer alone gets the offsets given here, not the stand-in NTP's
        NtpTimeGrabber.getInstance().unregister(observer);
        try {
            // an offset far below the last is always taken: feed it until the observer's time
            // shows it, which leaves its collection empty
            for (int i = 0; i <= 10 && Math.abs(offsetShown() + 7000) > 500; i++) {
                observer.updateTime(-7000);
            }
            assertEquals(-7000, offsetShown(), 500);
            // ten offsets are collected unfiltered and change nothing yet
            for (int i = 0; i < 10; i++) {
                observer.updateTime(3000);
            }
            assertEquals(-7000, offsetShown(), 500);
            // then a jump (≥ 50 ms above the last and at least twice it) is dropped ...
            observer.updateTime(9000);
            assertEquals(-7000, offsetShown(), 500);
            // ... and an offset close to the last one becomes the offset in use
            observer.updateTime(3040);
            assertEquals(3040, offsetShown(), 500);
        } finally {
            NtpTimeGrabber.getInstance().register(observer);
        }
    }

    private static long offsetShown() {
        String now = NtpObserver.getInstance().getCurrentTimeISO8610();
        return ISODateTimeFormat.dateTime().parseDateTime(now).getMillis() - System.currentTimeMillis();
    }
}
