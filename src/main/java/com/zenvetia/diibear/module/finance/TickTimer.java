/*
 * Runs a repeating java.util.Timer and passes each tick through an Android Handler to a
 * TickListener. schedule always replaces any earlier timer through cancel. It uses the
 * constructor's delay as the first wait and its own argument as the period, both in milliseconds.
 */
package com.zenvetia.diibear.module.finance;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TickTimer {
    private TickListener listener;
    private Timer timer;
    private TimerTask task;
    private int delay;

    public TickTimer(TickListener listener, int delay){
        this.listener = listener;
        this.delay = delay;
    }

    public void schedule(int interval){
        cancel();
        // A daemon timer, so it does not keep the process alive.
        timer = new Timer(true);
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.scheduleAtFixedRate(task, delay, interval);
    }

    public void cancel(){
        if(task != null){
            task.cancel();
            task = null;
        }
        if(timer != null){
            timer.cancel();
            // purge removes the cancelled tasks from the queue before the timer reference is
            // dropped.
            timer.purge();
            timer = null;
        }

    }

    // Delivers the timer ticks on the handler's thread.
    private Handler handler = new Handler(){

        @Override
        public synchronized void handleMessage(Message msg) {
            if(listener!=null){
                listener.onTick();
            }
        }

    };

    public interface TickListener{
        void onTick();
    }
}
