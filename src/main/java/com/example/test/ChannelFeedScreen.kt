/*
 * Shows one stored channel as a scrolling feed of posts and lets its owner publish text or image
 * posts from a bottom composer. ChannelFeedScreen looks the channel up through ChannelManager and
 * hands it to channelFeedScaffold, which holds the post list and the draft text as MutableState
 * objects. The composer, the send functions and the refresh button all read and replace that
 * shared state. Sending clears the draft first, then publish runs addPostToChannel and
 * publishChannelPost on the IO dispatcher. Whenever the list size changes, the feed scrolls to its
 * last post; non-owners get an unsubscribe action instead of the composer, and
 * ChannelSubscribePrompt offers to subscribe from link data alone.
 */
package com.example.test

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.AttachmentSource
import app.chat.rememberAttachmentSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Shared palette: FeedBg backs the screen, BarBg the top bar, composer row and subscribe dialog,
 * PostBg the post cards and invite block, and Accent the link, refresh, send and channel-name
 * elements.
 */
private val FeedBg = Color(0xFF0D1238)
private val BarBg = Color(0xFF091A66)
private val PostBg = Color(0xFF1F2B5E)
private val Accent = Color(0xFF00E5FF)

@Composable
private fun renderMessagePlaceholder() {
    Text(
        "Написать в канал...",
        color = Color(0xFFE0E6FF).copy(alpha = 0.4f),
        fontSize = 14.sp,
        fontFamily = jetBrainsMono
    )
}

@Composable
private fun renderSendIcon() {
    Text("➤", color = Accent, fontSize = 26.sp)
}

/**
 * Declared on RowScope so it can be called directly inside the TextButton content lambda, which
 * has a RowScope receiver.
 */
@Composable
private fun RowScope.renderUnsubscribeButton() {
    Text(
        "Отписаться",
        color = Color(0xFFFF4444),
        fontSize = 13.sp,
        fontFamily = jetBrainsMono
    )
}

@Composable
private fun renderAttachIcon() {
    Text("📎", fontSize = 22.sp)
}

@Composable
private fun renderSubscribePrompt() {
    Text(
        "Подписаться на этот канал?",
        color = Color(0xFFE0E6FF),
        fontSize = 14.sp,
        fontFamily = jetBrainsMono
    )
}

/**
 * Also a RowScope extension, because it is called from inside the Button content of the subscribe
 * dialog.
 */
@Composable
private fun RowScope.renderSubscribeButton() {
    Text(
        text = "Подписаться",
        color = Color.White,
        fontFamily = jetBrainsMono
    )
}

@Composable
private fun RowScope.renderLinkButton() {
    Text("🔗 Ссылка", color = Accent, fontSize = 13.sp, fontFamily = jetBrainsMono)
}

/** The feed of a stored channel: its posts (refreshed on demand), the link, unsubscribe, and the owner's composer. */
@Composable
fun ChannelFeedScreen(channelId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The lookup is keyed on channelId, so it reruns only when the id changes; a null result means
    // no channel with that id is stored.
    val channel = remember(channelId) { ChannelManager.getChannel(context, channelId) }
    if (channel == null) {
        // Navigating back inside LaunchedEffect fires onBack once per channelId after composition,
        // not on every recomposition; the early return draws nothing meanwhile.
        LaunchedEffect(channelId) { onBack() }
        return
    }
    channelFeedScaffold(channel, onBack, channel.linkData.link, context, scope, snackbarHostState)
}

