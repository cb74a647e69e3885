/*
 * One-argument handler bound to one MutableState, whose kind picks which setter receives the state
 * and the incoming value. It serves change callbacks on the backup, channel feed, chat, chat
 * connection, chats, create-group, group-info, login, profile, register and servers screens. Every
 * branch except kind 5 casts the value to String; kind 5 expects a Boolean and unboxes it for
 * ChatScreenConnection.setOnlineStatus. Each branch returns Unit, and values outside 0 to 24 reach
 * ServersScreenKt.updatePort.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class StringValueHandler implements Function1 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final MutableState state;

    /**
     * For example, new StringValueHandler(state, 20) passes each incoming value to
     * RegisterScreenKt.setUsername(state, value).
     */
    public StringValueHandler(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The value is cast inside each branch rather than once before the switch, because kind 5
        // needs a Boolean where the rest need a String.
        switch (this.kind) {
            case 0:
                BackupScreenKt.updateImportText(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 1:
                BackupScreenKt.updateExportPassword(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 2:
                BackupScreenKt.updateConfirmPassword(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 3:
                ChannelFeedScreenKt.updateInputText(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 4:
                ChatScreenKt.setInputText(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 5:
                // A null value throws NullPointerException on unboxing here, whereas the String
                // branches pass a null through their cast unchanged.
                ChatScreenConnection.setOnlineStatus(this.state, ((Boolean) value).booleanValue()); return kotlin.Unit.INSTANCE;
            case 6:
                ChatScreenConnection.markTorDisconnected(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 7:
                ChatsScreenKt.setContactLink(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 8:
                ChatsScreenKt.setChannelCode(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 9:
                ChatsScreenKt.setChannelName(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 10:
                ChatsScreenKt.setChannelDescription(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 11:
                ChatsScreenKt.setChannelCodeInput(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 12:
                CreateGroupScreenKt.updateGroupName(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 13:
                ChatScreenKt.setInputText(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 14:
                GroupInfoScreenKt.updateInviteCode(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 15:
                GroupInfoScreenKt.updateDescriptionText(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 16:
                LoginScreenKt.setPasswordText(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 17:
                ProfileScreenKt.setPanicPasswordInput(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 18:
                RegisterScreenKt.setImportPassword(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 19:
                RegisterScreenKt.setImportText(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 20:
                RegisterScreenKt.setUsername(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 21:
                RegisterScreenKt.setPassword(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 22:
                RegisterScreenKt.setConfirmPassword(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 23:
                ServersScreenKt.updateName(this.state, (String) value); return kotlin.Unit.INSTANCE;
            case 24:
                ServersScreenKt.updateHost(this.state, (String) value); return kotlin.Unit.INSTANCE;
            default:
                ServersScreenKt.updatePort(this.state, (String) value); return kotlin.Unit.INSTANCE;
        }
    }
}
