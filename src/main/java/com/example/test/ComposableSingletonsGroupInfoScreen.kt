/*
 * Holds the fixed text and icon pieces of the group information screen as small composables, plus
 * one prebuilt composable lambda instance for each piece that other composables pass into content
 * slots. Each render function draws a Russian label or icon with hard-coded colours, mostly in the
 * jetBrainsMono font family. The lambda values are created once, when the file's top-level
 * properties are initialised, so every caller receives the same instance. That instance keeps a
 * stable identity across recompositions and is not re-allocated.
 */
package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun renderSaveLabel() {
    // Colour literals are ARGB: 0xFF00E5FF has alpha 0xFF (opaque), red 0x00, green 0xE5 and blue
    // 0xFF, and the Add labels reuse the same cyan.
    Text(text = "Сохранить", color = Color(0xFF00E5FF), fontFamily = jetBrainsMono)
}

@Composable
fun renderBackIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = Color.White)
}

/**
 * The RowScope receiver goes unused in the body. It lets the function fill a RowScope content
 * slot, such as a Material3 button's content.
 */
@Composable
fun RowScope.renderEditIcon() {
    Text(text = "✏️", fontSize = 18.sp)
}

@Composable
fun renderMoreIcon() {
    Text(text = "⋮", color = Color.White, fontSize = 20.sp)
}

@Composable
fun renderMakeAdminLabel() {
    Text("Сделать админом")
}

@Composable
fun renderRemoveFromGroupLabel() {
    // Color.Red overrides the menu's default content colour, so only this item shows in red.
    Text("Удалить из группы", color = Color.Red)
}

@Composable
fun RowScope.renderAddIcon() {
    Text(text = "➕", color = Color(0xFF00E5FF), fontSize = 20.sp)
}

@Composable
fun renderChooseAvatarLabel() {
    Text(text = "Выбрать аватар", color = Color.White, fontFamily = jetBrainsMono)
}

@Composable
fun renderDescriptionHint() {
    Text(text = "Описание (до 300 символов)", fontFamily = jetBrainsMono)
}

@Composable
fun renderLeaveConfirmLabel() {
    Text(text = "Покинуть группу?", color = Color.White, fontFamily = jetBrainsMono)
}

@Composable
fun RowScope.renderAddLabel() {
    Text(text = "Добавить", color = Color(0xFF00E5FF), fontFamily = jetBrainsMono)
}

@Composable
fun renderAddMemberLabel() {
    Text(text = "Добавить участника", color = Color.White, fontFamily = jetBrainsMono)
}

@Composable
fun renderInviteCodeLabel() {
    Text(text = "Invite-код", fontFamily = jetBrainsMono)
}

@Composable
fun RowScope.renderLeaveLabel() {
    Text(text = "Выйти", color = Color(0xFFFF6B6B), fontFamily = jetBrainsMono)
}

/**
 * Five functions here render the same cancel text with the same style, and each one backs its own
 * lambda. A change to the cancel text or style has to be made in all five to stay consistent.
 * copy(alpha = 0.6f) replaces the literal's full alpha, so the text draws at 60% opacity.
 */
