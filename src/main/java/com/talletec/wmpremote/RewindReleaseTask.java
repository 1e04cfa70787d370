/*
 * Runs one second after a rewind press begins. Unless a tap was recorded it sends "fpdown", then
 * marks the press as held.
 */
package com.talletec.wmpremote;

class RewindReleaseTask implements Runnable {

    final RewindTouchListener touchListener;

    RewindReleaseTask(RewindTouchListener r) {
        touchListener = r;
    }

    @Override
    public void run() {
        if (!touchListener.player.rewindTapped) {
            try {
                WmpCommands.sendCommand("fpdown");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        touchListener.player.rewindHeld = true;
    }
}
