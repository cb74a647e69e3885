/*
 * Each handler keeps one OnBackPressedCallback per call site. It reads onBack through
 * rememberUpdatedState, so the callback built on the first composition always runs the latest
 * lambda. The enabled value given at creation is only the starting value; later changes reach the
 * callback through an effect that runs after composition. register then adds the callback to the
 * dispatcher inside a DisposableEffect, so leaving the composition, or a new dispatcher or
 * LifecycleOwner, undoes the old registration.
 */
package backhandler;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import app.chat.BackHandlerEffect;
import app.chat.CallbackOwner;
import app.chat.CallbackTarget;
import app.chat.ComposableContentWrapper;
import app.chat.EnableAndNotifyCallback;
import app.chat.OnBackPressedOwnerLocator;
import app.chat.SuspendEnableCallback;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Back handling for Compose, written in the composable calling form (the composer and its changed flags
 * last) that the restart lambda ComposableContentWrapper calls. BackHandler runs onBack on a Back press
 * while enabled; ProgressBackHandler hands onBack the flow of a back gesture's progress events. Both
 * register with the dispatcher of the owner that OnBackPressedOwnerLocator finds, for the composition's
 * LifecycleOwner, and are removed when they leave the composition.
 */
public final class BackHandlers {
    private BackHandlers() {
    }

    public static void BackHandler(boolean enabled, Function0 onBack, Composer composer, int changed) {
        Composer c = composer.startRestartGroup(-361453782);
        // Wrapped in State so the remembered CallbackOwner calls the onBack of the newest
        // composition instead of the one it was built with.
        State currentOnBack = SnapshotStateKt.rememberUpdatedState(onBack, c, 0);
        Object callback = c.rememberedValue();
        // Empty marks a slot that holds nothing yet, so the callback is built on the first
        // composition only. Later compositions reuse the stored callback and do not apply its
        // constructor's enabled value again.
        if (callback == Composer.Companion.getEmpty()) {
            callback = new CallbackOwner(enabled, currentOnBack);
            c.updateRememberedValue(callback);
        }
        // SideEffect runs after every composition that is applied, so a changed enabled reaches
        // the existing callback only once that composition commits.
        EffectsKt.SideEffect(new EnableAndNotifyCallback((CallbackOwner) callback, enabled), c, 0);
        register((OnBackPressedCallback) callback, 0, c);
        ScopeUpdateScope scope = c.endRestartGroup();
        if (scope != null) {
            // Lets the runtime re-run this handler with the same arguments when only its own group
            // must recompose.
            scope.updateScope(new ComposableContentWrapper(enabled, onBack, changed, 0));
        }
    }

    public static void ProgressBackHandler(boolean enabled, Function2 onBack, Composer composer, int changed) {
        Composer c = composer.startRestartGroup(-642000585);
        State currentOnBack = SnapshotStateKt.rememberUpdatedState(onBack, c, 0);
        // Gesture collection jobs are launched in this scope, which is cancelled when this call
        // leaves the composition.
        CoroutineScope onBackScope = EffectsKt.rememberCoroutineScope(null, c, 0, 1);
        Object callback = c.rememberedValue();
        if (callback == Composer.Companion.getEmpty()) {
            callback = new CallbackTarget(enabled, onBackScope, currentOnBack);
            c.updateRememberedValue(callback);
        }
        CallbackTarget target = (CallbackTarget) callback;
        // Keyed on enabled, so the effect restarts each time enabled changes and not on other
        // recompositions.
        EffectsKt.LaunchedEffect(enabled, (Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object>)
                (effectScope, continuation) -> new SuspendEnableCallback(target, enabled).invoke(continuation), c, 0);
        register(target, 1, c);
        ScopeUpdateScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ComposableContentWrapper(enabled, onBack, changed, 1));
        }
    }

    private static void register(OnBackPressedCallback callback, int kind, Composer c) {
        OnBackPressedDispatcherOwner owner = OnBackPressedOwnerLocator.INSTANCE.findOwner(c, 0);
        if (owner == null) {
            // Fails at once when no dispatcher owner is found, instead of leaving Back unhandled.
            throw new IllegalStateException("No OnBackPressedDispatcherOwner was provided via OnBackPressedOwnerLocator.localOwner");
        }
        OnBackPressedDispatcher dispatcher = owner.getOnBackPressedDispatcher();
        LifecycleOwner lifecycleOwner = LocalLifecycleOwnerKt.getLocalLifecycleOwner().getCurrent(c, 0);
        // Keyed on the lifecycle owner and the dispatcher: if either changes, the old effect is
        // disposed and a new registration is made with the new pair.
        EffectsKt.DisposableEffect(lifecycleOwner, dispatcher, new BackHandlerEffect(dispatcher, lifecycleOwner, callback, kind), c, 0);
    }
}
