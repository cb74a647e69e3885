/*
 * Shows a key check screen for one contact. keyFingerprint hashes both public keys with SHA-256
 * and keeps 16 bytes as hex, and VerifyKeyScreen shows that value as a QR code, emoji and grouped
 * hex under a top bar with a back button. Both users compute the same fingerprint from the same
 * pair of keys. If the contact's key is missing, only a notice is shown.
 */
package com.example.test

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.security.MessageDigest

/**
 * 64 entries, so the six low bits of a byte select one.
 */
private val FINGERPRINT_EMOJI = listOf(
    "🐶", "🐱", "🐭", "🐹", "🐰", "🦊", "🐻", "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸", "🐵", "🐔",
    "🐧", "🐦", "🐤", "🦆", "🦅", "🦉", "🐺", "🐗", "🐴", "🦄", "🐝", "🐛", "🦋", "🐌", "🐞", "🐢",
    "🐍", "🐙", "🦑", "🦀", "🐡", "🐠", "🐟", "🐬", "🐳", "🦈", "🐊", "🐘", "🦒", "🦓", "🍎", "🍋",
    "🍉", "🍇", "🍓", "🍒", "🍑", "🍍", "🥝", "🌵", "🌲", "🌻", "🌙", "⭐", "🔥", "🌈", "⚡", "❄️",
)

/**
 * Masking with 0x3F maps any byte, negative ones included, to 0..63, e.g. 0x41 gives 1 ("🐱") and
 * -1 gives 63 ("❄️").
 */
fun emojiForByte(b: Byte): String = FINGERPRINT_EMOJI[b.toInt() and 0x3F]

fun byteToHex(b: Byte): String = "%02X".format(b)

/**
 * Lowercase counterpart of byteToHex.
 */
fun byteToHexString(b: Byte): String = "%02x".format(b)

/** One fingerprint for the pair: the digest of both public keys in sorted order, so both sides compute the same. */
fun keyFingerprint(context: Context, peerId: String): String? {
    val peerKey = ChatStorage.getContactPublicKey(context, peerId) ?: return null
    val digest = MessageDigest.getInstance("SHA-256")
    // Sorting the two keys gives the same input order on both devices, whichever side is local.
    listOf(CryptoManager.publicKey, peerKey).sorted().forEach { digest.update(it.toByteArray()) }
    // The 16 digest bytes become 32 uppercase hex characters.
    return digest.digest().take(16).joinToString("") { byteToHex(it) }
}

internal fun qrBitmap(text: String, size: Int = 256): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
        // Each true module of the ZXing matrix becomes a black pixel and the rest white, with one
        // setPixel call per pixel (65,536 at the default size).
        for (x in 0 until size) for (y in 0 until size) setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
    }
}

@Composable
fun composeBackButton(onAction: () -> Unit) {
    IconButton(onClick = onAction) { verifyKeyBackIconContent() }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun composeTopBar(onAction: () -> Unit) {
    TopAppBar(
        title = { verifyKeyTitle() },
        navigationIcon = { composeBackButton(onAction) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF091A66)),
    )
}

@Composable
fun composeQrImage(bitmap: Bitmap) {
    Image(bitmap.asImageBitmap(), contentDescription = "QR", modifier = Modifier.size(220.dp))
}

@Composable
fun composeEmojiHint(emoji: String, peerName: String) {
    Text(emoji, fontSize = 28.sp, textAlign = TextAlign.Center)
    Text("Сравните эмодзи и код с экраном $peerName. Если они совпадают, ключи не подменены.",
        color = TextSecondaryS, fontFamily = jetBrainsMono, textAlign = TextAlign.Center)
}

@Composable
fun verifyKeyContent(fingerprintHex: String, qr: Bitmap, emoji: String, peerName: String, padding: PaddingValues) {
    Column(
        Modifier.fillMaxSize().background(Color(0xFF0D1238)).padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        composeQrImage(qr)
        composeEmojiHint(emoji, peerName)
        // Splits the hex into groups of four, e.g. 32 characters become eight groups such as "A1B2
        // C3D4 …".
        fingerprintText(fingerprintHex.chunked(4).joinToString(" "))
    }
}

@Composable
fun fingerprintText(text: String) {
    Text(text, color = TextPrimaryS, fontFamily = jetBrainsMono, textAlign = TextAlign.Center)
}

@Composable
fun rerunVerifyKeyScreen(peerId: String, onBack: () -> Unit, changedFlags: Int) = VerifyKeyScreen(peerId, onBack)

/** The pair's key fingerprint as hex, emoji and a QR code, for comparing with the contact's screen. */
@Composable
fun VerifyKeyScreen(peerId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    // Computed once per peerId; it is null when no contact key is stored, which selects the notice
    // branch below.
    val fingerprint = remember(peerId) { keyFingerprint(context, peerId) }
    // The always-enabled back handler sends system back to onBack, the same action as the top bar
    // button.
    backhandler.BackHandlers.BackHandler(true, onBack, currentComposer, 0)
    Scaffold(topBar = { composeTopBar(onBack) }, containerColor = Color(0xFF0D1238)) { padding ->
        if (fingerprint == null) Text("Нет ключа собеседника", Modifier.padding(padding).padding(16.dp), color = Color.White)
        else verifyKeyContent(fingerprint, remember(fingerprint) { qrBitmap(fingerprint) }, toFingerprintEmoji(fingerprint),
            ChatStorage.getContactName(context, peerId).ifBlank { peerId }, padding)
    }
}
