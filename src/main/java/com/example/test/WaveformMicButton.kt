/*
 * Draws a 48 dp round mic button with five white bars. When idle the bars have fixed symmetric
 * heights; while recording, the circle turns red and the bar heights shift every 150 ms through a
 * tick counter. Taps and accessibility clicks both call onClick.
 */
package com.example.test

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

fun onTapOffset(onClick: () -> Unit, offset: Any) = onClick()

/** The voice-message button: a mic that, while recording, turns red and shows moving waveform bars. */
@Composable
fun WaveformMicButton(isRecording: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val tick = remember { mutableIntStateOf(0) }
    // Keyed on isRecording: a change cancels the running loop and starts a new one, which exits at
    // once when recording has stopped; tick keeps its last value.
    LaunchedEffect(isRecording) {
        while (isRecording) {
            delay(150)
            tick.intValue++
        }
    }
    Canvas(
        modifier.size(48.dp)
            .background(if (isRecording) Color(0xFFC62828) else Color(0xFF1F2B5E), CircleShape)
            .pointerInput(onClick) { detectTapGestures(onTap = { offset: Offset -> onTapOffset(onClick, offset) }) }
            .semantics {
                contentDescription = if (isRecording) "Остановить запись" else "Голосовое сообщение"
                // Returning true reports the click as handled.
                onClick { onClick(); true }
            }
    ) {
        val bars = 5
        // The width is split into eleven equal slots with bars in the odd ones, e.g. 44 px gives 4
        // px bars at x = 4, 12, 20, 28, 36.
        val w = size.width / (bars * 2 + 1)
        for (i in 0 until bars) {
            // (tick + 3i) mod 7 is 0..6, so heights run from 0.25 to 0.85 of the button; at tick 0
            // the bars are 0.25, 0.55, 0.85, 0.45, 0.75.
            val level = if (isRecording) 0.25f + ((tick.intValue + i * 3) % 7) / 10f else listOf(0.2f, 0.35f, 0.5f, 0.35f, 0.2f)[i]
            val h = size.height * level
            drawRect(Color.White, Offset(w * (i * 2 + 1), (size.height - h) / 2), androidx.compose.ui.geometry.Size(w, h))
        }
    }
}

@Composable
fun recomposeMicButton(isRecording: Boolean, onClick: () -> Unit, modifier: Modifier, param: Int, changed: Int, defaults: Int) =
    WaveformMicButton(isRecording, onClick, modifier)
