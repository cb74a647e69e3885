/*
 * Calls one of two composables for a captured channel link. The first argument of invoke is cast
 * to a Composer and the second is unboxed to an int, and both are passed on unchanged.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ChannelLinkContent
  implements Function2 {
  // Selects which channel link content is composed.
  public final int type;
  public final ChannelManager.ChannelLinkData linkData;
  
  public ChannelLinkContent(ChannelManager.ChannelLinkData linkData, int type) {
    this.type = type;
    this.linkData = linkData;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    int value = (Integer)changedArg;
    // Only a type of exactly 0 selects channelLinkContent. Negative values also take the details
    // branch.
    if (this.type != 0) {
      ChannelFeedScreenKt.channelLinkDetails(this.linkData, composer, value); return kotlin.Unit.INSTANCE; }
    ChannelFeedScreenKt.channelLinkContent(this.linkData, composer, value); return kotlin.Unit.INSTANCE;
  }
}
