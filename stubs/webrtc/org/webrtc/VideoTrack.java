// Stand-in for WebRTC's media engine (org.webrtc), which has no JVM build that loads here: a video track that carries
// no frames; it only tells its sinks that they show it.
package org.webrtc;

public class VideoTrack {
    private final String id;

    public VideoTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public void addSink(VideoSink sink) {
        sink.onTrackAttached(this);
    }
}
