/*
 * Drives a simulated progress value from 0 toward 100 through a small state machine and reports
 * each step to a ProgressListener. Starting, stopping and retiming are triggered only by
 * StateHolder state changes, and each TickTimer tick adds one to progress. requestStart moves the
 * state from stopped to starting, which picks a random target between 20 and 69 and ticks toward
 * it. setLimit then moves the state to paused and ticks toward the caller's limit. Reaching 100
 * moves the state to stopped, which cancels the timer and calls listener.stop.
 */
package com.zenvetia.diibear.module.finance;

public class ProgressController {
    private static int statePaused = 1;
    private static int stateStopped = 2;
    private static int stateStarting = 0;
    private TickTimer timer;
    private StateHolder stateHolder;
    private int targetProgress = 0;
    private int step = 1;
    private int limit = 0;
    private int progress;
    private ProgressListener listener;

    public ProgressController(ProgressListener listener){
        this.listener = listener;
        setUp();
    }

    // Ticks faster the further the progress is from the limit.
    private void updateTickInterval(){
        // Example: limit 100 with progress 30 gives 8 + (50 - 70) / 10 = 6 ms; progress 95 gives 8
        // + 45 / 10 = 12 ms. A gap of 110 or more would fall below 3, so 8 is used instead.
        int interval = 8+(50-Math.abs(limit-progress))/10;
        if(interval < 3 || interval>13){
            interval = 8;
        }
        timer.schedule(interval);
    }

    private void startProgress() {
        targetProgress = (int) (Math.random() * 50.0 + 20.0);
        progress = 0;
        listener.start();
        // Starts a fixed 10 ms tick; the pace changes only once setLimit moves the state on.
        timer.schedule(10);
    }

    private void stopProgress() {
        timer.cancel();
        listener.stop();
    }

    void setUp() {
        stateHolder = new StateHolder();
        stateHolder.setListener(new StateListener() {
            @Override
            public void onStateChanged(int state) {
                // statePaused is the only state that reaches the else branch.
                if (state == stateStopped) {
                    stopProgress();
                } else if(state == stateStarting){
                    startProgress();
                } else {
                    updateTickInterval();
                }
            }
        });

        // The 5 passed here is TickTimer's initial delay before the first tick of every schedule.
        timer = new TickTimer(new TickTimer.TickListener() {
            public void onTick() {
                // While starting, advance up to a random target; afterwards up to the given limit.
                if (stateHolder.getState() == stateStarting) {
                    // Reaching the random target only cancels the timer; the state stays starting
                    // until setLimit is called.
                    if (progress >= targetProgress) {
                        timer.cancel();
                        return;
                    }
                    progress+=step;
                    listener.onProgress(progress);
                } else {
                    // The 100 check runs before the limit check, so a limit of 100 or more ends in
                    // stopped, while a smaller limit only cancels the timer and leaves the state
                    // paused.
                    if (progress >= 100) {
                        stateHolder.setState(stateStopped);
                        return;
                    }

                    if (progress >= limit) {
                        timer.cancel();
                        return;
                    }
                    progress+=step;
                    listener.onProgress(progress);
                }
            }
        }, 5);
    }

    public void requestStart() {
        // Ignored unless stopped, so a run already under way is never restarted.
        if(stateHolder.getState()==stateStopped){
            stateHolder.setState(stateStarting);
        }

    }

    public void setLimit(int limit){
        // Ignored while stopped and for a zero limit. The first nonzero limit during starting
        // switches to paused, and that state change retimes the ticks; later calls retime
        // directly.
        if(stateHolder.getState()==stateStopped) return;
        if(limit == 0) return;
        this.limit = limit;
        if(stateHolder.getState() == stateStarting) {
            stateHolder.setState(statePaused);
        } else {
            updateTickInterval();
        }
    }

    public interface ProgressListener{
        void onProgress(int progress);
        void start();
        void stop();
    }

    private interface StateListener{
        void onStateChanged(int state);
    }

    private class StateHolder {
        /**
         * Starts as stopped so that the first requestStart is accepted.
         */
        private int state = stateStopped;
        private StateListener listener;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            // Writes of the current state are dropped, so the listener sees only real transitions.
            if (this.state == state) return;

            this.state = state;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }

        public void setListener(StateListener listener) {
            this.listener = listener;
        }
    }
}
