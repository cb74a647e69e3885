/*
 * Shows the stored servers as a list and lets the user select one, delete one, move to the next
 * one, or add a new one through a dialog. ServersScreen creates all the UI state as remembered
 * MutableState objects. It passes them down to the top bar, the list content and the dialog, and
 * these write back into them directly. Each change goes first to ServerManager or the encrypted
 * "server_prefs" preferences, and the list state is then reloaded from ServerManager.getServers,
 * so the screen shows stored data rather than a local copy. Changing the selected server stops and
 * then starts MessengerService again.
 */
package com.example.test

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp


// ── Цвета ─────────────────────────────────────────────────────────────────────

private val BgGradient = androidx.compose.ui.graphics.Brush.verticalGradient(
    colors = listOf(Color(0xFF141E4A), Color(0xFF0D1238))
)

/**
 * Background of the top app bar; DialogBg uses the same value, so the add dialog matches the bar.
 */
private val TopBarColor = Color(0xFF091A66)

private val DialogBg = Color(0xFF091A66)


/**
 * These colours are internal rather than private, so other files in the same module can reference
 * them.
 */
internal val TextPrimaryS = Color(0xFFE0E6FF)

/**
 * Same hue as TextPrimaryS at 60% opacity; used for the URL line and for unfocused field borders
 * and labels.
 */
internal val TextSecondaryS = Color(0xFFE0E6FF).copy(alpha = 0.6f)

internal val CardBgS = Color(0xFF1F2B5E)

/**
 * Card background for the row that matches ServerManager.getCurrentServer; all other rows use
 * CardBgS.
 */
internal val CardBgActive = Color(0xFF2A3B8F)

/**
 * Экран управления серверами
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServersScreen(onBack: () -> Unit) {
    // The Context is passed down because ServerManager and EncryptedStorage need it, and because
    // MessengerService is stopped and started through it.
    val context   = LocalContext.current
    // With neverEqualPolicy, every assignment of a reloaded list triggers recomposition even when
    // the list equals the old one. This matters because the active highlight is computed from
    // ServerManager.getCurrentServer during composition, not from the list. After a switch the
    // list can be identical while the highlight still has to move.
    val serversState = remember { mutableStateOf(ServerManager.getServers(context), neverEqualPolicy()) }
    // These states are held with remember, not rememberSaveable, so they survive recomposition but
    // reset when the activity is recreated.
    val showDialogState = remember { mutableStateOf(false) }
    val newNameState = remember { mutableStateOf("") }
    // The port is kept as text; "9000" matches the parse fallback in addServerAndRefresh and the
    // value the field is reset to after a successful add.
    val newPortState = remember { mutableStateOf("9000") }
    val newHostState = remember { mutableStateOf("") }

    // A transparent container lets the gradient drawn in serversScaffoldContent show through; the
    // Scaffold padding keeps the list below the top bar.
    Scaffold(
        topBar = { topAppBar(onBack, showDialogState) },
        containerColor = Color.Transparent
    ) { padding -> serversScaffoldContent(context, serversState, padding) }

    // ── Диалог добавления сервера ─────────────────────────────────────────────

    buildServersContent(context, serversState, showDialogState, newNameState, newPortState, newHostState)
}

/**
 * The add action only sets showDialog to true; buildServersContent reads that state and draws the
 * dialog on the next recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun topAppBar(onBack: () -> Unit, showDialog: MutableState<Boolean>) {
    TopAppBar(
                title = {
                    Text(
                        "Серверный список",
                        color = TextPrimaryS,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFont
                    )
                },
                navigationIcon = {
                    backButton(onBack)
                },
                actions = {
                    IconButton(onClick = { openAddDialog(showDialog) }) {
                        Icon(Icons.Default.Add, contentDescription = "Добавить сервер", tint = AccentColor)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TopBarColor)
            )
}

@Composable
fun backButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Назад", tint = AccentColor)
    }
}

fun openAddDialog(showDialog: MutableState<Boolean>) { showDialog.value = true }

fun hideDialog(showDialog: MutableState<Boolean>) { showDialog.value = false }

/**
 * The field helpers store the raw text without validation; the port is parsed only when the server
 * is added.
 */
fun updateHost(state: MutableState<String>, text: String) { state.value = text }

fun updateName(state: MutableState<String>, text: String) { state.value = text }

fun updatePort(state: MutableState<String>, text: String) { state.value = text }

/**
 * Order matters here. ServerManager advances the selection first, and the list is then reloaded so
 * rows recompute their highlight against the new current server. Only after the new selection is
 * stored is MessengerService stopped and started again, and the toast reports the reconnect.
 */
