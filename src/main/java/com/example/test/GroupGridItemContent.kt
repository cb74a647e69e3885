/*
 * Draws one emoji cell of a lazy grid as a 40 dp clickable box with the emoji centered at 24 sp.
 * Tapping it runs an EmojiSelectAction, which saves the emoji to the group and closes the picker
 * dialog through the shared state holders.
 */
package com.example.test

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class GroupGridItemContent(
    private val items: List<String>,
    private val context: Context,
    private val groupState: MutableState<Group>,
    private val showEmojiPickerDialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val emoji = items[index]
        Box(
            modifier = Modifier
                .size(40.dp)
                .clickable(onClick = EmojiSelectAction(emoji, context, groupState, showEmojiPickerDialogState)),
            contentAlignment = Alignment.Center
        ) {
            Text(text = emoji, fontSize = 24.sp)
        }
    }
}
