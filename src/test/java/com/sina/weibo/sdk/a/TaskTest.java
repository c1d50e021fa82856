/*
 * Runs a subclass of c and checks, through L and what onPostExecute records, how a run ends for a
 * good and for a throwing task.
 */
package com.sina.weibo.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    static class Sum extends c<Integer, Void, Integer> {
        /**
         * Starts at -1 so that null after a run shows onPostExecute was called with null rather
         * than not at all.
         */
        Integer posted = -1;
        Looper postedOn;

        @Override
        protected Integer o() {
            if (P.length == 0) {
                throw new IllegalStateException("nothing to add");
            }
            // With (2, 3) this gives 5; a single parameter would throw
            // ArrayIndexOutOfBoundsException.
            return P[0] + P[1];
        }

        @Override
        protected void onPostExecute(Integer result) {
            posted = result;
            postedOn = Looper.myLooper();
        }
    }

    private static void run(Sum task, Integer... params) throws Exception {
        task.execute(params);
        assertEquals(c.b.V, task.L);
        // Polls at most 500 times 10 ms, about 5 s, idling the main looper so posted callbacks
        // run; on timeout the asserts that follow fail.
        for (int i = 0; i < 500 && task.L != c.b.W; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultReachesTheMainThread() throws Exception {
        Sum task = new Sum();
        run(task, 2, 3);
        assertEquals(Integer.valueOf(5), task.posted);
        assertSame(Looper.getMainLooper(), task.postedOn);
        assertEquals(c.b.W, task.L);

        Sum failing = new Sum();
        run(failing);
        assertNull(failing.posted);
        assertEquals(c.b.W, failing.L);
    }
}
