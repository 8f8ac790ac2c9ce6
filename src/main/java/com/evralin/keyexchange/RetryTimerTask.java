/*
 * Timer callback that makes the scheduler resend requests for every pending contact and drop those
 * that no longer need keys.
 */
package com.evralin.keyexchange;

class RetryTimerTask
        implements Runnable
    {

        @Override
        public void run()
        {
            scheduler.retryPending();
        }

        private final KeyRetryScheduler scheduler;

        RetryTimerTask(KeyRetryScheduler keyretryscheduler)
        {
            scheduler = keyretryscheduler;
        }
    }
