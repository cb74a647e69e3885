/*
 * Draws the send button as a 48 dp circle whose size is driven by an Animatable. A press snaps it
 * to 85% and animates it back to full size in a remembered coroutine scope, and applyScaleToLayer
 * copies the animated value into both layer scales. While the button is disabled its colours turn
 * grey and clicks are ignored.
 */
package com.example.test

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

fun applyScaleToLayer(animatable: Animatable<Float, AnimationVector1D>, layer: GraphicsLayerScope) {
    // Read inside the graphicsLayer block, so a new animation value redraws the layer without
    // recomposing the button.
    layer.scaleX = animatable.value
    layer.scaleY = animatable.value
}

/** The chat's send button: a round porthole with a rim that dips when pressed; grey and inert while disabled. */
@Composable
fun PortholeSendButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val scale = remember { Animatable(1f) }
    val scope = rememberCoroutineScope()
    Box(
        modifier.size(48.dp)
            .graphicsLayer { applyScaleToLayer(scale, this) }
            .clip(CircleShape)
            .background(if (enabled) Color(0xFF0B3D91) else Color(0xFF3A3F55))
            .border(3.dp, if (enabled) AccentColor else Color.Gray, CircleShape)
            .clickable(enabled) {
                // Launched rather than awaited, so onClick runs at once. On a second press, snapTo
                // cancels any animateTo still running.
                scope.launch { scale.snapTo(0.85f); scale.animateTo(1f) }
                onClick()
            }
            .semantics { contentDescription = "Отправить" },
        contentAlignment = Alignment.Center,
    ) {
        // Has no description of its own, since the Box already gives one for the whole button.
        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, tint = if (enabled) Color.White else Color.LightGray)
    }
}

@Composable
fun recomposePortholeSendButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier, param: Int, changed: Int, defaults: Int) =
    PortholeSendButton(enabled, onClick, modifier)
