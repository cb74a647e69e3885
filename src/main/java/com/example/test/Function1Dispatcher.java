/*
 * Selects one of thirty single-argument functions by number. Most cases cast the argument and
 * delegate to a mapper on a screen or helper class, many of them formatting one Byte. The last
 * four test a Character and return a boxed Boolean.
 */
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
     * Values 0 to 28 name cases; any other value reaches the digit test, which then requires a
     * Character argument.
     */
    public final int functionType;

    public Function1Dispatcher(int functionType) {
        this.functionType = functionType;
    }

    /**
     * Each case casts value to the type its target expects, so an argument of the wrong type throws
     * ClassCastException. A null argument passes the cast unchanged.
     */
    @Override
    public final Object invoke(Object value) {
        switch (this.functionType) {
            case 0:
                return ActiveCallScreenKt.mapEntry((Map.Entry) value);
            case 1:
                return ActiveCallScreenKt.createView((Context) value);
            case 2:
                return ActiveCallScreenKt.disposableEffect((DisposableEffectScope) value);
            case 3:
                return ChannelFeedScreenKt.channelPostKey((ChannelPost) value);
            case 4:
                // Cases 4, 6, 7 and 12 call functions without a result and return Unit.
                ChatScreenKt.drawChatCanvas((DrawScope) value); return kotlin.Unit.INSTANCE;
            case 5:
                return ChatScreenKt.formatChatByte((Byte) value);
            case 6:
                ChatsScreenKt.ignoreText((String) value); return kotlin.Unit.INSTANCE;
            case 7:
                ChatsScreenKt.ignoreName((String) value); return kotlin.Unit.INSTANCE;
            case 8:
                // Cases 8, 19 and 21 all call CryptoManager.formatByte, so they behave
                // identically.
                return CryptoManager.formatByte((Byte) value);
            case 9:
                return CryptoManager.formatDigestByte((Byte) value);
            case 10:
                return CryptoManager.formatKeyByte((Byte) value);
            case 11:
                return EmojiFingerprintKt.toFingerprintEmoji((String) value);
            case 12:
                GroupChatScreenKt.drawGroupChatCanvas((DrawScope) value); return kotlin.Unit.INSTANCE;
            case 13:
                return GroupChatScreenKt.groupMessageKey((GroupMessage) value);
            case 14:
                return InviteCodeManager.formatCodeByte((Byte) value);
            case 15:
                return InviteCodeManager.formatInviteByte((Byte) value);
            case 16:
                return MainActivity.mapServiceName((String) value);
            case 17:
                return MainActivity.mapAccessibilityService((AccessibilityServiceInfo) value);
            case 18:
                return MainActivity.mapComponentName((ComponentName) value);
            case 19:
                return CryptoManager.formatByte((Byte) value);
            case 20:
                return MessengerService.formatPair((Pair) value);
            case 21:
                return CryptoManager.formatByte((Byte) value);
            case 22:
                return UserStorage.formatStorageByte((Byte) value);
            case 23:
                return VerifyKeyScreenKt.byteToHex((Byte) value);
            case 24:
                return VerifyKeyScreenKt.byteToHexString((Byte) value);
            case 25:
                return VerifyKeyScreenKt.emojiForByte((Byte) value);
            case 26:
                // Cases 26 to 28 and the default unbox the Character to compare it, so a null
                // argument throws NullPointerException here, unlike the cases that only cast and
                // delegate.
                return (Character) value == '-';
            case 27:
                // Matches T in either case: 'T' and 't' give true, 'x' gives false.
                return (Character) value == 'T' || (Character) value == 't';
            case 28:
                return (Character) value == ':';
            default:
                // Inclusive check on the range '0' to '9': '0' and '9' give true, while Unicode
                // digits outside that range, such as full-width ones, give false.
                return (Character) value >= '0' && (Character) value <= '9';
        }
    }
}
