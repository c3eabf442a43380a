/*
 * Runs ProcessRunner.execute on a daemon thread with one cat over 3000 missing files, so cat
 * writes one error line per file. It then checks that onFinish comes within 30 seconds and that
 * all 3000 lines reached onLine, the last one naming file 2999.
 */
package com.torrono.tv.lib.utils.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The shell runner behind the log page's ping and the route trace. */
@RunWith(RobolectricTestRunner.class)
public class ProcessRunnerTest {

    @Test
    public void commandWritingMoreErrorsThanAPipeHoldsFinishesWithEveryLine() throws Exception {
        StringBuilder cmd = new StringBuilder("cat");
        for (int i = 0; i < 3000; i++) {
            cmd.append(" /no-such-dir/missing-file-").append(i);
        }
        // The runner's thread adds to this list and the test thread reads it after the latch, so
        // the list has to take concurrent adds.
        List<String> lines = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);

        Thread runner = new Thread(() -> ProcessRunner.execute(cmd.toString(), new ProcessRunner.LineCallback() {
            @Override
            public void onLine(String line) {
                lines.add(line);
            }

            @Override
            public void onFinish() {
                finished.countDown();
            }
        }));
        // A daemon thread, so a runner that never returns cannot keep the test JVM alive after the
        // 30-second wait fails.
        runner.setDaemon(true);
        runner.start();

        assertTrue(finished.await(30, TimeUnit.SECONDS));
        assertEquals(3000, lines.size());
        assertTrue(lines.get(2999), lines.get(2999).contains("missing-file-2999"));
    }
}
