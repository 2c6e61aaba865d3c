/*
 * Sleeps for the given delay on its own thread, then asks its SystemPlayer to post the video-size
 * check; an interrupt before or during the sleep ends the thread without posting.
 */
package com.lorririx.smart.play.baseplayer;

class DelayedCallbackThread extends Thread {
    final SystemPlayer owner;
    private int delayMillis;
    
    public DelayedCallbackThread(SystemPlayer player, int delayMillis) {
        super();
        this.owner = player;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        if (isInterrupted()) {
            return;
        }
        try {
            sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        if (isInterrupted()) {
            return;
        }
        owner.postSizeCheck();
    }
}
