/*
 * Wraps three captured values and forwards them, cast per selector, to one of six targets: a
 * horizontal-drag handler for selector 0 and five Compose button or picker composables otherwise.
 * The types of first, second and third, and of the two invoke arguments, depend on the selector. A
 * mismatch only shows up as ClassCastException at invoke time.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableEventLambda implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The selector is the first parameter here, unlike BooleanToggleHandler and ChatsListLambda,
     * which take it last.
     */
    public ComposableEventLambda(int i, Object obj, Object obj2, Object obj3) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            // Selector 0 receives a PointerInputChange and a Float instead of a Composer and an
            // Integer. A null Float throws on unboxing.
            case 0:
                MessageBubbleSwipeKt.onHorizontalDrag((Message) this.first, (Function1) this.second, (Function1) this.third, (PointerInputChange) obj, ((Float) obj2).floatValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.chatDialogConfirmButton((Context) this.first, (String) this.second, (MutableState) this.third, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            case 2:
                ChatsScreenKt.addContactButton((Context) this.first, (Function1) this.second, (MutableState) this.third, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            case 3:
                CreateGroupScreenKt.renderEmojiPicker((List) this.first, (MutableState) this.second, (MutableState) this.third, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            case 4:
                ProfileScreenKt.SupportContactButton((Context) this.first, (Function0) this.second, (MutableState) this.third, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            // Selector 5 and any other unlisted value, negatives included, end up here.
            default:
                ProfileScreenKt.PanicConfirmButton((Context) this.first, (MutableState) this.second, (MutableState) this.third, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
