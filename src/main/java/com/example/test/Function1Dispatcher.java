package com.example.test;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/** Single-argument lambda; functionType selects which function is invoked. */
public final class Function1Dispatcher implements Function1 {
    /**
     * Chooses the branch in invoke. Values 0 to 28 each have their own case, and every other
     * value, including negatives, falls through to the default branch.
     */
    public final int functionType;

    public Function1Dispatcher(int functionType) {
        this.functionType = functionType;
    }

    /**
     * Each case casts p1 to the type its target expects, so an argument of the wrong type throws
     * ClassCastException. A null argument passes the cast unchanged.
     */
    @Override
    public final Object invoke(Object p1) {
        switch (this.functionType) {
            case 0:
                return ActiveCallScreenKt.mapEntry((Map.Entry) p1);
            case 1:
                return ActiveCallScreenKt.createView((Context) p1);
            case 2:
                return ActiveCallScreenKt.disposableEffect((DisposableEffectScope) p1);
            case 3:
                return ChannelFeedScreenKt.channelPostKey((ChannelPost) p1);
            case 4:
                return ChatScreenKt.drawChatCanvas((DrawScope) p1);
            case 5:
                return ChatScreenKt.formatChatByte((Byte) p1);
            case 6:
                return ChatsScreenKt.ignoreText((String) p1);
            case 7:
                return ChatsScreenKt.ignoreName((String) p1);
            case 8:
                return CryptoManager.formatByte((Byte) p1);
            case 9:
                return CryptoManager.formatDigestByte((Byte) p1);
            case 10:
                return CryptoManager.formatKeyByte((Byte) p1);
            case 11:
                return EmojiFingerprintKt.toFingerprintEmoji((String) p1);
            case 12:
                return GroupChatScreenKt.drawGroupChatCanvas((DrawScope) p1);
            case 13:
                return GroupChatScreenKt.groupMessageKey((GroupMessage) p1);
            case 14:
                return InviteCodeManager.formatCodeByte((Byte) p1);
            case 15:
                return InviteCodeManager.formatInviteByte((Byte) p1);
            case 16:
                return MainActivity.mapServiceName((String) p1);
            case 17:
                return MainActivity.mapAccessibilityService((AccessibilityServiceInfo) p1);
            case 18:
                return MainActivity.mapComponentName((ComponentName) p1);
            case 19:
                return CryptoManager.formatByte((Byte) p1);
            case 20:
                return MessengerService.formatPair((Pair) p1);
            case 21:
                return CryptoManager.formatByte((Byte) p1);
            case 22:
                return UserStorage.formatStorageByte((Byte) p1);
            case 23:
                return VerifyKeyScreenKt.byteToHex((Byte) p1);
            case 24:
                return VerifyKeyScreenKt.byteToHexString((Byte) p1);
            case 25:
                return VerifyKeyScreenKt.emojiForByte((Byte) p1);
            // Cases 26 to 28 and the default take a Character, unlike the Byte, String and scope
            // cases above.
            case 26:
                return (Character) p1 == '-';
            case 27:
                return (Character) p1 == 'T' || (Character) p1 == 't';
            case 28:
                return (Character) p1 == ':';
            // Any functionType outside 0 to 28 lands here rather than throwing.
            default:
                return (Character) p1 >= '0' && (Character) p1 <= '9';
        }
    }
}