fun switchServer(context: Context, servers: MutableState<List<ServerManager.Server>>) {
    ServerManager.switchToNext(context)
    servers.value = ServerManager.getServers(context)
    // Перезапуск сервиса
    context.stopService(Intent(context, MessengerService::class.java))
    context.startForegroundService(Intent(context, MessengerService::class.java))
    Toast.makeText(context, "Переподключение к следующему серверу...", Toast.LENGTH_SHORT).show()
}

/**
 * The Box paints the gradient behind everything and applies the Scaffold padding; the Column puts
 * the next-server button above a list that fills the remaining height.
 */
@Composable
fun serversScaffoldContent(context: Context, servers: MutableState<List<ServerManager.Server>>, padding: PaddingValues) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BgGradient)
            .padding(padding)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Кнопка перехода на следующий сервер
            Button(
                onClick = { switchServer(context, servers) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2481CC))
            ) {
                Text(
                    text = "🔄 Перейти на следующий сервер",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFont
                )
            }

        // LazyColumn composes only the visible rows; serverItems adds one item per entry in the
        // list state.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
        ) {
            serverItems(servers, context, this)
        }
        }
    }
}

/**
 * Written as a plain function that enters LazyListScope through with(scope), so it can call
 * itemsIndexed. No key is supplied, so each row is identified only by its position in
 * servers.value.
 */
fun serverItems(servers: MutableState<List<ServerManager.Server>>, context: Context, scope: LazyListScope) = with(scope) {
    itemsIndexed(servers.value) { index, server ->
        // Проверяем, является ли этот сервер активным
        val currentServer = ServerManager.getCurrentServer(context)
        // A row counts as active when host and port both equal those of the current server; the
        // name is ignored. A null current server means no row is highlighted. getCurrentServer is
        // called once for each composed row.
        val isActive = currentServer != null &&
            currentServer.host == server.host &&
            currentServer.port == server.port
                    
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clickable {
                    // Сохраняем индекс выбранного сервера и перезапускаем сервис
                    val prefs = EncryptedStorage.getEncryptedPrefs(context, "server_prefs")
                    // Находим индекс в списке включённых серверов
                    val enabledServers = servers.value.filter { it.enabled }
                    // The stored index counts enabled servers only. For example, with [A enabled,
                    // B disabled, C enabled], tapping C stores 1. Tapping a disabled server gives
                    // -1, and nothing is saved or restarted.
                    val newIndex = enabledServers.indexOfFirst { it.host == server.host && it.port == server.port }
                    if (newIndex != -1) {
                        // Stored under key "current_server" in the "server_prefs" preferences; the
                        // service restart below happens only after this write is issued.
                        prefs.edit().putInt("current_server", newIndex).apply()
                        // Перезапуск сервиса чтобы использовать новый сервер
                        context.stopService(Intent(context, MessengerService::class.java))
                        context.startForegroundService(Intent(context, MessengerService::class.java))
                        // Обновляем отображение
                        servers.value = ServerManager.getServers(context)
                    }
                },
            colors = CardDefaults.cardColors(
                containerColor = if (isActive) CardBgActive else CardBgS
            )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Индикатор активного сервера
                if (isActive) {
                    Text(
                        text = "🟢 ",
                        fontSize = 16.sp
                    )
                }
                Column(modifier = Modifier.weight(1f)) {
                    // An empty name falls back to a 1-based label, e.g. index 2 shows "Сервер 3".
                    Text(
                        text = server.name.ifEmpty { "Сервер ${index + 1}" },
                        fontWeight = FontWeight.Bold,
                        color = TextPrimaryS,
                        fontSize = 16.sp,
                        fontFamily = AppFont
                    )
                    Text(
                        text = server.toWssUrl(),
                        color = TextSecondaryS,
                        fontSize = 14.sp,
                        fontFamily = AppFont
                    )
                    if (isActive) {
                        Text(
                            text = "Подключено",
                            color = AccentColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFont
                        )
                    }
                }
                // Delete passes the position in the full list from itemsIndexed, not the
                // enabled-only index used for selection, then reloads the list.
                IconButton(
                    onClick = {
                        ServerManager.removeServer(context, index)
                        servers.value = ServerManager.getServers(context)
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Удалить",
                        tint = Color(0xFFEF5350)
                    )
                }
            }
        }
    }
}

@Composable
fun buildServersContent(
    context: Context,
    servers: MutableState<List<ServerManager.Server>>,
    showDialog: MutableState<Boolean>,
    newName: MutableState<String>,
    newPort: MutableState<String>,
    newHost: MutableState<String>
) {
    // The dialog is composed only while showDialog is true. The field states live in
    // ServersScreen, so text typed before a cancel is still there the next time the dialog opens.
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { dismissDialog(showDialog) },
            containerColor   = DialogBg,
            title            = { Text("Добавить сервер", color = TextPrimaryS, fontFamily = AppFont) },
            text = {
                serverFields(newHost, newName, newPort)
            },
            confirmButton = {
                TextButton(onClick = { addServerAndRefresh(context, servers, showDialog, newName, newPort, newHost) }) {
                    Text("Добавить", color = AccentColor, fontWeight = FontWeight.Bold, fontFamily = AppFont)
                }
            },
            dismissButton = {
                dismissButton(showDialog)
            }
        )
    }
}

