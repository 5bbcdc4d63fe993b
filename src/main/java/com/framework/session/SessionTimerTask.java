/*
 * TimerTask that marks its SessionApplication active through setActive when it fires on the Timer
 * thread.
 */
package com.framework.session;

import java.util.TimerTask;

class SessionTimerTask extends TimerTask {
    final SessionApplication owner;

    SessionTimerTask(SessionApplication sessionApplication) {
        super();
        this.owner = sessionApplication;
    }

    @Override
    public void run() {
        this.owner.setActive(true);
    }
}
