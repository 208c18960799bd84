package com.bytedance.ug.sdk.deeplink.interfaces;

/**
 * Runs the SDK's background work.
 */
public interface IExecutor {

    /**
     * Runs each task on a new background thread, until the host registers its own executor.
     */
    IExecutor DEFAULT = new IExecutor() {
        @Override
        public void execute(Runnable runnable) {
            // One unbounded thread per task. Nothing queues or caps them, and tasks may finish in
            // any order.
            new Thread(runnable).start();
        }
    };

    void execute(Runnable runnable);
}
