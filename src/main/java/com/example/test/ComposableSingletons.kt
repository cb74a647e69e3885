/*
 * Provides fixed, reusable composables for the chat screen: captions, menu entries, icons, a red
 * warning about a changed encryption key, and several empty slots. Each entry pairs an internal
 * field built with the Compose runtime's composableLambdaInstance with a public @Composable
 * function of the same stem. The public function renders by calling its private ...Content
 * function directly. Every entry whose function takes a RowScope wraps a ChatsScreenLambdaGroupB
 * instance, and every other entry wraps a ChatsScreenLambdaGroupA instance. No entry holds mutable
 * state or needs calls in any order, so each function can be called on its own from any
 * composition.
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
 * Holds nothing itself; it only namespaces ChatScreenLabels, so callers reach every entry as
 * ComposableSingletons.ChatScreenLabels.
 */
object ComposableSingletons {
    // Shared composable lambda instances for the chat screen, keyed for recomposition.
    object ChatScreenLabels {
        /**
         * Created once, when ChatScreenLabels is first accessed, and reused afterwards.
         * composableLambdaInstance takes a fixed key, a tracking flag (false here) and the block,
         * which is a ChatsScreenLambdaGroupA instance. No two keys in this object are equal.
         * Within each group no two fields pass the same integer: A uses each of 10 through 27
         * once, and B uses each of 9 through 21 once.
         */
        internal val videoCallLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1818000153, false, ChatsScreenLambdaGroupA(24))
        /**
         * The wrapper does not go through videoCallLabelLambda; it calls videoCallLabelContent
         * directly. Changing the text or style therefore means editing the private content
         * function further down. The same holds for every pair below.
         */
        @Composable
        fun videoCallLabel() = videoCallLabelContent()

        internal val closeGlyphLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(1374547465, false, ChatsScreenLambdaGroupA(12))
        @Composable
        fun closeGlyph() = closeGlyphContent()

        internal val emptyChatSlotLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(813545788, false, ChatsScreenLambdaGroupA(16))
        @Composable
        fun emptyChatSlot() = emptyChatSlotContent()

        internal val verificationLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(1022641862, false, ChatsScreenLambdaGroupA(25))
        @Composable
        fun verificationLabel() = verificationLabelContent()

        internal val encryptionKeyChangedTextLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(1030916546, false, ChatsScreenLambdaGroupA(19))
        @Composable
        fun encryptionKeyChangedText() = encryptionKeyChangedTextContent()

