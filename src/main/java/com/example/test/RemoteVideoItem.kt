/*
 * Lazy-list item content that draws one remote peer's video from the entries list. The entry key
 * is the peer id and its value is cast to VideoTrack.
 */
package com.example.test

import android.content.Context
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.webrtc.VideoTrack

internal class RemoteVideoItem(private val items: List<Map.Entry<String, *>>, private val context: Context) {
    /** item { RemoteVideoView } */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val pid = items[index].key
        // The label falls back to the peer id when no contact name is stored. The tile fills the
        // list's height and is 200 dp wide with 12 dp rounded corners.
        RemoteVideoView(
            track = items[index].value as VideoTrack,
            peerName = ChatStorage.getContactName(context, pid).ifBlank { pid },
            modifier = with(scope) { Modifier.fillParentMaxHeight() }
                .width(200.dp)
                .clip(RoundedCornerShape(12.dp)),
        )
    }
}
