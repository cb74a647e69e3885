/*
 * Shows a full-screen incoming call prompt that names the caller, says whether the call is a
 * group, video or audio call, and offers decline and accept buttons. IncomingCallScreen looks up
 * the caller's name in ChatStorage and runs a timer that makes two rings around the caller's
 * initial pulse. It also registers with CallManager so that the caller ending the call runs
 * onDecline. Each button goes through declineIncomingCall or acceptIncomingCall, which tell
 * CallManager first and only then run the screen's own callback. The button icons and labels come
 * from the object at the end of the file.
 */
package com.example.test

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun IncomingCallScreen(
    contactId: String,
    isVideo: Boolean,
    isGroup: Boolean,
    groupId: String,
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    val context = LocalContext.current

    // Пульсирующий круг
    var pulse by remember { mutableStateOf(false) }
    // Keyed on Unit, the loop starts once when the screen enters composition and is cancelled when
    // it leaves. Every 800 ms it flips pulse, so the ring alphas jump rather than fade: the outer
    // ring goes between 0.05 and 0.15, the middle ring between 0.1 and 0.25.
    LaunchedEffect(Unit) {
        while (true) {
            pulse = !pulse
            delay(800)
        }
    }
    // The caller hanging up before the answer closes this screen the way a decline does.
    LaunchedEffect(Unit) { CallManager.setOnCallEnded { onDecline() } }

    // isGroup is tested first, so a group video call still gets the group label; isVideo only
    // chooses between the two one-to-one labels.
    val callTypeLabel = when {
        isGroup -> "Групповой звонок"
        isVideo -> "Входящий видеозвонок"
        else -> "Входящий аудиозвонок"
    }

    // Используем getContactName для получения имени
    val displayName = remember(contactId) {
        // Because of remember(contactId), this storage lookup reruns only when contactId changes,
        // not on every recomposition caused by pulse.
        val name = ChatStorage.getContactName(context, contactId)
        // Если имя пустое, используем contactId как fallback
        if (name.isBlank()) contactId else name
    }

    // Fills the screen with a three-stop vertical gradient whose first and last colours match, and
    // centres the content column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF0A1040),
                        Color(0xFF091A66),
                        Color(0xFF0A1040)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // spacedBy puts 24 dp between every pair of children, so each Spacer adds to that gap. For
        // example, the 32 dp spacer before the buttons gives 24 + 32 + 24 = 80 dp between the hint
        // text and the buttons.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            Spacer(Modifier.height(48.dp))

            // Тип звонка
            Text(
                text = callTypeLabel,
                color = Color(0xFF00E5FF),
                fontSize = 14.sp,
                fontFamily = jetBrainsMono,
                letterSpacing = 2.sp
            )

            // Аватар с кольцами
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Внешнее кольцо
                Surface(
                    modifier = Modifier.size(140.dp),
                    shape = CircleShape,
                    color = Color(0xFF2481CC).copy(alpha = if (pulse) 0.15f else 0.05f)
                ) {}
                // Среднее кольцо
                Surface(
                    modifier = Modifier.size(110.dp),
                    shape = CircleShape,
                    color = Color(0xFF2481CC).copy(alpha = if (pulse) 0.25f else 0.1f)
                ) {}
                // Центр — инициал
                Surface(
                    modifier = Modifier.size(80.dp),
                    shape = CircleShape,
                    color = Color(0xFF2481CC)
                ) {
                    // The three circles are stacked in one Box, and each later child is drawn over
                    // the earlier ones. The 80 dp centre circle therefore covers the middle of
                    // both rings, and only their outer bands show.
                    Box(contentAlignment = Alignment.Center) {
                        // Takes the first character of displayName and upper-cases it, so "anna"
                        // gives "A". "?" appears only when displayName is empty, which needs both
                        // a blank stored name and an empty contactId.
                        val initial = displayName.firstOrNull()?.let { Character.toUpperCase(it) }?.toString() ?: "?"
                        Text(
                            text = initial,
                            color = Color.White,
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = jetBrainsMono
                        )
                    }
                }
            }

            // Имя контакта
            callerName(displayName)

            // Hint line under the name at half alpha; group calls get a prompt to join the group
            // instead of the plain question.
            Text(
                text = if (isGroup) "Ответить и присоединиться к группе" else "Ответить?",
                color = Color(0xFFE0E6FF).copy(alpha = 0.5f),
                fontSize = 13.sp,
                fontFamily = jetBrainsMono
            )

            Spacer(Modifier.height(32.dp))

            // ── Две кнопки ──
            Row(
                horizontalArrangement = Arrangement.spacedBy(64.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 🔴 Отклонить
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The click goes through declineIncomingCall, so CallManager.declineCall runs
                    // before onDecline.
                    Surface(
                        onClick = { declineIncomingCall(onDecline) },
                        modifier = Modifier.size(72.dp),
                        shape = CircleShape,
                        color = Color(0xFFFF4444)
                    ) { ComposableSingletonsIncomingCallScreen.declineIcon() }
                    Spacer(Modifier.height(8.dp))
                    // The label sits 8 dp below the 72 dp button, centred under it by the column.
                    ComposableSingletonsIncomingCallScreen.declineLabel()
                }

                // 🟢 Принять
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Passes the Context read from LocalContext at the top of the screen to
                    // CallManager.acceptCall, then runs onAccept.
                    Surface(
                        onClick = { acceptIncomingCall(context, onAccept) },
                        modifier = Modifier.size(72.dp),
                        shape = CircleShape,
                        color = Color(0xFF00C853)
                    ) { ComposableSingletonsIncomingCallScreen.acceptIcon() }
                    Spacer(Modifier.height(8.dp))
                    ComposableSingletonsIncomingCallScreen.acceptLabel()
                }
            }
        }
    }
}