        internal val emptyActionSlotLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-921823895, false, ChatsScreenLambdaGroupA(14))
        @Composable
        fun emptyActionSlot() = emptyActionSlotContent()

        /**
         * This is the first entry whose wrapper takes a RowScope. Like every RowScope entry, it
         * wraps ChatsScreenLambdaGroupB rather than ChatsScreenLambdaGroupA.
         */
        internal val leaveChatLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-204728644, false, ChatsScreenLambdaGroupB(10))
        /**
         * The scope is handed straight through to leaveChatLabelContent, so a caller inside a
         * Row's content lambda can pass its receiver.
         */
        @Composable
        fun leaveChatLabel(scope: RowScope) = leaveChatLabelContent(scope)

        internal val photoLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(443533169, false, ChatsScreenLambdaGroupB(12))
        @Composable
        fun photoLabel(
            scope: RowScope,
        ) = photoLabelContent(scope)

        internal val audioCallLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-116207298, false, ChatsScreenLambdaGroupA(23))
        @Composable
        fun audioCallLabel() = audioCallLabelContent()

        internal val cancelLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1174321878, false, ChatsScreenLambdaGroupB(11))
        @Composable
        fun cancelLabel(scope: RowScope) = cancelLabelContent(scope)

        internal val reactionItemLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-927659726, false, ChatsScreenLambdaGroupB(18))
        /**
         * Takes the RowScope under the name i and passes it on to reactionItemContent, the same
         * way the other RowScope wrappers pass theirs.
         */
        @Composable
        fun reactionItem(i: RowScope) = reactionItemContent(i)

        internal val disappearingMessagesLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-338746310, false, ChatsScreenLambdaGroupA(11))
        @Composable
        fun disappearingMessagesLabel() = disappearingMessagesLabelContent()

        internal val fileLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-254847270, false, ChatsScreenLambdaGroupB(13))

        @Composable
        fun fileLabel(scope: RowScope) = fileLabelContent(scope)

        internal val contactVerificationLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-771462338, false, ChatsScreenLambdaGroupA(18))
        @Composable
        fun contactVerificationLabel() = contactVerificationLabelContent()

        internal val pickReactionLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1304309127, false, ChatsScreenLambdaGroupA(27))
        @Composable
        fun pickReactionLabel() = pickReactionLabelContent()

        internal val deleteForEveryoneLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-2061483792, false, ChatsScreenLambdaGroupB(21))

        @Composable
        fun deleteForEveryoneLabel(scope: RowScope) =
            deleteForEveryoneLabelContent(scope)

        internal val editLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1494571759, false, ChatsScreenLambdaGroupB(19))

        @Composable
        fun editLabel(scope: RowScope) = editLabelContent(scope)

        internal val copyLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1551172215, false, ChatsScreenLambdaGroupB(17))
        @Composable
        fun copyLabel(scope: RowScope) = copyLabelContent(scope)

        internal val replyLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1395763388, false, ChatsScreenLambdaGroupB(16))
        @Composable
        fun replyLabel(
            scope: RowScope,
        ) = replyLabelContent(scope)

        internal val verifiedConfirmLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-113418438, false, ChatsScreenLambdaGroupB(9))
        @Composable
        fun verifiedConfirmLabel(scope: RowScope) =
            verifiedConfirmLabelContent(scope)

        internal val backIconLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(1006785583, false, ChatsScreenLambdaGroupA(20))
        @Composable
        fun backIcon() = backIconContent()

        internal val emptySectionSlotLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1550295874, false, ChatsScreenLambdaGroupA(10))
        @Composable
        fun emptySectionSlot() = emptySectionSlotContent()

        internal val timerIconLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(778891511, false, ChatsScreenLambdaGroupA(21))
        @Composable
        fun timerIcon() = timerIconContent()

        internal val attachIconLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(401265075, false, ChatsScreenLambdaGroupA(13))
        @Composable
        fun attachIcon() = attachIconContent()

        internal val warningHeaderLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1070911999, false, ChatsScreenLambdaGroupA(17))
        @Composable
        fun warningHeader() = warningHeaderContent()

        internal val locationLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(458350649, false, ChatsScreenLambdaGroupB(14))
        @Composable
        fun locationLabel(scope: RowScope) = locationLabelContent(scope)

        internal val deleteForSelfLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-1903632339, false, ChatsScreenLambdaGroupB(20))
        @Composable
        fun deleteForSelfLabel(scope: RowScope) =
            deleteForSelfLabelContent(scope)

        internal val menuIconLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(828453702, false, ChatsScreenLambdaGroupA(22))
        @Composable
        fun menuIcon() = menuIconContent()

        internal val emptyDividerSlotLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(1779108605, false, ChatsScreenLambdaGroupA(26))
        @Composable
        fun emptyDividerSlot() = emptyDividerSlotContent()

        internal val closeLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(1610123941, false, ChatsScreenLambdaGroupB(15))
        @Composable
        fun closeLabel(scope: RowScope) = closeLabelContent(scope)

        internal val attachLabelLambda =
            androidx.compose.runtime.internal.composableLambdaInstance(-179006747, false, ChatsScreenLambdaGroupA(15))
        @Composable
        fun attachLabel() = attachLabelContent()

        /**
         * Sets no fontFamily or fontSize, so both come from the surrounding text style. The
         * leading escape pair is a single character written as a UTF-16 surrogate pair.
         */
        @Composable
        private fun contactVerificationLabelContent() {
            Text(
                text = "\uD83D\uDD10 Верификация контакта",
                color = Color.White
            )
        }

        /**
         * Uses the same style as the audio call and verification captions: white text, the shared
         * jetBrainsMono font family, and an inherited size.
         */
        @Composable
        private fun videoCallLabelContent() {
            Text(
                text = "\uD83C\uDFA5  Видеозвонок",
                color = Color.White,
                fontFamily = jetBrainsMono
            )
        }

        /**
         * Drawn as a gray Text glyph at 14.sp rather than as an Icon, so its size follows the
         * user's font scale.
         */
        @Composable
        private fun closeGlyphContent() {
            Text(
                text = "✕",
                color = Color.Gray,
                fontSize = 14.sp,
            )

        }

        /**
         * Emits nothing, so a slot filled with it shows no content. emptyActionSlot,
         * emptyDividerSlot and emptySectionSlot have the same empty body.
         */
        @Composable
        private fun emptyChatSlotContent() {
        }

        @Composable
        private fun verificationLabelContent() {
            Text(
                text = "\uD83D\uDD10  Верификация",
                color = Color.White,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun encryptionKeyChangedTextContent() {
            // One Text in Color.Red. Each \n starts a new line and each \n\n leaves a blank line.
            // The result is a heading sentence, a line introducing the list, three bullet lines of
            // possible causes, and a closing line asking the user to reach the contact another
            // way.
            Text(
                text = "Ключ шифрования собеседника изменился!\n\nЭто может означать:\n• Переустановку приложения\n• Новое устройство\n• MITM атаку\n\nСвяжитесь с собеседником другим способом!",
                color = Color.Red
            )
        }

        @Composable
        private fun emptyActionSlotContent() {
        }

        @Composable
        private fun leaveChatLabelContent(
            scope: RowScope
        ) {
            // Sets no color, size or font, so all three come from the surrounding text style and
            // content color.
            Text(text = "Выйти из чата")
        }

        /**
         * The photo, file and location entries share this style: white, 18.sp and jetBrainsMono.
         * That is larger than the 16.sp used by the message action entries such as copy, edit and
         * reply.
         */
        @Composable
        private fun photoLabelContent(
            scope: RowScope
        ) {
            Text(
                text = "\uD83D\uDCF7 Фото",
                color = Color.White,
                fontSize = 18.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun audioCallLabelContent() {
            Text(
                text = "\uD83D\uDCDE  Аудиозвонок",
                color = Color.White,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun cancelLabelContent(
            scope: RowScope
        ) {
            // Gray at 12.sp, which is the smallest size set anywhere in this object.
            Text(
                text = "Отмена",
                color = Color.Gray,
                fontSize = 12.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun fileLabelContent(scope: RowScope) {
            Text(
                text = "\uD83D\uDCC4 Файл",
                color = Color.White,
                fontSize = 18.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun pickReactionLabelContent() {
            Text(
                text = "Выбери реакцию",
                color = Color.White,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun menuIconContent() {
            // Icons.Default refers to the filled icon set. The contentDescription string is what
            // accessibility services announce, and the tint is set to white instead of the default
            // content color.
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "Меню",
                tint = Color.White
            )
        }

        @Composable
        private fun emptyDividerSlotContent() {
        }

        @Composable
        private fun locationLabelContent(
            scope: RowScope
        ) {
            Text(
                text = "\uD83D\uDCCD Геопозиция",
                color = Color.White,
                fontSize = 18.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun backIconContent() {
            // ArrowBack comes from the AutoMirrored set, so it flips horizontally in right-to-left
            // layouts. With no tint given, it takes the current content color.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
        }

        @Composable
        private fun deleteForEveryoneLabelContent(
            scope: RowScope
        ) {
            // 0xFFFF4444 is an ARGB value: alpha FF makes it opaque, red is FF, and green and blue
            // are 44 each. Delete-for-self below uses 0xFFFF6B6B, whose green and blue of 6B are
            // higher. As a result, that option shows a lighter red than this one.
            Text(
                text = "\uD83D\uDDD1  Удалить у всех",
                color = Color(0xFFFF4444),
                fontSize = 16.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun attachIconContent() {
            // The attach and timer icons are Text glyphs at 24.sp and 18.sp rather than Icon
            // composables. Their size therefore follows the user's font scale, while the menu and
            // back icons do not.
            Text(text = "\uD83D\uDCCE", fontSize = 24.sp)
        }

        @Composable
        private fun copyLabelContent(
            scope: RowScope
        ) {
            Text(
                text = "\uD83D\uDCCB  Копировать",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun deleteForSelfLabelContent(
            scope: RowScope
        ) {
            Text(
                text = "\uD83D\uDDD1  Удалить у себя",
                color = Color(0xFFFF6B6B),
                fontSize = 16.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun disappearingMessagesLabelContent() {
            Text(
                text = "⏱ Исчезающие сообщения",
                color = Color.White,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun verifiedConfirmLabelContent(
            scope: RowScope
        ) {
            // A confirmation caption with no style arguments, like the leave-chat label and the
            // warning header, so it inherits everything from its surroundings.
            Text(text = "Я проверил(а), всё ОК")
        }

        @Composable
        private fun timerIconContent() {
            Text(text = "⏱", fontSize = 18.sp)
        }

        @Composable
        private fun replyLabelContent(
            scope: RowScope
        ) {
            Text(
                text = "↩️  Ответить",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun reactionItemContent(i: RowScope) {
            Text(
                text = "😊  Реакция",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun editLabelContent(
            scope: RowScope
        ) {
            Text(
                text = "✏️  Редактировать",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = jetBrainsMono
            )
        }

        @Composable
        private fun closeLabelContent(
            scope: RowScope
        ) {
            // Sets only the color to white; size and font are inherited. This differs from the
            // gray 12.sp jetBrainsMono cancel caption.
            Text(text = "Закрыть", color = Color.White)
        }

        @Composable
        private fun warningHeaderContent() {
            // Sets no color, so unlike the red encryption key text, it takes the content color of
            // wherever it is placed.
            Text(text = "⚠️ ВНИМАНИЕ!")
        }

        @Composable
        private fun attachLabelContent() {
            // At 20.sp this is the largest caption here; only the attach icon glyph, at 24.sp, is
            // bigger.
            Text(
                text = "Прикрепить",
                color = Color.White,
                fontSize = 20.sp,
                fontFamily = jetBrainsMono
            )
        }

        /**
         * The last of the four empty bodies. Its wrapper, emptySectionSlot, emits nothing and
         * returns Unit.
         */
        @Composable
        private fun emptySectionSlotContent() {
        }
    }
}