@Composable
fun RowScope.renderCancelRow() {
    Text(text = "Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
}

@Composable
fun RowScope.renderDeleteLabel() {
    Text(text = "Удалить", color = Color(0xFFFF4444), fontFamily = jetBrainsMono)
}

@Composable
fun RowScope.renderCancelLabel() {
    Text(text = "Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
}

/**
 * Icon, an 8.dp gap and the text are laid out left to right. A null contentDescription marks the
 * icon as decorative for accessibility. The text sets no colour, so it takes the content colour of
 * the enclosing container.
 */
@Composable
fun RowScope.renderLeaveGroupRow() {
    Icon(Icons.Default.ExitToApp, null, tint = Color(0xFFFF6B6B))
    Spacer(modifier = Modifier.width(8.dp))
    Text("Покинуть группу", fontFamily = jetBrainsMono)
}

/**
 * This has the same layout as the leave row, with a different icon and tint.
 */
@Composable
fun RowScope.renderDeleteGroupRow() {
    Icon(Icons.Default.Delete, null, tint = Color(0xFFFF4444))
    Spacer(modifier = Modifier.width(8.dp))
    Text("Удалить группу", fontFamily = jetBrainsMono)
}

@Composable
fun RowScope.renderCancelDialogButton() {
    Text("Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
}

@Composable
fun RowScope.renderCancelDialogRow() {
    Text("Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
}

/**
 * The body is empty, so calling it emits no UI.
 */
@Composable
fun renderEmptyPlaceholder() {
}

@Composable
fun renderGroupDescriptionLabel() {
    Text(text = "Описание группы", color = Color.White, fontFamily = jetBrainsMono)
}

@Composable
fun RowScope.renderCancelButton() {
    Text("Отмена", color = Color(0xFFE0E6FF).copy(alpha = 0.6f), fontFamily = jetBrainsMono)
}

@Composable
fun renderDeleteConfirmLabel() {
    Text(text = "Удалить группу?", color = Color.White, fontFamily = jetBrainsMono)
}

@Composable
fun renderGroupInfoTitle() {
    Text(text = "Информация о группе", color = Color.White, fontFamily = jetBrainsMono)
}

// Shared composable lambda instances, each registered under its fixed group key.
internal val groupInfoTitleLambda = composableLambdaInstance(
    key = -1725506304,
    tracked = false
) @Composable { renderGroupInfoTitle() }

/**
 * Lambdas that take a RowScope parameter pass it on as the receiver of the extension render
 * function, which matches the RowScope.() -> Unit shape of row content slots.
 */
internal val editIconLambda = composableLambdaInstance(
    key = -280610875,
    tracked = false
) @Composable { scope: RowScope -> scope.renderEditIcon() }

internal val addIconLambda = composableLambdaInstance(
    key = 882970310,
    tracked = false
) @Composable { scope: RowScope -> scope.renderAddIcon() }

/**
 * Lambdas without a parameter fit plain () -> Unit slots, such as text or label parameters.
 */
internal val makeAdminLabelLambda = composableLambdaInstance(
    key = -613853621,
    tracked = false
) @Composable { renderMakeAdminLabel() }

internal val removeFromGroupLabelLambda = composableLambdaInstance(
    key = 834334470,
    tracked = false
) @Composable { renderRemoveFromGroupLabel() }

internal val leaveGroupRowLambda = composableLambdaInstance(
    key = -1351904415,
    tracked = false
) @Composable { scope: RowScope -> scope.renderLeaveGroupRow() }

internal val deleteGroupRowLambda = composableLambdaInstance(
    key = -52656168,
    tracked = false
) @Composable { scope: RowScope -> scope.renderDeleteGroupRow() }

internal val addLabelLambda = composableLambdaInstance(
    key = 400528691,
    tracked = false
) @Composable { scope: RowScope -> scope.renderAddLabel() }

internal val cancelLabelLambda = composableLambdaInstance(
    key = -1321473995,
    tracked = false
) @Composable { scope: RowScope -> scope.renderCancelLabel() }

internal val addMemberLabelLambda = composableLambdaInstance(
    key = 1225843770,
    tracked = false
) @Composable { renderAddMemberLabel() }

internal val inviteCodeLabelLambda = composableLambdaInstance(
    key = 244993099,
    tracked = false
) @Composable { renderInviteCodeLabel() }

internal val leaveLabelLambda = composableLambdaInstance(
    key = 2050665490,
    tracked = false
) @Composable { scope: RowScope -> scope.renderLeaveLabel() }

internal val cancelRowLambda = composableLambdaInstance(
    key = 328662804,
    tracked = false
) @Composable { scope: RowScope -> scope.renderCancelRow() }

internal val leaveConfirmLabelLambda = composableLambdaInstance(
    key = -1418986727,
    tracked = false
) @Composable { renderLeaveConfirmLabel() }

internal val cancelDialogButtonLambda = composableLambdaInstance(
    key = 1978799603,
    tracked = false
) @Composable { scope: RowScope -> scope.renderCancelDialogButton() }

internal val chooseAvatarLabelLambda = composableLambdaInstance(
    key = 231150072,
    tracked = false
) @Composable { renderChooseAvatarLabel() }

/**
 * The scope parameter is taken only to fit a RowScope slot; renderSaveLabel is not an extension,
 * so the scope goes unused.
 */
internal val saveLabelLambda = composableLambdaInstance(
    key = 1055971792,
    tracked = false
) @Composable { scope: RowScope -> renderSaveLabel() }

internal val cancelDialogRowLambda = composableLambdaInstance(
    key = -666030894,
    tracked = false
) @Composable { scope: RowScope -> scope.renderCancelDialogRow() }

/**
 * Compose uses each key to identify this lambda's group, so keys should stay fixed and distinct
 * from the other instances here.
 */
internal val groupDescriptionLabelLambda = composableLambdaInstance(
    key = 1881286871,
    tracked = false
) @Composable { renderGroupDescriptionLabel() }

internal val descriptionHintLambda = composableLambdaInstance(
    key = 1396552946,
    tracked = false
) @Composable { renderDescriptionHint() }

internal val deleteLabelLambda = composableLambdaInstance(
    key = -1588858705,
    tracked = false
) @Composable { scope: RowScope -> scope.renderDeleteLabel() }

internal val cancelButtonLambda = composableLambdaInstance(
    key = 984105905,
    tracked = false
) @Composable { scope: RowScope -> scope.renderCancelButton() }

/**
 * With tracked = false, the instance does not record its composition scopes for invalidation. The
 * body reads no state or captured values, so it never needs to recompose on its own.
 */
internal val deleteConfirmLabelLambda = composableLambdaInstance(
    key = -763543626,
    tracked = false
) @Composable { renderDeleteConfirmLabel() }
