/*
 * Composes one of two font-based MainActivity contents for a captured FontFamily. Type 0 calls
 * fontContent and any other type calls fontSecondaryContent, and both receive the Composer and the
 * unboxed int from invoke.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.jvm.functions.Function2;

public final class MainActivityFontContent
  implements Function2 {
  // Selects which font-styled content is composed.
  public final int type;
  public final FontFamily fontFamily;
  
  public MainActivityFontContent(FontFamily fontFamily, int type) {
    this.type = type;
    this.fontFamily = fontFamily;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    // Unboxing throws NullPointerException if the second argument is null.
    int changed = (Integer)changedArg;
    switch (this.type) {
      default:
        MainActivity.fontSecondaryContent(this.fontFamily, composer, changed); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    MainActivity.fontContent(this.fontFamily, composer, changed); return kotlin.Unit.INSTANCE;
  }
}
