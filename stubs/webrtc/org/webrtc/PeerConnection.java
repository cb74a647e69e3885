// Stand-in for WebRTC's media engine (org.webrtc), which has no JVM build that loads here. It writes and reads a
// plain session description (one "m=" line per media kind) and one ICE candidate per side, so the offer/answer/ICE
// exchange between app instances runs for real; no media flows. A remote description with video gives a remote track.
package org.webrtc;

import java.util.UUID;

public class PeerConnection {
    public interface Observer {
        void onIceCandidate(String candidate);

        void onAddTrack(VideoTrack track);
    }

    private final Observer observer;
    private final String id = UUID.randomUUID().toString();
    private final boolean video;
    private String remoteDescription;
    private String remoteCandidate;
    private boolean closed;

    public PeerConnection(boolean video, Observer observer) {
        this.video = video;
        this.observer = observer;
    }

    private String description(String type) {
        return "v=0\no=- " + id + "\ns=" + type + "\nm=audio\n" + (video ? "m=video\n" : "");
    }

    public String createOffer() {
        return description("offer");
    }

    public String createAnswer() {
        if (remoteDescription == null) throw new IllegalStateException("no remote offer");
        return description("answer");
    }

    public void setLocalDescription(String sdp) {
        observer.onIceCandidate("candidate:" + id + " 1 udp 127.0.0.1 " + (9000 + Math.abs(id.hashCode() % 1000)));
    }

    public void setRemoteDescription(String sdp) {
        if (!sdp.startsWith("v=0")) throw new IllegalArgumentException("not a session description");
        remoteDescription = sdp;
        if (sdp.contains("\nm=video")) {
            String remoteId = sdp.split("\n")[1].substring("o=- ".length());
            observer.onAddTrack(new VideoTrack(remoteId));
        }
    }

    public boolean addIceCandidate(String candidate) {
        if (closed || remoteDescription == null || !candidate.startsWith("candidate:")) return false;
        remoteCandidate = candidate;
        return true;
    }

    public boolean isConnected() {
        return !closed && remoteDescription != null && remoteCandidate != null;
    }

    public void close() {
        closed = true;
    }
}
