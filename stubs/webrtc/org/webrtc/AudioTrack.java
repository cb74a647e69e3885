// Stand-in for WebRTC's media engine (org.webrtc), which has no JVM build that loads here: the local microphone track.
package org.webrtc;

public class AudioTrack {
    private boolean enabled = true;

    public boolean setEnabled(boolean enabled) {
        this.enabled = enabled;
        return true;
    }

    public boolean enabled() {
        return enabled;
    }
}
