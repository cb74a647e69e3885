/*
 * Turns one stored callback into Compose content. invoke casts its arguments to a Composer and an
 * int and passes them, after the callback, to one of eighteen top-bar, back-button or action
 * composables spread over several screen classes. The selector alone picks the target, and every
 * target takes the same three arguments.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenComposableLambda implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Function0 onAction;

    /**
     * Takes the selector first. It is the only value that tells apart instances built for
     * different screens.
     */
    public ScreenComposableLambda(int selector, Function0 onAction) {
        this.selector = selector;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selected = this.selector;
        // Both casts run before the switch, so a wrong argument type fails whatever the selector.
        Composer composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        switch (selected) {
            case 0:
                BackupScreenKt.buildBackIcon(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 1:
                BackupScreenKt.buildTopBar(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 2:
                ChannelFeedScreenKt.channelBackButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 3:
                ChannelFeedScreenKt.channelTopBarActions(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 4:
                ChannelFeedScreenKt.channelRefreshButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 5:
                ChatScreenKt.chatBackButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            // Selectors 6 and 14 both call SecurityDiagnosticsScreenKt.renderBackButton, so either
            // value gives the same composable.
            case 6:
                SecurityDiagnosticsScreenKt.renderBackButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 7:
                CreateGroupScreenKt.renderTopBar(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 8:
                GroupChatScreenKt.groupChatBackButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            // The selector number is fixed when an instance is built, so renumbering a case
            // silently redirects existing instances to another composable.
            case 9:
                GroupInfoScreenKt.GroupTopBar(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 10:
                GroupInfoScreenKt.BackButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 11:
                MapViewKt.mapCloseButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 12:
                ProfileScreenKt.BackIconButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 13:
                ProfileScreenKt.ProfileTopBar(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 14:
                SecurityDiagnosticsScreenKt.renderBackButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 15:
                ServersScreenKt.backButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            case 16:
                VerifyKeyScreenKt.composeTopBar(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
            // Selector 17 and any value outside 0 to 16, including negatives, land on
            // composeBackButton.
            default:
                VerifyKeyScreenKt.composeBackButton(this.onAction, composer, changed); return kotlin.Unit.INSTANCE;
        }
    }
}
