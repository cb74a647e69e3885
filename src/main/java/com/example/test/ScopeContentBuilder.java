package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * One-argument lambda holding a Context, a per-kind argument and one state. The type of the invoke
 * argument also depends on kind.
 */
public final class ScopeContentBuilder implements Function1 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final Context context;
    public final Object argument;
    public final MutableState state;

    /**
     * The caller supplies kind, and the argument must have the type that kind casts it to.
     */
    public ScopeContentBuilder(Context context, Object obj, MutableState mutableState, int i) {
        this.kind = i;
        this.context = context;
        this.argument = obj;
        this.state = mutableState;
    }

    /**
     * Kind 2 only. argument holds the contact list, and invoke receives a LazyListScope.
     */
    public ScopeContentBuilder(List list, Context context, MutableState mutableState) {
        this.kind = 2;
        this.argument = list;
        this.context = context;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 expects a Map of permission results. Kinds 1 and 3 and up expect a
        // DisposableEffectScope, with argument holding the matching screen's connection object.
        switch (this.kind) {
            case 0:
                Function1 function1 = (Function1) this.argument;
                ChatScreenKt.onPermissionsResult(this.context, function1, this.state, (Map) obj); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenConnection chatScreenConnection = (ChatScreenConnection) this.argument;
                return ChatScreenKt.registerConnectionEffect(this.context, chatScreenConnection, this.state, (DisposableEffectScope) obj);
            case 2:
                List list = (List) this.argument;
                CreateGroupScreenKt.addContactItems(list, this.context, this.state, (LazyListScope) obj); return kotlin.Unit.INSTANCE;
            default:
                GroupServiceConnection groupChatScreenKt$GroupChatScreen$connection$1$1 = (GroupServiceConnection) this.argument;
                return GroupChatScreenKt.registerGroupConnectionEffect(this.context, groupChatScreenKt$GroupChatScreen$connection$1$1, this.state, (DisposableEffectScope) obj);
        }
    }
}
