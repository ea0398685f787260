/*
 * Runs per-auction countdowns and converts between ISO 8601 strings, Date objects, epoch
 * milliseconds and display strings, all through one shared instance. addTimerForAuction starts a
 * CountDownTimer whose ticks write the remaining milliseconds into mAuctionTimersTimes, which
 * getTimerValueForAuction reads; a finish removes the entry. PausableTimer objects are kept
 * separately by auction id. Time-until values subtract "now" from a parsed ISO instant, taking
 * "now" from the device clock or from NtpObserver. Two methods query the NTP host through
 * SntpClient and pass on either the offset or an offset-corrected UTC timestamp.
 */
package com.zenderia.app.bidrush.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenderia.app.bidrush.interfaces.IGetTimeBeforeAuction;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.AuctionTimer;
import com.zenderia.app.bidrush.model.ISO8601;
import com.zenderia.app.bidrush.model.RaceStage;
import com.zenderia.app.bidrush.model.SntpClient;
import com.zenderia.app.bidrush.ntp.NtpObserver;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

public class TimerWorker {

    /**
     * Created when the class loads, so every caller of getInstance shares the maps and list below.
     */
    private static TimerWorker   instance = new TimerWorker();

    /**
     * Remaining milliseconds per auction id, rewritten on each tick and removed on finish; an id
     * that has not ticked yet, or has finished, reads as null.
     */
    public HashMap<String, Long> mAuctionTimersTimes = new HashMap<>();

    /**
     * Every timer started by addTimerForAuction, in start order; nothing here removes entries, so
     * cancelled timers stay listed.
     */
    private List<AuctionTimer>   mCountDownTimers = new ArrayList<>();

    /**
     * At most one PausableTimer per auction id.
     */
    private HashMap<String, PausableTimer>   mPausableTimerHashMap = new HashMap<>();

    public static TimerWorker getInstance() {
        return instance;
    }

