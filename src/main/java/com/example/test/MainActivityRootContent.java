package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.jvm.functions.Function2;

/**
 * Composes the root check screen from a font and a RootCheckResult.
 */
public final class MainActivityRootContent
  implements Function2 {
  // Selects which root check content is composed.
  public final int type;
  public final FontFamily fontFamily;
  public final RootDetector.RootCheckResult rootResult;
  
  public MainActivityRootContent(FontFamily fontFamily, RootDetector.RootCheckResult rootResult, int type) {
    this.type = type;
    this.fontFamily = fontFamily;
    this.rootResult = rootResult;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    int changed = (Integer)changedArg;
    // Type 0 composes rootCheckContent. Every other changed composes rootCheckSecondaryContent with
    // the same font, result, composer and int.
    if (this.type != 0)
      { MainActivity.rootCheckSecondaryContent(this.fontFamily, this.rootResult, composer, changed); return kotlin.Unit.INSTANCE; }
    MainActivity.rootCheckContent(this.fontFamily, this.rootResult, composer, changed); return kotlin.Unit.INSTANCE;
  }
}
