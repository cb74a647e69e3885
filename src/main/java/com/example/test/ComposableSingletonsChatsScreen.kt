package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds stateless composables that each emit one fixed label, icon or emoji with hard-coded text,
 * color and size. Nothing here reads or keeps state, so any of them can be called in any order and
 * as often as a screen needs. Callers supply the layout around them.
 */
internal object ComposableSingletonsChatsScreen {

    @Composable
    fun TitleText() {
        // Uses the shared jetBrainsMono font family, like most labels here, so changing that value
        // restyles nearly every text in this object at once.
        Text("Beacon Messenger", color = Color.White, fontFamily = jetBrainsMono)
    }

    @Composable
    fun CreateIcon() {
        // The content description is the spoken label for accessibility services. Dropping it
        // would leave the add icon unnamed to screen readers.
        Icon(Icons.Default.Add, contentDescription = "Создать", tint = Color.White)
    }

    @Composable
    fun QuestionMark() {
        Text("?", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }

    @Composable
    fun PersonEmoji() {
        Text("👤", fontSize = 24.sp)
    }

    @Composable
    fun PlusEmoji() {
        Text("➕", fontSize = 24.sp)
    }

    /**
     * The RowScope receiver is not used in the body. It only means these can be called where a
     * RowScope is in scope, such as the content lambda of a Material3 button.
     */
    @Composable
    fun RowScope.DeleteButtonText() {
        Text("Удалить", color = Color(0xFFFF4444), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.CancelTextDimmed() {
        // copy keeps the red, green and blue channels and replaces only alpha. Here 0.6 × 255 ≈
        // 153, so the color is drawn at about 60 percent opacity to mark cancel as the secondary
        // action.
        Text("Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.AddContactText() {
        // Inside a row, fillMaxWidth takes all the width the row has left. The emoji is part of
        // the string itself, not a separate icon.
        Text("👤 Добавить контакт", modifier = Modifier.fillMaxWidth(), color = Color.White, fontSize = 16.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.CreateGroupText() {
        Text("👥 Создать группу", modifier = Modifier.fillMaxWidth(), color = Color.White, fontSize = 16.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.SubscribeChannelText() {
        Text("📢 Подписаться на канал", modifier = Modifier.fillMaxWidth(), color = Color.White, fontSize = 16.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.CreateChannelText() {
        // This is the only menu entry drawn with the 0xFF00E5FF accent instead of white.
        Text("📡 Создать канал", modifier = Modifier.fillMaxWidth(), color = Color(0xFF00E5FF), fontSize = 16.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.NextText() {
        Text("Далее", color = Color(0xFF00E5FF), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.CancelSubscribeDimmed() {
        // Same text and style as CancelTextDimmed but a separate function, so editing one cancel
        // label does not change the others.
        Text("Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.CreateTextAccent() {
        Text("Создать", color = Color(0xFF00E5FF), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.CancelCreateChannelDimmed() {
        Text("Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.CloseTextDimmed() {
        Text("Закрыть", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.WriteText() {
        Text("Написать", color = Color(0xFF00E5FF), fontFamily = jetBrainsMono)
    }

    @Composable
    fun RowScope.AddTextAccent() {
        // Unlike its neighbours, this label passes no fontFamily, so it uses whatever font the
        // inherited text style provides.
        Text("Добавить", color = Color(0xFF00E5FF))
    }

    @Composable
    fun RowScope.CancelTextDimmedAlt() {
        Text("Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
    }

    @Composable
    fun SupportText() {
        Text("Поддержка", color = Color.White, fontFamily = jetBrainsMono)
    }

    @Composable
    fun AddContactPlain() {
        Text("Добавить контакт", color = Color.White, fontFamily = jetBrainsMono)
    }

    /**
     * Emits no UI at all. Calling it adds nothing visible to the layout.
     */
    @Composable
    fun EmptyPlaceholder() {
        // пустой
    }

    @Composable
    fun ChannelNameLabel() {
        Text("Название канала", fontSize = 12.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun ChannelDescriptionLabel() {
        Text("Описание (необязательно)", fontSize = 12.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun ChannelInviteCodeLabel() {
        Text("Инвайт-код канала", fontSize = 12.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun ChannelLinkText() {
        // Fixed literal text ending in an ellipsis. It builds no link and handles no clicks.
        Text("Ссылка beacon://channel?...", fontSize = 12.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun InviteCodeText() {
        Text("Invite-код", fontFamily = jetBrainsMono)
    }

    @Composable
    fun CreateChannelButtonText() {
        Text("Создать канал", color = Color.White, fontFamily = jetBrainsMono)
    }

    @Composable
    fun SubscribeChannelPlain() {
        Text("Подписаться на канал", color = Color.White, fontFamily = jetBrainsMono)
    }

    @Composable
    fun DeleteChatQuestion() {
        Text("Удалить чат?", color = Color.White, fontFamily = jetBrainsMono)
    }

    @Composable
    fun EditEmoji() {
        // The padding adds 8 dp on each side and 4 dp above and below the emoji, enlarging the
        // area it takes up.
        Text("✏️", modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), fontSize = 14.sp)
    }

    @Composable
    fun HelpText() {
        Text("Если возникли вопросы или проблемы при использовании Beacon, свяжитесь с командой Beacon.", color = Color(0xFFE0E6FF), fontSize = 14.sp, fontFamily = jetBrainsMono)
    }

    @Composable
    fun ChannelTag() {
        // With 10 sp text and only 1 dp of vertical padding, this is the smallest, tightest label
        // here.
        Text(
            text = "канал",
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
            color = Color(0xFF00E5FF),
            fontSize = 10.sp,
            fontFamily = jetBrainsMono,
        )
    }

    @Composable
    fun CreateTextPlain() {
        Text("Создать", color = Color.White, fontFamily = jetBrainsMono)
    }
}
