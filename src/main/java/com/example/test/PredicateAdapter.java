/*
 * Adapts a captured Kotlin Function1 to java.util.function.Predicate and hands test to a manager
 * helper chosen by type. Types 0 to 4 require the function to be an ItemDispatcher. Type 5 and
 * above, or a negative type, require a MessengerServiceFilter. A mismatch throws
 * ClassCastException only when test is called.
 */
package com.example.test;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class PredicateAdapter implements Predicate {
    // Selects which filter test is applied.
    public final int type;
    public final Function1 function;

    public PredicateAdapter(Function1 function, int type) {
        this.type = type;
        this.function = function;
    }

    @Override
    public final boolean test(Object item) {
        switch (this.type) {
            case 0:
                return ChannelManager.testWithFilter((ItemDispatcher) this.function, item);
            case 1:
                return ChannelManager.testWithRemovalFilter((ItemDispatcher) this.function, item);
            case 2:
                return GroupManager.testWithFilter((ItemDispatcher) this.function, item);
            case 3:
                return GroupManager.testWithRemovalFilter((ItemDispatcher) this.function, item);
            case 4:
                return GroupManager.testWithMessageFilter((ItemDispatcher) this.function, item);
            default:
                return MessengerService.testWithFilter((MessengerServiceFilter) this.function, item);
        }
    }
}