/**
 * Adds a server only when a name was entered, then closes the dialog and clears the fields. The
 * port text is parsed leniently: "8080" becomes 8080, while "abc" or "" becomes 9000. The host is
 * not checked and may be empty.
 */
fun addServerAndRefresh(
    context: Context,
    servers: MutableState<List<ServerManager.Server>>,
    showDialog: MutableState<Boolean>,
    newName: MutableState<String>,
    newPort: MutableState<String>,
    newHost: MutableState<String>
) {
    // With an empty name nothing is saved, the dialog stays open and the typed host and port are
    // kept.
    if (newName.value.isNotEmpty()) {
        // The Server constructor takes name, port and host in that positional order, so the port
        // comes before the host.
        ServerManager.addServer(
            context,
            ServerManager.Server(newName.value, newPort.value.toIntOrNull() ?: 9000, newHost.value)
        )
        // The list is reloaded from storage before the dialog closes; the fields are then reset to
        // the same defaults ServersScreen started with.
        servers.value = ServerManager.getServers(context)
        showDialog.value = false
        newName.value = ""
        newPort.value = "9000"
        newHost.value = ""
    }
}

/**
 * Lays out three fields in the order host, name, port. Each one writes back through its update
 * helper and shares the same colour scheme.
 */
@Composable
fun serverFields(newHost: MutableState<String>, newName: MutableState<String>, newPort: MutableState<String>) {
    Column {
        OutlinedTextField(
            value         = newHost.value,
            onValueChange = { updateHost(newHost, it) },
            modifier      = Modifier.fillMaxWidth(),
            textStyle     = TextStyle(color = TextPrimaryS, fontFamily = AppFont),
            label         = { Text("IP адрес / хост") },
            colors        = OutlinedTextFieldDefaults.colors(
                focusedTextColor     = TextPrimaryS,
                unfocusedTextColor   = TextPrimaryS,
                cursorColor          = AccentColor,
                focusedBorderColor   = AccentColor,
                unfocusedBorderColor = TextSecondaryS,
                focusedLabelColor    = AccentColor,
                unfocusedLabelColor  = TextSecondaryS
            )
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value         = newName.value,
            onValueChange = { updateName(newName, it) },
            modifier      = Modifier.fillMaxWidth(),
            textStyle     = TextStyle(color = TextPrimaryS, fontFamily = AppFont),
            label         = { Text("Название") },
            placeholder   = { Text("Мой сервер") },
            colors        = OutlinedTextFieldDefaults.colors(
                focusedTextColor     = TextPrimaryS,
                unfocusedTextColor   = TextPrimaryS,
                cursorColor          = AccentColor,
                focusedBorderColor   = AccentColor,
                unfocusedBorderColor = TextSecondaryS,
                focusedLabelColor    = AccentColor,
                unfocusedLabelColor  = TextSecondaryS
            )
        )
        Spacer(Modifier.height(8.dp))
        // The port field accepts any text; input that is not a number only turns into 9000 when
        // Добавить is pressed.
        OutlinedTextField(
            value         = newPort.value,
            onValueChange = { updatePort(newPort, it) },
            modifier      = Modifier.fillMaxWidth(),
            textStyle     = TextStyle(color = TextPrimaryS, fontFamily = AppFont),
            label         = { Text("Порт") },
            colors        = OutlinedTextFieldDefaults.colors(
                focusedTextColor     = TextPrimaryS,
                unfocusedTextColor   = TextPrimaryS,
                cursorColor          = AccentColor,
                focusedBorderColor   = AccentColor,
                unfocusedBorderColor = TextSecondaryS,
                focusedLabelColor    = AccentColor,
                unfocusedLabelColor  = TextSecondaryS
            )
        )
    }
}

/**
 * Cancel only hides the dialog; unlike a successful add, it leaves the typed values in place.
 */
@Composable
fun dismissButton(showDialog: MutableState<Boolean>) {
    TextButton(onClick = { hideDialog(showDialog) }) {
        Text("Отмена", color = AccentColor, fontFamily = AppFont)
    }
}

/** Recomposes the screen (the restart lambda of ServersScreen). */
@Composable
fun updateServersScreen(onBack: () -> Unit, changed: Int) = ServersScreen(onBack)
