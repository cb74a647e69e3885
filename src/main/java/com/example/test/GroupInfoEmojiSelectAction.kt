/*
 * Applies a chosen emoji to a group: it copies the group with the new emoji, persists it,
 * publishes it to state, then closes the picker.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState

internal class EmojiSelectAction(
    private val emoji: String,
    private val context: Context,
    private val groupState: MutableState<Group>,
    private val showEmojiPickerDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val updated = groupState.value.copy(emoji = emoji)
        // If saving throws, the state and the dialog are left unchanged.
        GroupManager.saveGroup(context, updated)
        groupState.value = updated
        showEmojiPickerDialogState.value = false
    }
}
