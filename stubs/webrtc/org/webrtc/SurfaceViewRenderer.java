// Stand-in for WebRTC's media engine (org.webrtc), which has no JVM build that loads here: a video tile. No frames
// exist, so it shows a plain placeholder colour once a track is attached.
package org.webrtc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class SurfaceViewRenderer extends View implements VideoSink {
    public SurfaceViewRenderer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x10, 0x18, 0x40));
    }

    @Override
    public void onTrackAttached(VideoTrack track) {
        setBackgroundColor(Color.rgb(0x24, 0x81, 0xCC));
        setContentDescription("video " + track.id());
    }
}
