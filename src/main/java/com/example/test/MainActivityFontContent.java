package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.jvm.functions.Function2;

/**
 * Composes font-styled activity content for the captured FontFamily. Type 0 uses fontContent and
 * every other value uses fontSecondaryContent; both get the same composer and int.
 */
public final class MainActivityFontContent
  implements Function2 {
  // Selects which font-styled content is composed.
  public final int type;
  public final FontFamily fontFamily;
  
  public MainActivityFontContent(FontFamily p0, int p1) {
    this.type = p1;
    this.fontFamily = p0;
  }
  
  @Override
  public final Object invoke(Object p0, Object p1) {
    Composer composer = (Composer)p0;
    int value = (Integer)p1;
    switch (this.type) {
      default:
        MainActivity.fontSecondaryContent(this.fontFamily, composer, value); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    MainActivity.fontContent(this.fontFamily, composer, value); return kotlin.Unit.INSTANCE;
  }
}
