/*
 * Holds a Context, an untyped argument and a MutableState, and on invoke passes them with its
 * input to one of four chat, create-group or group-chat functions. Kinds 1 and 3 return whatever
 * the called effect-registering function returns, while kinds 0 and 2 return Unit. The argument's
 * type depends on kind: a Function1 for 0, a ChatScreenConnection for 1, a List of contacts for 2
 * and a GroupServiceConnection otherwise.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ScopeContentBuilder implements Function1 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final Context context;
    public final Object argument;
    public final MutableState state;

    public ScopeContentBuilder(Context context, Object argument, MutableState state, int kind) {
        this.kind = kind;
        this.context = context;
        this.argument = argument;
        this.state = state;
    }

    /**
     * Fixes kind 2, so the list is later passed to addContactItems when this is invoked with a
     * LazyListScope.
     */
    public ScopeContentBuilder(List contacts, Context context, MutableState state) {
        this.kind = 2;
        this.argument = contacts;
        this.context = context;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object input) {
        // Input type by kind: a Map for kind 0, a DisposableEffectScope for kinds 1 and 3 and the
        // default, and a LazyListScope for kind 2.
        switch (this.kind) {
            case 0:
                Function1 action = (Function1) this.argument;
                ChatScreenKt.onPermissionsResult(this.context, action, this.state, (Map) input); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenConnection connection = (ChatScreenConnection) this.argument;
                return ChatScreenKt.registerConnectionEffect(this.context, connection, this.state, (DisposableEffectScope) input);
            case 2:
                List contacts = (List) this.argument;
                CreateGroupScreenKt.addContactItems(contacts, this.context, this.state, (LazyListScope) input); return kotlin.Unit.INSTANCE;
            default:
                GroupServiceConnection groupConnection = (GroupServiceConnection) this.argument;
                return GroupChatScreenKt.registerGroupConnectionEffect(this.context, groupConnection, this.state, (DisposableEffectScope) input);
        }
    }
}
