/*
 * Runs one second after a fast-forward press begins. If no tap has been recorded it sends
 * "ffdown", and in every case it marks the press as held.
 */
package com.talletec.wmpremote;

class FastForwardReleaseTask implements Runnable {

    final FastForwardTouchListener touchListener;

    FastForwardReleaseTask(FastForwardTouchListener f) {
        touchListener = f;
    }

    @Override
    public void run() {
        if (!touchListener.player.fastForwardTapped) {
            try {
                WmpCommands.sendCommand("ffdown");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        touchListener.player.fastForwardHeld = true;
    }
}
