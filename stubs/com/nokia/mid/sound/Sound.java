/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves: the phone's
 * speaker is a device, so this plays nothing. play and stop change the state that
 * getState reports; a tone played a set number of times stops after its duration.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private final long duration;
    private boolean playing;
    private long endTime;

    public Sound(int freq, long duration) {
        this.duration = duration;
    }

    public Sound(byte[] data, int type) {
        // A tune from data has no length here, so a counted play stops at once.
        this.duration = 0;
    }

    /* loops 0 plays until stop */
    public void play(int loops) {
        playing = true;
        endTime = loops == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + duration * loops;
    }

    public void stop() {
        playing = false;
    }

    public int getState() {
        if (playing && System.currentTimeMillis() >= endTime) {
            playing = false;
        }
        return playing ? SOUND_PLAYING : SOUND_STOPPED;
    }
}
