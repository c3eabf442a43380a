/*
 * Runs Traceroute.start against loopback and against an unresolvable .invalid name, collecting
 * hops and status messages in Recorder. It waits for the second status message as the end of the
 * trace, then checks the hops and that final message.
 */
package com.torrono.tv.lib.utils.traceroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The diagnosis page's route trace, run with the system's ping against this machine only. */
@RunWith(RobolectricTestRunner.class)
public class TracerouteTest {

    private static class Recorder implements Traceroute.Callback {
        final List<TracerouteContainer> hops = new ArrayList<>();
        final List<String> status = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * The callbacks may come from another thread than the test's, so both lists are changed
         * under the Recorder's lock and read only after the latch.
         */
        @Override
        public synchronized void onResult(TracerouteContainer tc) {
            hops.add(tc);
        }

        @Override
        public synchronized void onStatus(String msg) {
            status.add(msg);
            // Counts down on the second message: both tests read status.get(1) as the trace's
            // closing status, so a trace that sent more messages before ending would be checked
            // too early.
            if (status.size() > 1) {
                done.countDown();
            }
        }
    }

    @Test
    public void loopbackIsReachedInOneHopWithItsAddressAndTime() throws Exception {
        Recorder recorder = new Recorder();

        new Traceroute(null, recorder).start("127.0.0.1", 40);

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        // Loopback answers itself, so the trace has exactly one hop, whose address and host name
        // are both the literal loopback address.
        assertEquals(1, recorder.hops.size());
        TracerouteContainer hop = recorder.hops.get(0);
        assertTrue(hop.isSuccessful());
        assertEquals("127.0.0.1", hop.getIp());
        assertEquals("127.0.0.1", hop.getHostname());
        assertTrue(hop.getMs() >= 0);
        assertEquals("路由追踪结束", recorder.status.get(1));
    }

    @Test
    public void unknownHostEndsTheTraceWithoutHops() throws Exception {
        Recorder recorder = new Recorder();

        new Traceroute(null, recorder).start("no-such-host.invalid", 40);

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        assertEquals(0, recorder.hops.size());
        assertTrue(recorder.status.get(1), recorder.status.get(1).startsWith("无法解析主机"));
    }
}