/**
 * Shows the given text as the caller's name in large, semibold white type.
 */
@Composable
fun callerName(text: String) {
    Text(
        text = text,
        color = Color.White,
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = jetBrainsMono
    )
}

/**
 * CallManager.declineCall runs first and callback runs only after it returns; if declineCall
 * throws, callback is never reached.
 */
fun declineIncomingCall(callback: () -> Unit) {
    CallManager.declineCall()
    callback()
}

/**
 * Same order as for declining: CallManager.acceptCall gets the Context first, then callback runs.
 */
fun acceptIncomingCall(context: Context, callback: () -> Unit) {
    CallManager.acceptCall(context)
    callback()
}

/** The decline and accept buttons' icons and labels. */
object ComposableSingletonsIncomingCallScreen {
    /**
     * The icon has no contentDescription, and the label below the button carries the text. The Box
     * centres the icon inside the button's circle.
     */
    @JvmStatic @Composable
    fun declineIcon() = Box(contentAlignment = Alignment.Center) { Icon(Icons.Filled.CallEnd, contentDescription = null, tint = Color.White) }

    /**
     * Drawn at 0.7 alpha, in the same style as acceptLabel.
     */
    @JvmStatic @Composable
    fun declineLabel() = Text(
        text = "Отклонить",
        color = Color(0xFFE0E6FF).copy(alpha = 0.7f),
        fontSize = 12.sp,
        fontFamily = jetBrainsMono
    )

    /**
     * Same centred Box wrapping as declineIcon, but with the call icon.
     */
    @JvmStatic @Composable
    fun acceptIcon() = Box(contentAlignment = Alignment.Center) { Icon(Icons.Filled.Call, contentDescription = null, tint = Color.White) }

    /**
     * Mirrors declineLabel, with the accept text.
     */
    @JvmStatic @Composable
    fun acceptLabel() = Text(
        text = "Принять",
        color = Color(0xFFE0E6FF).copy(alpha = 0.7f),
        fontSize = 12.sp,
        fontFamily = jetBrainsMono
    )
}
