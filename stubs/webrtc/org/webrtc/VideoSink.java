// Stand-in for WebRTC's media engine (org.webrtc), which has no JVM build that loads here: what receives a track's frames.
package org.webrtc;

public interface VideoSink {
    void onTrackAttached(VideoTrack track);
}