@Composable
fun recomposeChannelFeedScreen(channelId: String, onBack: () -> Unit, changedFlags: Int) = ChannelFeedScreen(channelId, onBack)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun channelFeedScaffold(channel: Channel, onBack: () -> Unit, link: String, context: Context, scope: CoroutineScope, snackbarHostState: SnackbarHostState) {
    // The posts are read from storage only on first composition; after that the list changes only
    // through reloadPosts or through publish, which both receive this state.
    val posts = remember { mutableStateOf(ChannelManager.loadPosts(context, channel.id)) }
    val postText = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // The callback reads postText.value when the picker returns, so the caption is whatever the
    // draft holds at that moment; a cancelled pick gives a null uri, which sendImagePost ignores.
    val launcher = rememberAttachmentSource(ActivityResultContracts.GetContent()) { uri ->
        sendImagePost(scope, context, channel.id, postText.value, posts, postText, snackbarHostState, uri)
    }
    // Keyed on the size, so a reload that returns the same number of posts does not scroll. With 4
    // posts it scrolls to index 3; an empty list is skipped because index -1 does not exist.
    LaunchedEffect(posts.value.size) { if (posts.value.isNotEmpty()) listState.scrollToItem(posts.value.size - 1) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Column { channelTitle(channel); channelSubtitle(channel) } },
                navigationIcon = { channelBackButton(onBack) },
                actions = {
                    channelRefreshButton { scope.launch { reloadPosts(context, channel.id, posts) } }
                    channelTopBarActions(channel, link, context, scope, onBack, snackbarHostState, this)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = BarBg),
            )
        },
        bottomBar = { channelComposeBar(channel, launcher, context, channel.id, scope, posts, postText.value, postText) },
        snackbarHost = { snackbarHostContent(snackbarHostState) },
        containerColor = FeedBg,
    ) { padding -> channelFeedBody(listState, channel, posts, padding) }
}

@Composable
fun channelTitle(channel: Channel) {
    Text("${channel.avatar} ${channel.name}", color = Color.White, fontSize = 17.sp, fontFamily = jetBrainsMono)
}

@Composable
fun channelSubtitle(channel: Channel) {
    // Owners see the subscriber count, for example "Подписчиков: 3" with three subscribers; others
    // see the description. An empty description shows no second line at all.
    val subtitle = if (channel.isOwner) "Подписчиков: ${channel.subscribers.size}" else channel.description
    if (subtitle.isNotEmpty()) Text(subtitle, color = TextSecondaryS, fontSize = 11.sp, fontFamily = jetBrainsMono)
}

@Composable
fun channelBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Назад", tint = Color.White) }
}

@Composable
fun channelRefreshButton(onRefresh: () -> Unit) {
    IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = "Обновить", tint = Accent) }
}

/**
 * This overload draws only the unsubscribe button; it must run inside a RowScope, which
 * TextButton's content provides.
 */
@Composable
fun channelTopBarActions(onUnsubscribe: () -> Unit) {
    TextButton(onClick = onUnsubscribe) { renderUnsubscribeButton() }
}

@Composable
fun channelTopBarActions(
    channel: Channel, link: String, context: Context, scope: CoroutineScope, onBack: () -> Unit,
    snackbarHostState: SnackbarHostState, rowScope: RowScope,
) {
    // The link button appears for every viewer, owner or not.
    TextButton(onClick = { onChannelAction(link, channel, context, scope, snackbarHostState) }) { renderLinkButton() }
    // Only non-owners get the unsubscribe button.
    if (!channel.isOwner) channelTopBarActions { onChannelFeedAction(scope, context, channel.id, onBack) }
}

/** Copies the channel's link. */
fun onChannelAction(link: String, channel: Channel, context: Context, scope: CoroutineScope, snackbarHostState: SnackbarHostState) {
    // The clip is labelled with the channel name and carries the link as plain text.
    context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(channel.name, link))
    // showLinkCopiedSnackbar is launched in the scope because showing a snackbar suspends until it
    // is dismissed.
    scope.launch { showLinkCopiedSnackbar(snackbarHostState) }
}

/** Unsubscribes and goes back. */
fun onChannelFeedAction(scope: CoroutineScope, context: Context, channelId: String, onBack: () -> Unit) {
    // The whole unsubscribe call, including whatever it does with onBack, runs on Dispatchers.IO
    // rather than the main thread.
    scope.launch(Dispatchers.IO) { unsubscribeFromChannel(context, channelId, onBack) }
}

@Composable
fun snackbarHostContent(snackbarHostState: SnackbarHostState) = SnackbarHost(snackbarHostState)

