/*
 * Deletes the stored conversation with one contact and the image, audio and other files its
 * messages point to. It then removes that contact from the shown chat list and clears the pending
 * delete target on the main thread.
 */
package com.example.test

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteChatAction(
    private val context: Context,
    private val target: ChatItem.Contact,
    private val chatItems: MutableState<List<ChatItem>>,
    private val deleteTarget: MutableState<ChatItem.Contact?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
val userId = UserStorage.getUserId(context)
                            val message = ChatStorage.loadMessages(context, userId, target.userId)
                            // Paths are gathered from the loaded messages before deleteChat runs.
                            // Null paths are skipped, so a text-only message adds nothing.
                            val fileToDelete = buildList {
                                for (item in message) {
                                    addAll(listOfNotNull(item.imagePath, item.audioPath, item.filePath))
                                }
                            }
                            ChatStorage.deleteChat(context, userId, target.userId)
                            for (path in fileToDelete) {
                                val file = java.io.File(path)
                                // A path whose file is already gone is skipped.
                                if (file.exists()) {
                                    file.delete()
                                }
                            }

                        withContext(Dispatchers.Main) {
// Compose state is written on Dispatchers.Main. Every Contact entry with the target's userId is
// removed, and items of other kinds stay.
chatItems.value = chatItems.value.filterNot {
                                it is ChatItem.Contact && it.userId == target.userId
                            }
                            deleteTarget.value = null
                        }
    }
}
