/*
 * Maps an integer id to one call into the ChatScreenLabels composables, so a caller can pick a
 * composable by number. Group A covers ids 10 to 27 and takes no scope; group B covers ids 9 to 21
 * and passes the caller's RowScope on to each composable. Neither when has an else branch, so an
 * id outside a group's range composes nothing.
 */
package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.example.test.ComposableSingletons.ChatScreenLabels

@Composable
fun ChatScreenLabelsGroupA(id: Int) {
    // The numbers are not shared with group B: id 10 here calls emptySectionSlot, while id 10 in
    // group B calls leaveChatLabel.
    when (id) {
        10 -> ChatScreenLabels.emptySectionSlot()
        11 -> ChatScreenLabels.disappearingMessagesLabel()
        12 -> ChatScreenLabels.closeGlyph()
        13 -> ChatScreenLabels.attachIcon()
        14 -> ChatScreenLabels.emptyActionSlot()
        15 -> ChatScreenLabels.attachLabel()
        16 -> ChatScreenLabels.emptyChatSlot()
        17 -> ChatScreenLabels.warningHeader()
        18 -> ChatScreenLabels.contactVerificationLabel()
        19 -> ChatScreenLabels.encryptionKeyChangedText()
        20 -> ChatScreenLabels.backIcon()
        21 -> ChatScreenLabels.timerIcon()
        22 -> ChatScreenLabels.menuIcon()
        23 -> ChatScreenLabels.audioCallLabel()
        24 -> ChatScreenLabels.videoCallLabel()
        25 -> ChatScreenLabels.verificationLabel()
        26 -> ChatScreenLabels.emptyDividerSlot()
        27 -> ChatScreenLabels.pickReactionLabel()
    }
}

@Composable
fun ChatScreenLabelsGroupB(id: Int, scope: RowScope) {
    // Each branch passes scope through unchanged, so these composables must be called from inside
    // a Row's content.
    when (id) {
        9 -> ChatScreenLabels.verifiedConfirmLabel(scope)
        10 -> ChatScreenLabels.leaveChatLabel(scope)
        11 -> ChatScreenLabels.cancelLabel(scope)
        12 -> ChatScreenLabels.photoLabel(scope)
        13 -> ChatScreenLabels.fileLabel(scope)
        14 -> ChatScreenLabels.locationLabel(scope)
        15 -> ChatScreenLabels.closeLabel(scope)
        16 -> ChatScreenLabels.replyLabel(scope)
        17 -> ChatScreenLabels.copyLabel(scope)
        18 -> ChatScreenLabels.reactionItem(scope)
        19 -> ChatScreenLabels.editLabel(scope)
        20 -> ChatScreenLabels.deleteForSelfLabel(scope)
        21 -> ChatScreenLabels.deleteForEveryoneLabel(scope)
    }
}
