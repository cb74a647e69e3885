/*
 * Maps an int kind to one of twenty-nine RowScope renderers spread over the login, map view,
 * profile, register and servers holders, so one Function3 class serves many row content slots.
 * invoke casts its three arguments and forwards them, unboxing changed to int on every branch.
 * Branches that call a method directly return kotlin.Unit, while those that fetch a stored lambda
 * return that lambda's result.
 */
package com.example.test;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/**
 * Function3 rendering RowScope content with no captured state. receiver is the RowScope, composer
 * the Composer and changed a boxed Integer.
 */
public final class RowScopeLoginSlot implements Function3 {
    // selects the composable content that invoke() renders
    public final int kind;

    /**
     * kind is kept as given; values outside 0 to 27 fall to the default branch rather than being
     * rejected.
     */
    public RowScopeLoginSlot(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        // A null changed throws NullPointerException on unboxing in every branch, before any
        // renderer runs, and a non-RowScope receiver throws ClassCastException.
        switch (kind) {
            case 0:
                // Kinds 0 to 6 are static calls on the login and map view holders, returning
                // kotlin.Unit once the renderer finishes.
                ComposableSingletonsLoginScreen.biometricButtonLabel((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ComposableSingletonsLoginScreen.wipeButtonLabel((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 2:
                ComposableSingletonsLoginScreen.wipeConfirmLabel((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 3:
                ComposableSingletonsLoginScreen.wipeCancelLabel((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 4:
                ComposableSingletonsMapView.closeLabel((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 5:
                ComposableSingletonsMapView.openInMapsLabel((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 6:
                ComposableSingletonsMapView.locationLabel((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 7:
                // Kinds 7 to 21 go through getters on the profile holder's INSTANCE; each getter
                // yields a lambda that is invoked at once, and its return value becomes invoke's
                // result. Unlike the lambda branches of RowScopeContentSlot, changed is unboxed to
                // int here first.
                return ComposableSingletonsProfileScreen.INSTANCE.getScanQrLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 8:
                return ComposableSingletonsProfileScreen.INSTANCE.getServersHeader().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 9:
                return ComposableSingletonsProfileScreen.INSTANCE.getBackupHeader().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 10:
                return ComposableSingletonsProfileScreen.INSTANCE.getSupportHeader().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 11:
                return ComposableSingletonsProfileScreen.INSTANCE.getChangeLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 12:
                return ComposableSingletonsProfileScreen.INSTANCE.getSecurityDiagnosticsHeader().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 13:
                return ComposableSingletonsProfileScreen.INSTANCE.getNotMeButtonLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 14:
                return ComposableSingletonsProfileScreen.INSTANCE.getChangeDangerLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 15:
                return ComposableSingletonsProfileScreen.INSTANCE.getSetLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 16:
                return ComposableSingletonsProfileScreen.INSTANCE.getSaveLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 17:
                return ComposableSingletonsProfileScreen.INSTANCE.getCancelLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 18:
                return ComposableSingletonsProfileScreen.INSTANCE.getConfirmResetLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 19:
                return ComposableSingletonsProfileScreen.INSTANCE.getCancelResetLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 20:
                return ComposableSingletonsProfileScreen.INSTANCE.getWriteLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 21:
                return ComposableSingletonsProfileScreen.INSTANCE.getCloseLabel().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 22:
                // Kinds 22 to 25 are static calls on the register holder and return kotlin.Unit.
                ComposableSingletonsRegisterScreenKt.createAccountButtonContent((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 23:
                ComposableSingletonsRegisterScreenKt.restoreFromBackupButtonContent((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 24:
                ComposableSingletonsRegisterScreenKt.restoreButtonContent((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 25:
                ComposableSingletonsRegisterScreenKt.cancelButtonContent((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 26:
                // Kinds 26 and 27 and the default use getters on the servers holder, reached by
                // class name, and again return the lambda's result.
                return ComposableSingletonsServersScreenKt.getAddConfirmText().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 27:
                return ComposableSingletonsServersScreenKt.getCancelText().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            // Kind 28 and every unlisted value, including negatives, end here.
            default:
                return ComposableSingletonsServersScreenKt.getSwitchServerText().invoke((RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
