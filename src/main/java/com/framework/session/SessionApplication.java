/*
 * Application that tracks whether the app stayed in the background for a set time. startSession
 * schedules a task that marks the session active after 2000 ms, and stopSession cancels the task
 * and clears the flag. It also initialises RequestHelper at startup.
 */
package com.framework.session;

import android.app.Application;

import com.framework.request.RequestHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SessionApplication extends Application {

    private final long timeoutMillis = 2000L;
    private TimerTask timerTask;
    private Timer timer;

    /**
     * volatile because the Timer thread sets it while the UI thread reads it through getActive.
     */
    public volatile boolean active;

    @Override
    public void onCreate() {
        super.onCreate();

        RequestHelper.initialize(this);
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;

        // Every call reaches the hook, including one that sets false when the flag is already
        // false.
        this.onActiveChanged(active);
    }

    protected void onActiveChanged(boolean active) {

    }

    public void stopSession() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }

        if (this.timer != null) {
            this.timer.cancel();
        }

        setActive(false);
    }

    // Marks the session active once the app has stayed in the background for the timeout.
    public void startSession() {
        // Each call replaces both fields with a new Timer and task, so stopSession can cancel only
        // the latest one; pair each startSession with a stopSession.
        this.timer = new Timer();
        this.timerTask = new SessionTimerTask(this);

        this.timer.schedule(timerTask, timeoutMillis);
    }
}
