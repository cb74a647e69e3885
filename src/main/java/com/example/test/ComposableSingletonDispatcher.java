/*
 * Maps a number to one of several stateless two-argument lambdas. Cases 0 to 26 render fixed
 * pieces of the profile, register, diagnostics, servers and verify-key screens from a Composer and
 * changed flags. Case 27 folds strings into a comma-separated list, and any other number merges a
 * coroutine context with one element. The composable cases either call a function directly and
 * return Unit or delegate to a shared singleton lambda and return its result. No state exists
 * beyond functionType, so one instance per number can be reused.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/** Two-argument lambda; functionType selects which function is invoked. */
public final class ComposableSingletonDispatcher implements Function2 {
    /**
     * Values 0 to 27 name cases; any other number, negative or larger, takes the coroutine context
     * branch and needs p1 to be a CoroutineContext and p2 an Element.
     */
    public final int functionType;

    public ComposableSingletonDispatcher(int functionType) {
        this.functionType = functionType;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.functionType) {
            case 0:
                // Cases 0 to 6 fetch a lambda from the ComposableSingletonsProfileScreen instance
                // and return the result of invoking it rather than Unit.
                return ComposableSingletonsProfileScreen.INSTANCE.getProfileTitle().invoke((Composer) p1, ((Integer) p2).intValue());
            case 1:
                return ComposableSingletonsProfileScreen.INSTANCE.getBackIcon().invoke((Composer) p1, ((Integer) p2).intValue());
            case 2:
                return ComposableSingletonsProfileScreen.INSTANCE.getOutboxEmoji().invoke((Composer) p1, ((Integer) p2).intValue());
            case 3:
                return ComposableSingletonsProfileScreen.INSTANCE.getClipboardEmoji().invoke((Composer) p1, ((Integer) p2).intValue());
            case 4:
                return ComposableSingletonsProfileScreen.INSTANCE.getAutoLockTitle().invoke((Composer) p1, ((Integer) p2).intValue());
            case 5:
                return ComposableSingletonsProfileScreen.INSTANCE.getEmptyContent().invoke((Composer) p1, ((Integer) p2).intValue());
            case 6:
                return ComposableSingletonsProfileScreen.INSTANCE.getPanicPasswordTitle().invoke((Composer) p1, ((Integer) p2).intValue());
            case 7:
                // Cases 7 to 15, 25 and 26 call a function directly and return Unit themselves.
                ComposableSingletonsRegisterScreenKt.usernameLabel((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 8:
                ComposableSingletonsRegisterScreenKt.backupPasswordLabel((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 9:
                ComposableSingletonsRegisterScreenKt.backupDataLabel((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 10:
                ComposableSingletonsRegisterScreenKt.usernamePlaceholder((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 11:
                ComposableSingletonsRegisterScreenKt.passwordLabel((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 12:
                ComposableSingletonsRegisterScreenKt.confirmPasswordLabel((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 13:
                ComposableSingletonsRegisterScreenKt.restoreFromBackupTitle((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 14:
                SecurityDiagnosticsScreenKt.diagnosticsTitle((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 15:
                SecurityDiagnosticsScreenKt.backButtonIcon((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 16:
                // Cases 16 to 24 fetch a lambda through static getters on
                // ComposableSingletonsServersScreenKt and return what it returns.
                return ComposableSingletonsServersScreenKt.getServersTitleText().invoke((Composer) p1, ((Integer) p2).intValue());
            case 17:
                return ComposableSingletonsServersScreenKt.getNameLabelText().invoke((Composer) p1, ((Integer) p2).intValue());
            case 18:
                return ComposableSingletonsServersScreenKt.getHostLabelText().invoke((Composer) p1, ((Integer) p2).intValue());
            case 19:
                return ComposableSingletonsServersScreenKt.getHostPlaceholderText().invoke((Composer) p1, ((Integer) p2).intValue());
            case 20:
                return ComposableSingletonsServersScreenKt.getPortLabelText().invoke((Composer) p1, ((Integer) p2).intValue());
            case 21:
                return ComposableSingletonsServersScreenKt.getServersBackIcon().invoke((Composer) p1, ((Integer) p2).intValue());
            case 22:
                return ComposableSingletonsServersScreenKt.getAddServerIcon().invoke((Composer) p1, ((Integer) p2).intValue());
            case 23:
                return ComposableSingletonsServersScreenKt.getDeleteServerIcon().invoke((Composer) p1, ((Integer) p2).intValue());
            case 24:
                return ComposableSingletonsServersScreenKt.getAddServerText().invoke((Composer) p1, ((Integer) p2).intValue());
            case 25:
                ComposableSingletonsVerifyKeyScreenKt.verifyKeyTitle((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 26:
                ComposableSingletonsVerifyKeyScreenKt.backIcon((Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            case 27:
                // Joins the accumulated string with the next element, and an empty accumulator
                // yields the element alone: folding a, b, c from an empty start gives "a", then
                // "a, b", then "a, b, c". A null p1 throws NullPointerException at isEmpty.
                return ((String) p1).isEmpty() ? String.valueOf(p2) : p1 + ", " + p2;
            default:
                // Drops any element with p2's key first, so adding an element whose key is already
                // present replaces it instead of duplicating it.
                CoroutineContext removed = ((CoroutineContext) p1).minusKey(((CoroutineContext.Element) p2).getKey());
                // If nothing else remains, the result is p2 alone.
                if (removed == EmptyCoroutineContext.INSTANCE) return p2;
                ContinuationInterceptor interceptor = (ContinuationInterceptor) removed.get(ContinuationInterceptor.Key);
                // With no interceptor among the rest, p2 is appended after them.
                if (interceptor == null) return new CombinedContext(removed, (CoroutineContext.Element) p2);
                // Otherwise the interceptor is taken out and added back last, keeping it
                // outermost. For a name, a dispatcher and p2 the result is ((name, p2),
                // dispatcher); with only a dispatcher left it is (p2, dispatcher).
                CoroutineContext left = removed.minusKey(ContinuationInterceptor.Key);
                return left == EmptyCoroutineContext.INSTANCE ? new CombinedContext((CoroutineContext.Element) p2, interceptor)
                    : new CombinedContext(new CombinedContext(left, (CoroutineContext.Element) p2), interceptor);
        }
    }
}
