package com.zenderia.app.bidrush.model;

import com.zenderia.app.bidrush.utils.Constants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks an SNTP server (RFC 4330, over UDP) for the offset of the server's clock from this
 * device's clock. The host is given to the constructor; the port is Constants NTP_PORT. Each
 * getNTPOffset call runs its query on a new daemon thread and calls back on that thread, because
 * callers start a new query from the callback.
 */
public class SntpClient {

    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_MODE_BROADCAST = 5;
    private static final int NTP_VERSION = 3;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /**
     * Seconds from 1900-01-01 (NTP era start) to 1970-01-01.
     */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private String mHost;
    private int mTimeout;

    /**
     * @param host    The NTP server's host name
     * @param timeout How long to wait for the answer, in milliseconds
     */
    public SntpClient(String host, int timeout) {
        mHost = host;
        mTimeout = timeout;
    }

    public interface ISntpClient {

        /**
         * @param offsetMillis Server time minus device time, in milliseconds
         */
        void ntpClientSuccess(long offsetMillis);

        void ntpClientFailure();
    }

    /**
     * Returns at once; the answer comes later on a background thread. A failed lookup, send or
     * receive, a timeout, or an answer that is not a server reply, gives ntpClientFailure.
     */
    public void getNTPOffset(final ISntpClient callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long offset;
                try {
                    offset = requestOffset();
                } catch (IOException e) {
                    callback.ntpClientFailure();
                    return;
                }
                callback.ntpClientSuccess(offset);
            }
        }, "SntpClient");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * offset = ((t1 - t0) + (t2 - t3)) / 2, where t0 is the request's send time, t1 the server's
     * receive time, t2 the server's transmit time and t3 the reply's arrival time.
     */
    private long requestOffset() throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(mTimeout);
            InetAddress address = InetAddress.getByName(mHost);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, Constants.getInstance().NTP_PORT);

            // LI 0, version 3, mode 3 (client)
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            long t0 = System.currentTimeMillis();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, t0);
            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long t3 = System.currentTimeMillis();

            int mode = buffer[0] & 0x7;
            if (response.getLength() < NTP_PACKET_SIZE || (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST)) {
                throw new IOException("Not an NTP server reply");
            }
            long t1 = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long t2 = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            return ((t1 - t0) + (t2 - t3)) / 2;
        } finally {
            socket.close();
        }
    }

    private long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xff) << 24)
                | ((long) (buffer[offset + 1] & 0xff) << 16)
                | ((long) (buffer[offset + 2] & 0xff) << 8)
                | (long) (buffer[offset + 3] & 0xff);
    }

    /**
     * Reads an NTP timestamp (32-bit seconds since 1900, 32-bit fraction) as epoch milliseconds.
     */
    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        return (seconds - OFFSET_1900_TO_1970) * 1000 + ((fraction * 1000L) >>> 32);
    }

    /**
     * Writes epoch milliseconds as an NTP timestamp.
     */
    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = ((time % 1000L) << 32) / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xff);
            seconds >>>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buffer[offset + i] = (byte) (fraction & 0xff);
            fraction >>>= 8;
        }
    }
}
