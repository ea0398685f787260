/*
 * Keeps the latest offset pushed by NtpTimeGrabber and a filtered offset that
 * getCurrentTimeISO8610 adds to the device clock. The single instance registers with the grabber
 * while its class initializes, so the first call to getInstance also starts the grabber's polling.
 */
package com.zenderia.app.bidrush.ntp;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class NtpObserver implements INtpObserver{
    private static NtpObserver instance = new NtpObserver();
    private static int mObserverID = 0;

    private List<Integer> mOffsetsList = new ArrayList<>();
    private long mOffset;
    private long mAverageOffset;
    private int OFFSETS_COLLECTION_SIZE = 10;

    public static NtpObserver getInstance() {
        return instance;
    }

    private NtpObserver() {
        mObserverID = ++mObserverID;
        NtpTimeGrabber.getInstance().register(this);
    }

    @Override
    public void updateTime(long offset) {
        mOffset = offset;
        // The first ten values are stored unchecked. While the list fills, the filtered offset
        // stays unchanged, which is zero at start.
        if (mOffsetsList.size() < OFFSETS_COLLECTION_SIZE) {
            mOffsetsList.add((int)offset);
        } else {
            // Once the list is full, a value is accepted if it is under 50 above the newest stored
            // value, or under twice it by integer division. The zero check prevents division by
            // zero. With 100 as the newest value, 180 passes (180/100 = 1) but 250 fails (250/100
            // = 2).
            if (offset - mOffsetsList.get(mOffsetsList.size() - 1) < 50 ||
                    (mOffsetsList.get(mOffsetsList.size() - 1) != 0 &&
                    offset / mOffsetsList.get(mOffsetsList.size() - 1) < 2)) {
                mOffsetsList.add((int)offset);
                mOffsetsList.remove(0);
                recalculateAverageOffset();

                // The add and remove keep the size at ten, so every accepted value empties the
                // list and the next ten values refill it unchecked.
                if (mOffsetsList.size() >= OFFSETS_COLLECTION_SIZE) {
                    mOffsetsList.clear();
                }
            }
        }
    }

    private void recalculateAverageOffset(){
        // The filtered offset is the newest accepted value, not a mean.
        mAverageOffset = mOffsetsList.get(mOffsetsList.size() - 1);
    }

    public long getCurrentOffset() {
        return mOffset;
    }

    public String getCurrentTimeISO8610() {
        DateTime systemTime = new DateTime().withZone(DateTimeZone.UTC);
        long ntpTimeWithOffsetMills = systemTime.getMillis() + mAverageOffset;
        DateTime ntpTimeWithOffset = new DateTime(ntpTimeWithOffsetMills).withZone(DateTimeZone.UTC);
        return ntpTimeWithOffset.toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z"));
    }


}
