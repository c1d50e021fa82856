/*
 * Runs o() on a new background thread and hands its result to onPostExecute on the main thread.
 * execute stores the params, sets state L to V and starts a thread running FutureTask N. N wraps
 * worker M, which sets the thread priority from O and then calls o(). When N finishes, done()
 * posts message 1 to handler x, carrying an a that holds the task and its result. The handler
 * calls onPostExecute and sets L to W.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {

    /**
     * L starts at U, becomes V in execute, and becomes W after onPostExecute. It is written from
     * both the calling thread and the main thread.
     */
    volatile int L = b.U;
    int O = 5;
    final d<Params, Result> M;
    final FutureTask<Result> N;

    Params P[];

    Handler x;

    public c() {
        x = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                a<?> result = (a<?>) msg.obj;
                switch(msg.what) {
                    case 1:
                        // T[0] is the result, because done() builds the holder with exactly one
                        // data item.
                        result.S.onPostExecute(result.T[0]);
                        result.S.L = b.W;
                        msg.obj = null;
                        break;
                    default:
                        break;
                }
            }
        };
        M = new d<Params, Result>() {
            @Override
            public final Result call() {
                // O is read when the work starts, so changing it only matters before execute.
                Process.setThreadPriority(O);
                return o();
            }
        };
        N = new FutureTask<Result>(M) {
            // posts the result to the main thread once the work is done
            @Override
            protected final void done() {
                Result result = null;
                try {
                    // If o() throws or the wait is interrupted, result stays null and
                    // onPostExecute receives null.
                    result = get();
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                }
                x.obtainMessage(1, new a<Result>(c.this, result)).sendToTarget();
            }
        };
    }

    public final void execute(Params... params) {
        P = params;
        L = b.V;
        // N can complete only once. A second execute just overwrites P and L, and its thread
        // returns without running o() again.
        new Thread(N).start();
    }

    protected abstract Result o();
    protected void onPostExecute(Result result) {}

    public static final class b {
        public static final int U = 0x01;
        public static final int V = 0x02;
        public static final int W = 0x03;
        private static final int[] X = {1, 2, 3};

        public static int[] p() {
            // A copy is returned, so callers cannot change X.
            return X.clone();
        }

        protected b() {}
    }

    abstract static class d<Params, Result> implements Callable<Result> {

        private d() {
            priority = 10;
        }

        Params[] Y;
        int priority;
    }

    abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {

        public c_2(d worker) {
            super(worker);
            priority = worker.priority;
        }

        int priority;
    }

    static final class a<Data> {

        a(c task, Data... data) {
            S = task;
            T = data;
        }

        final Data[] T;
        final c S;
    }
}