@Composable
fun channelFeedBody(listState: LazyListState, channel: Channel, posts: MutableState<List<ChannelPost>>, padding: PaddingValues) {
    Column(Modifier.fillMaxSize().background(FeedBg).padding(padding)) {
        // The owner sees the invite code and link pinned above the list.
        if (channel.isOwner) channelLinkDetails(channel.linkData)
        // The empty-feed hint sits above the LazyColumn in the same Column; the list is still
        // composed and takes the remaining space.
        if (posts.value.isEmpty()) Text("Пока нет постов", Modifier.padding(24.dp), color = TextSecondaryS, fontFamily = jetBrainsMono)
        LazyColumn(Modifier.fillMaxSize(), state = listState) { channelPostItems(posts, channel, this) }
    }
}

fun channelPostItems(posts: MutableState<List<ChannelPost>>, channel: Channel, lazyListScope: LazyListScope) {
    // Keying items by post id keeps each item's remembered bitmap tied to its post when the list
    // is replaced. Ids must be unique, because LazyColumn throws on a duplicate key.
    lazyListScope.items(posts.value, key = { channelPostKey(it) }) { ChannelPostItem(it, channel.name, channel.avatar) }
}

fun channelPostKey(post: ChannelPost): Any = post.id

@Composable
fun ChannelPostItem(post: ChannelPost, channelName: String, avatar: String) {
    val context = LocalContext.current
    // The image is loaded once per post id and reused across recompositions; a null bitmap leaves
    // the card without an image.
    val bitmap = remember(post.id) { ChannelManager.loadImage(context, post) }
    // Gives day.month.year hour:minute in the device locale and time zone; remembering it avoids a
    // new formatter on every recomposition.
    val format = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()) }
    Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), colors = CardDefaults.cardColors(containerColor = PostBg)) {
        Column(Modifier.padding(12.dp)) { channelPostContent(post, bitmap, channelName, avatar, format, this) }
    }
}

@Composable
fun updateChannelPostItem(post: ChannelPost, channelName: String, avatar: String, changedFlags: Int) = ChannelPostItem(post, channelName, avatar)

@Composable
fun channelPostContent(post: ChannelPost, bitmap: Bitmap?, channelName: String, avatar: String, format: SimpleDateFormat, columnScope: ColumnScope) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(avatar, fontSize = 18.sp)
        Spacer(Modifier.width(8.dp))
        Text(channelName, color = Accent, fontWeight = FontWeight.Bold, fontFamily = jetBrainsMono)
    }
    bitmap?.let { Image(it.asImageBitmap(), contentDescription = "Изображение", modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) }
    if (post.text.isNotEmpty()) Text(post.text, color = TextPrimaryS, fontFamily = jetBrainsMono)
    // Modifier.align(Alignment.End) is only available in ColumnScope, so the Card's column scope
    // is entered here to right-align the timestamp.
    with(columnScope) {
        Text(format.format(Date(post.timestamp)), Modifier.align(Alignment.End), color = TextSecondaryS, fontSize = 11.sp, fontFamily = jetBrainsMono)
    }
}

@Composable
fun channelComposeBar(
    channel: Channel, launcher: AttachmentSource<String, Uri?>, context: Context, channelId: String, scope: CoroutineScope,
    posts: MutableState<List<ChannelPost>>, text: String, postText: MutableState<String>,
) {
    // Non-owners get no bottom bar, so they cannot post.
    if (channel.isOwner) postComposer(launcher, context, channelId, scope, posts, text, postText)
}

@Composable
fun postComposer(
    launcher: AttachmentSource<String, Uri?>, context: Context, channelId: String, scope: CoroutineScope,
    posts: MutableState<List<ChannelPost>>, text: String, postText: MutableState<String>,
) {
    Row(Modifier.fillMaxWidth().background(BarBg).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { launcher.launch("image/*") }) { renderAttachIcon() }
        OutlinedTextField(text, { updateInputText(postText, it) }, Modifier.weight(1f), placeholder = { renderMessagePlaceholder() })
        // text is the draft as of this composition, which matches postText.value because typing
        // triggers a recomposition.
        IconButton(onClick = { sendPost(context, text, channelId, scope, posts, postText) }) { renderSendIcon() }
    }
}

fun updateInputText(postText: MutableState<String>, text: String) {
    postText.value = text
}

