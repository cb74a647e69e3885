package com.example.test

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import java.io.File

/** An osmdroid map centred on the position with a marker; it draws only tiles already cached, fetching none. */
fun createMapView(interactive: Boolean, latitude: Double, longitude: Double, context: Context): View =
    MapView(context).apply {
        setUseDataConnection(false)
        setTileSource(TileSourceFactory.MAPNIK)
        setMultiTouchControls(interactive)
        isClickable = interactive
        controller.setZoom(if (interactive) 16.0 else 14.0)
        val point = GeoPoint(latitude, longitude)
        controller.setCenter(point)
        overlays.add(Marker(this).apply { position = point })
    }

/** Points osmdroid's settings and tile cache at the app's cache; they are saved again when the map goes. */
fun registerMapEffect(context: Context, scope: DisposableEffectScope): DisposableEffectResult {
    val prefs = context.getSharedPreferences("osmdroid", Context.MODE_PRIVATE)
    Configuration.getInstance().apply {
        load(context, prefs)
        userAgentValue = context.packageName
        osmdroidBasePath = File(context.cacheDir, "osmdroid")
        osmdroidTileCache = File(context.cacheDir, "osmdroid/tiles")
    }
    return scope.onDispose { Configuration.getInstance().save(context, prefs) }
}

fun onMapPreviewClick(callback: () -> Unit) = callback()

/** The small map in a location bubble; a tap opens it full screen. */
@Composable
fun mapPreviewContent(latitude: Double, longitude: Double, onClick: () -> Unit) {
    val context = LocalContext.current
    DisposableEffect(Unit) { registerMapEffect(context, this) }
    Column {
        Box(Modifier.width(240.dp).height(140.dp).clip(RoundedCornerShape(8.dp))) {
            AndroidView(factory = { createMapView(false, latitude, longitude, it) }, modifier = Modifier.matchParentSize())
            Box(Modifier.matchParentSize().clickable { onMapPreviewClick(onClick) }.semantics { contentDescription = "Карта" })
        }
        Row(verticalAlignment = Alignment.CenterVertically) { ComposableSingletonsMapView.locationLabel(this) }
    }
}

/** The full-screen map with the position, closing back to the chat. */
@Composable
fun mapViewContent(latitude: Double, longitude: Double, onClose: () -> Unit) {
    val context = LocalContext.current
    DisposableEffect(Unit) { registerMapEffect(context, this) }
    Box(Modifier.fillMaxSize().background(Color(0xFF0D1238))) {
        AndroidView(factory = { createMapView(true, latitude, longitude, it) }, modifier = Modifier.fillMaxSize())
        Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { mapCloseButton(onClose) }
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color(0xCC091A66)).padding(8.dp)) {
            Text(geoText(latitude, longitude).removePrefix("geo:"), color = Color.White, fontFamily = jetBrainsMono)
            Row {
                TextButton(onClick = {
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(geoText(latitude, longitude))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: Exception) {}
                }) { ComposableSingletonsMapView.openInMapsLabel(this) }
                TextButton(onClick = onClose) { ComposableSingletonsMapView.closeLabel(this) }
            }
        }
    }
}

@Composable
fun mapCloseButton(onClose: () -> Unit) {
    IconButton(onClick = onClose, modifier = Modifier.background(Color(0x99000000), RoundedCornerShape(50))) { ComposableSingletonsMapView.closeIcon() }
}

/** The map's fixed labels. */
object ComposableSingletonsMapView {
    @JvmStatic @Composable
    fun closeLabel(scope: RowScope) = Text("Закрыть", color = Color.White, fontFamily = jetBrainsMono)

    @JvmStatic @Composable
    fun openInMapsLabel(scope: RowScope) = Text("🧭 Открыть в картах", color = AccentColor, fontFamily = jetBrainsMono)

    @JvmStatic @Composable
    fun locationLabel(scope: RowScope) = Text("📍 Геопозиция", color = Color.White, fontSize = 12.sp, fontFamily = jetBrainsMono)

    @JvmStatic @Composable
    fun closeIcon() = Text("✕", color = Color.White, fontSize = 20.sp)
}
