// Stand-in server: an SNTP server over UDP that answers with this machine's time (mode 4, stratum 1,
// originate = the client's transmit time, receive/transmit = now), each reply held 200 ms.
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

class Ntp {

    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01 (Unix epoch). */
    private static final long EPOCH_OFFSET = 2208988800L;

    static void start(int port) throws Exception {
        final DatagramSocket socket = new DatagramSocket(new InetSocketAddress("localhost", port));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[512];
                while (true) {
                    try {
                        DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                        socket.receive(request);
                        long received = System.currentTimeMillis();
                        if (request.getLength() < 48) {
                            continue;
                        }
                        byte[] answer = new byte[48];
                        int version = (buffer[0] >> 3) & 0x07;
                        answer[0] = (byte) ((version == 0 ? 4 : version) << 3 | 4);
                        answer[1] = 1;
                        answer[2] = buffer[2];
                        answer[3] = (byte) -20;
                        answer[12] = 'L';
                        answer[13] = 'O';
                        answer[14] = 'C';
                        answer[15] = 'L';
                        writeTime(answer, 16, received);
                        System.arraycopy(buffer, 40, answer, 24, 8);
                        writeTime(answer, 32, received);
                        // held like a distant server's reply: the app asks again as soon as it
                        // has an answer, and the offset stays right (receive and transmit differ)
                        Thread.sleep(200);
                        writeTime(answer, 40, System.currentTimeMillis());
                        socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "standin-ntp");
        thread.setDaemon(true);
        thread.start();
    }

    private static void writeTime(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000L + EPOCH_OFFSET;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