/**
 * Both steps run on the IO dispatcher, and the post is added locally before publishChannelPost is
 * called; the block returns publishChannelPost's result.
 */
private suspend fun publish(context: Context, post: ChannelPost, posts: MutableState<List<ChannelPost>>) = withContext(Dispatchers.IO) {
    addPostToChannel(context, post, post.channelId, posts)
    publishChannelPost(context, post)
}

/** Posts a text to the channel. */
fun sendPost(context: Context, text: String, channelId: String, scope: CoroutineScope, posts: MutableState<List<ChannelPost>>, postText: MutableState<String>) {
    // A blank draft such as "   " returns without clearing anything; otherwise the text is
    // trimmed, so "  hi " is posted as "hi".
    if (text.isBlank()) return
    scope.launch {
        // The draft is cleared before the IO work starts, so the input field empties at once, even
        // while publishing is still in progress.
        clearPostText(postText)
        publish(context, ChannelPost(UUID.randomUUID().toString(), channelId, text.trim()), posts)
    }
}

/** Posts the picked image, with the text typed so far as its caption. */
fun sendImagePost(
    scope: CoroutineScope, context: Context, channelId: String, text: String, posts: MutableState<List<ChannelPost>>,
    postText: MutableState<String>, snackbarHostState: SnackbarHostState, uri: Uri?,
) {
    // A null uri means the picker was closed without choosing anything.
    uri ?: return
    scope.launch {
        val post = withContext(Dispatchers.IO) {
            // runCatching turns any failure into a null post, including a missing input stream
            // (the !! throws), a read error, or an exception from saveImage. The new post id is
            // also the key the image is saved under, and saveImage's result goes into the post.
            runCatching {
                val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                val id = UUID.randomUUID().toString()
                ChannelPost(id, channelId, text.trim(), ChannelManager.saveImage(context, id, bytes))
            }.getOrNull()
        }
        // On failure the draft text is kept and nothing is published.
        if (post == null) {
            snackbarHostState.showSnackbar("Не удалось загрузить изображение")
            return@launch
        }
        // The caption was trimmed when the post was built, so a blank caption becomes empty and
        // the card shows no text line.
        clearPostText(postText)
        publish(context, post, posts)
    }
}

@Composable
fun channelLinkContent(linkData: ChannelManager.ChannelLinkData) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(linkData.channelAvatar, fontSize = 28.sp)
        Spacer(Modifier.width(12.dp))
        Text(linkData.channelName, color = Color.White, fontWeight = FontWeight.Bold, fontFamily = jetBrainsMono)
    }
}

/** The channel's invite code and link, for the owner to hand out. */
@Composable
fun channelLinkDetails(linkData: ChannelManager.ChannelLinkData) {
    // SelectionContainer lets the owner select and copy the code and link by hand.
    SelectionContainer {
        Column(Modifier.fillMaxWidth().background(PostBg).padding(12.dp)) {
            Text("Инвайт-код: ${linkData.code}", color = TextSecondaryS, fontSize = 11.sp, fontFamily = jetBrainsMono)
            Text(linkData.link, color = Accent, fontSize = 11.sp, fontFamily = jetBrainsMono)
        }
    }
}

/** Asks before subscribing to a channel that is not stored yet. */
@Composable
fun ChannelSubscribePrompt(linkData: ChannelManager.ChannelLinkData, onSubscribe: () -> Unit, onCancel: () -> Unit) {
    // Tapping outside the dialog and pressing the cancel button both call onCancel.
    AlertDialog(
        onDismissRequest = onCancel,
        containerColor = BarBg,
        title = { renderSubscribePrompt() },
        text = { channelLinkContent(linkData) },
        confirmButton = { Button(onClick = onSubscribe) { renderSubscribeButton() } },
        dismissButton = { TextButton(onClick = onCancel) { with(ComposableSingletonsChatsScreen) { CancelSubscribeDimmed() } } },
    )
}

@Composable
fun updateChannelLinkCard(linkData: ChannelManager.ChannelLinkData, onSubscribe: () -> Unit, onCancel: () -> Unit, changedFlags: Int) =
    ChannelSubscribePrompt(linkData, onSubscribe, onCancel)
