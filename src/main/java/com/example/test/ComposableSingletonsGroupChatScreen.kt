/*
 * Holds ready-made composable lambdas, each created once in a top-level val so the same instance
 * can be passed wherever a slot of that type is needed. Each val does one thing: it calls a
 * private composable that draws a text label or an icon, or draws nothing. The labels share the
 * jetBrainsMono font family from the same package. The vals typed with a RowScope receiver fit
 * slots whose content is laid out in a row, and the rest take no receiver.
 */
package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Three of these no-receiver vals call empty composables, so a slot can be filled without drawing
 * anything.
 */
internal val `emptyBlockLambda`: @Composable () -> Unit = { emptyBlock() }
internal val `emptyPlaceholderLambda`: @Composable () -> Unit = { emptyPlaceholder() }
internal val `emptySpacerLambda`: @Composable () -> Unit = { emptySpacer() }
internal val `backIconLambda`: @Composable () -> Unit = { backIcon() }
internal val `moreIconLambda`: @Composable () -> Unit = { moreIcon() }
internal val `phoneIconLambda`: @Composable () -> Unit = { phoneIcon() }
internal val `videoIconLambda`: @Composable () -> Unit = { videoIcon() }
internal val `attachIconLambda`: @Composable () -> Unit = { attachIcon() }
internal val `attachLabelLambda`: @Composable () -> Unit = { attachLabel() }
internal val `chooseReactionLabelLambda`: @Composable () -> Unit = { chooseReactionLabel() }
/**
 * From here on, each val runs with a RowScope receiver, but the labels it calls never use that
 * receiver.
 */
internal val `editButtonLabelLambda`: @Composable RowScope.() -> Unit = { editButtonLabel() }
internal val `cancelButtonLabelLambda`: @Composable RowScope.() -> Unit = { cancelButtonLabel() }
internal val `deleteForAllLabelLambda`: @Composable RowScope.() -> Unit = { deleteForAllLabel() }
internal val `deleteForSelfLabelLambda`: @Composable RowScope.() -> Unit = { deleteForSelfLabel() }
internal val `reactionLabelLambda`: @Composable RowScope.() -> Unit = { reactionLabel() }
internal val `replyLabelLambda`: @Composable RowScope.() -> Unit = { replyLabel() }
internal val `copyLabelLambda`: @Composable RowScope.() -> Unit = { copyLabel() }
internal val `photoLabelLambda`: @Composable RowScope.() -> Unit = { photoLabel() }
internal val `fileLabelLambda`: @Composable RowScope.() -> Unit = { fileLabel() }
internal val `locationLabelLambda`: @Composable RowScope.() -> Unit = { locationLabel() }

/**
 * Draws nothing. emptyPlaceholder and emptySpacer have the same empty body, so all three render
 * the same way.
 */
@Composable
private fun emptyBlock() {

}

@Composable
private fun editButtonLabel() {
    // Uses white text at 16 sp in jetBrainsMono, as the reaction, reply and copy labels do. Only
    // the text differs among them.
    Text(
        text = "✏️  Редактировать",
        color = Color.White,
        fontFamily = jetBrainsMono,
        fontSize = 16.sp
    )
}

@Composable
private fun cancelButtonLabel() {
    // Smaller and gray at 12 sp, set apart from the white 16 sp labels.
    Text("Отмена", color = Color.Gray, fontSize = 12.sp, fontFamily = jetBrainsMono)
}

@Composable
private fun deleteForAllLabel() {
    // The two delete labels differ only in their text and in their own color constants. Every
    // other colored label is white or gray.
    Text(
        text = "🗑  Удалить у всех",
        color = Color(0xFFFF4444),
        fontFamily = jetBrainsMono,
        fontSize = 16.sp
    )
}

@Composable
private fun deleteForSelfLabel() {
    Text(
        text = "🗑  Удалить у себя",
        color = Color(0xFFFF6B6B),
        fontFamily = jetBrainsMono,
        fontSize = 16.sp
    )
}

@Composable
private fun reactionLabel() {
    Text(
        text = "😊  Реакция",
        color = Color.White,
        fontFamily = jetBrainsMono,
        fontSize = 16.sp
    )
}

@Composable
private fun replyLabel() {
    Text(
        text = "↩️  Ответить",
        color = Color.White,
        fontFamily = jetBrainsMono,
        fontSize = 16.sp
    )
}

@Composable
private fun copyLabel() {
    Text(
        text = "📋  Копировать",
        color = Color.White,
        fontFamily = jetBrainsMono,
        fontSize = 16.sp
    )
}

@Composable
private fun emptyPlaceholder() {

}

@Composable
private fun phoneIcon() {
    // No font family is set, so this emoji and the video emoji use the default text font at 20 sp.
    Text(text = "📞", fontSize = 20.sp)
}

@Composable
private fun videoIcon() {
    Text(text = "🎥", fontSize = 20.sp)
}

@Composable
private fun moreIcon() {
    // contentDescription gives accessibility services a name to read for the icon, and the white
    // tint matches the back icon.
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = "Инфо",
        tint = Color.White
    )
}

@Composable
private fun emptySpacer() {

}

@Composable
private fun chooseReactionLabel() {
    // Sets no fontSize, so the default text size from the surrounding theme applies.
    Text("Выбери реакцию", color = Color.White, fontFamily = jetBrainsMono)
}

@Composable
private fun attachIcon() {
    // The emoji is drawn as text at 24 sp, larger than the 20 sp phone and video icons.
    Text("📎", fontSize = 24.sp)
}

@Composable
private fun attachLabel() {
    Text("Прикрепить", color = Color.White, fontFamily = jetBrainsMono, fontSize = 20.sp)
}

@Composable
private fun photoLabel() {
    // The photo, file and location labels all use 18 sp, which sits between the 16 sp labels and
    // the 20 sp attach label.
    Text("📷 Фото (скоро)", color = Color.White, fontFamily = jetBrainsMono, fontSize = 18.sp)
}

@Composable
private fun fileLabel() {
    Text("📄 Файл (скоро)", color = Color.White, fontFamily = jetBrainsMono, fontSize = 18.sp)
}

@Composable
private fun locationLabel() {
    Text("📍 Геопозиция", color = Color.White, fontFamily = jetBrainsMono, fontSize = 18.sp)
}

@Composable
private fun backIcon() {
    // The auto-mirrored arrow flips its direction in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад",
        tint = Color.White
    )
}
