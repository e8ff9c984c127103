/*
 * Names audio playback states; Paused is the only one defined.
 */
package com.mivorio.dev623844.app664004;

public final class AudioPlayback {

    private AudioPlayback() {
    }

    public enum State {
        Paused
    }
}