    public void addTimerForAuction(final String auctionId, final long time, final long resolution, final ITimerWorker callback) {
        // Building and starting the CountDownTimer inside a post to the main looper binds its
        // handler to the main thread, so onTick, onFinish and the writes to the list and map run
        // there whatever thread calls this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCountDownTimers.add(new AuctionTimer(auctionId, new CountDownTimer(time, resolution) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mAuctionTimersTimes.remove(auctionId);
                        mAuctionTimersTimes.put(auctionId, millisUntilFinished);
                        callback.tickITimerWorker(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the entry before the callback means a finish handler that calls
                        // getTimerValueForAuction sees null.
                        mAuctionTimersTimes.remove(auctionId);
                        callback.finishITimerWorker();
                    }
                }));
                // The timer just appended is the last element, because list adds only happen in
                // runnables posted to the main thread.
                mCountDownTimers.get(mCountDownTimers.size() - 1).getCountDownTimer().start();
            }
        });
        // Runs at once, before the posted runnable, so the logged count is the number of auctions
        // holding a remaining time before this timer exists.
        Log.v("TimerWorker", String.format("Subscrber #%d: %s", mAuctionTimersTimes.size(), callback.toString()));
    }

    public void addPausableTimerForAction(final String auctionId, PausableTimer pausableTimer) {
        // First registration wins: a later timer for the same id is ignored until
        // removePausableTimer drops the current one.
        if (mPausableTimerHashMap.get(auctionId) == null) {
            mPausableTimerHashMap.put(auctionId, pausableTimer);
        }
    }

    public PausableTimer getPausableTimer(String auctionId) {
        // Null when no timer is registered for the id.
        PausableTimer pausableTimer = mPausableTimerHashMap.get(auctionId);
        if (pausableTimer == null) {
            pausableTimer = null;
        }
        return pausableTimer;
    }

    public void removePausableTimer(String id) {
        mPausableTimerHashMap.remove(id);
    }

    public Long getTimerValueForAuction(String auctionId) {
        return mAuctionTimersTimes.get(auctionId);
    }

    public void removeTimerForAuction(String auctionId) {
        // Cancels every listed timer with this id, duplicates included, but leaves them in
        // mCountDownTimers, so getTimerForId can still return a cancelled one.
        for (int i = 0; i < mCountDownTimers.size(); i++) {
            if (mCountDownTimers.get(i) != null && mCountDownTimers.get(i).getAcutionId().equals(auctionId)) {
                mCountDownTimers.get(i).getCountDownTimer().cancel();
            }
        }
    }

    public AuctionTimer getTimerForId(String id) {
        // Returns the earliest-added timer for the id, or null when none matches.
        for (int i = 0; i < mCountDownTimers.size(); i++) {
            if (mCountDownTimers.get(i).getAcutionId().equals(id)) {
                return mCountDownTimers.get(i);
            }
        }
        return null;
    }

    /**
     * Receives a countdown's remaining milliseconds on each tick and one call when it finishes,
     * both on the main thread.
     */
    public interface ITimerWorker {

        void tickITimerWorker(long mills);

        void finishITimerWorker();
    }

    public long calculateTimeDifference(long startTime, long finishTime) {
        // Negative when finish precedes start, e.g. start 5000 and finish 2000 give -3000.
        long diffrence = finishTime - startTime;
        return diffrence;
    }

    public Date isoToDate(String timeCreated) {
        // Starts as the current moment, which is what is returned if parsing throws
        // ParseException.
        Date date = new Date();

        try {
            new ISO8601();
            // Cuts fractional seconds to three digits, e.g. "10:15:30.1234567Z" becomes
            // "10:15:30.123Z"; fractions of three digits or fewer are left unchanged.
            timeCreated = timeCreated.replaceFirst("(\\d\\d[\\.,]\\d{3})\\d+", "$1");
            ParsePosition parsePosition = new ParsePosition(0);
            date = ISO8601.parse(timeCreated, parsePosition);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String dateToTimeString(Date timeStamp) {
        // Each call builds its own SimpleDateFormat, so no formatter instance is shared between
        // threads; this formatter and the three below print in the device's default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(timeStamp);
    }

    public String dateToTimeStringShort(Date timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(timeStamp);
    }

    public String dateToDateString(Date timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(timeStamp);
    }

    public String dateToDateAndTimeString(Date timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(timeStamp);
    }

    public long dateToMills(Date date) {
        return date.getTime();
    }

    public String timerMillsToTome(long mills) {
        // Treats mills as an instant after the epoch and reads its hour, minute and second in the
        // default zone, so the same value prints differently in different zones; millsToString
        // formats a duration instead.
        Date date = new Date(mills);
        return String.format("%02d:%02d:%02d", date.getHours(), date.getMinutes(), date.getSeconds());
    }

    public long getTimeInMillsBeforeAuction(Auction auction) {
        // Positive while the race start is still ahead of the device clock, negative once it has
        // passed.
        return getDateTimeBeforeISO860String(auction.getRaceStart());
    }

    public long getRaceStageTime(RaceStage mStageOne) {
        // Stage timer and pause are in seconds, e.g. 30 becomes 30000 ms.
        return mStageOne.getTimer() * 1000;
    }

    public long getIntermissionStageTime(RaceStage mStageOne) {
        return mStageOne.getPause() * 1000;
    }

    public long getTimeInMillsOfIntermission(String biddingStepTimeISO8601) {
        return getDateTimeBeforeISO860String(biddingStepTimeISO8601);
    }

    private long getDateTimeBeforeISO860String(String iso8601) {

        // Changing the zone keeps the instant, so only the millis matter; e.g. a start of
        // 12:00:30.000Z at a device time of 12:00:00.000Z returns 30000.
        DateTime dateTimeAuctionBegin = ISODateTimeFormat.dateTime().parseDateTime(iso8601).withZone(DateTimeZone.getDefault());
        DateTime dateTimeCurrent = new DateTime( DateTimeZone.getDefault());

        long timeOfAuctionInMilliseconds = dateTimeAuctionBegin.getMillis();
        long currentTime = dateTimeCurrent.getMillis();

        return timeOfAuctionInMilliseconds - currentTime;
    }


    public void getTimeBeforeAuction(String auctionISO8601Timestamp, final IGetTimeBeforeAuction callback) {

        DateTime dateTimeAuctionBegin = ISODateTimeFormat.dateTime().parseDateTime(auctionISO8601Timestamp).withZone(DateTimeZone.getDefault());
        // Takes "now" from NtpObserver instead of the device clock; the callback runs
        // synchronously, before this method returns.
        DateTime dateTimeCurrent      = ISODateTimeFormat.dateTime().parseDateTime(NtpObserver.getInstance().getCurrentTimeISO8610()).withZone(DateTimeZone.getDefault());

        long timeOfAuctionInMilliseconds = dateTimeAuctionBegin.getMillis();
        long currentTime                 = dateTimeCurrent.getMillis();

        callback.onGetTimeSuccess(timeOfAuctionInMilliseconds - currentTime);
    }

    public long geTTimeBeforeStageEmdForAuction(Auction auction, int stage) {
        long millisBetween = 0;
        // Only the stage's pause affects the result: start is now and finish is now plus the
        // pause, so the result is pause × 1000, e.g. a 15 s pause gives 15000; a null stage entry
        // yields 0.
        if (auction.getRaceStages().get(stage) != null) {
            Date current = TimerWorker.getInstance().isoToDate(TimerWorker.getInstance().getCurrentUTCDateString());
            long start = current.getTime();
            long finish = start + (auction.getRaceStages().get(stage).getPause() * 1000);
            millisBetween = TimerWorker.getInstance().calculateTimeDifference(start, finish);
        }
        return millisBetween;
    }

    public String getCurrentUTCDateString() {
        // UTC to whole seconds with a Z suffix; isoToDate parses this back in
        // geTTimeBeforeStageEmdForAuction.
        DateTime today = new DateTime().withZone(DateTimeZone.UTC);
        return today.toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z"));
    }


    public String getCurrentDateStringUTC() {
        // Same instant format with milliseconds, the shape that getNtpTimeISO8601 also produces.
        DateTime today = new DateTime().withZone(DateTimeZone.UTC);
        return today.toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z"));
    }

    public String getCurrentDefaultTimeZoneDateString() {
        // Uses today's date and wall time in the default zone, printed with the same trailing
        // literal Z as the UTC variant.
        DateTime today = new DateTime().withZone(DateTimeZone.getDefault()).withTime(LocalTime.now());
        return today.toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z"));
    }

    public String getMessageTimestampHHMM(long currentTime) {
        // 12-hour UTC clock with an AM/PM marker, e.g. 13:05 UTC gives 01:05 PM in an English
        // locale.
        DateTime today = new DateTime(currentTime).withZone(DateTimeZone.UTC);
        return today.toString(DateTimeFormat.forPattern("hh:mm a"));
    }

    public String getMessageTimestampHHMMSS(long currentTime) {
        DateTime today = new DateTime(currentTime).withZone(DateTimeZone.UTC);
        return today.toString(DateTimeFormat.forPattern("hh:mm:ss a"));
    }

    public String getMessageTimestampForPattern(long currentTime, String pattern) {
        // Any Joda pattern is accepted; the time shown is still UTC.
        DateTime today = new DateTime(currentTime).withZone(DateTimeZone.UTC);
        return today.toString(DateTimeFormat.forPattern(pattern));
    }

    public String millsToString(long mills) {

        // Hours are not wrapped at 24, and minutes and seconds are remainders, e.g. 3,723,000 ms
        // gives 01:02:03.
        return "" + String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(mills),
                TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills)),
                TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills))
        );
    }

    public String millsToStringWithMills(long mills) {

        // Drops hours and shows minutes within the hour, seconds within the minute and
        // milliseconds, e.g. 83,456 ms gives 01:23:456.
        return "" + String.format("%02d:%02d:%03d",
                TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills)),
                TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills)),
                TimeUnit.MILLISECONDS.toMillis(mills)  - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(mills))
        );
    }

    // The first 8 hex digits of a BSON ObjectId hold its creation time in seconds
    public String bsonToTimestamp(String bson) {
        // Casting to long before multiplying keeps seconds × 1000 from overflowing int.
        long millis = (long) Integer.parseInt(bson.substring(0, 8), 16) * 1000L;
        DateTime time = new DateTime(millis).withZone(DateTimeZone.getDefault());
        return time.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }


    public String isoToYearMonthDay(String isoData) {
        // Day first and dot separated, in the default zone.
        DateTime dateTimeAuctionBegin = ISODateTimeFormat.dateTime().parseDateTime(isoData).withZone(DateTimeZone.getDefault());
        return dateTimeAuctionBegin.toString(DateTimeFormat.forPattern("dd.MM.yyyy"));
    }

    /**
     * Queries the NTP_HOST setting with the 30000 value passed to SntpClient. The success and failure
     * results are relayed unchanged.
     */
    public void getNTPOffset(final ITimeWorkerGetNtpTimeMills callback) {
        SntpClient client = new SntpClient(Constants.getInstance().NTP_HOST, 30000);
        client.getNTPOffset(new SntpClient.ISntpClient() {
            @Override
            public void ntpClientSuccess(long offset) {
                callback.ntpTimeSuccess(offset);
            }

            @Override
            public void ntpClientFailure() {
                callback.ntpTimeFailure();
            }
        });

    }

    /**
     * Receives the clock offset, which getNtpTimeISO8601 adds to device milliseconds, or a failure
     * signal.
     */
    public interface ITimeWorkerGetNtpTimeMills {

        void ntpTimeSuccess(long mills);

        void ntpTimeFailure();
    }

    public long iso8601toMills(String iso8601Date){
        // Epoch milliseconds of the parsed instant; the zone change does not alter them.
        DateTime dateTime = ISODateTimeFormat.dateTime().parseDateTime(iso8601Date).withZone(DateTimeZone.getDefault());
        return dateTime.getMillis();
    }

    public void getNtpTimeISO8601(final ITimeWorkerGetNtpTimeISO8601 callback){
        SntpClient client = new SntpClient(Constants.getInstance().NTP_HOST, 30000);
        client.getNTPOffset(new SntpClient.ISntpClient() {
            @Override
            public void ntpClientSuccess(long offset) {
                // Corrected time is device millis plus the offset, printed in UTC, e.g. device
                // 10:00:00.000Z with offset 1500 gives 10:00:01.500Z.
                DateTime currentTime = new DateTime().withZone(DateTimeZone.getDefault());
                long calculatedTime = currentTime.getMillis();
                calculatedTime += offset;
                DateTime calculatedDateTime = new DateTime(calculatedTime).withZone(DateTimeZone.UTC);
                callback.ntpTimeSuccess(calculatedDateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z")));
            }

            @Override
            public void ntpClientFailure() {
                callback.ntpTimeFailure();
            }
        });
    }

    /**
     * Receives the offset-corrected UTC timestamp or a failure signal.
     */
    public interface ITimeWorkerGetNtpTimeISO8601 {

        void ntpTimeSuccess(String timeStamp);

        void ntpTimeFailure();
    }
}
