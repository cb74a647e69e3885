/*
 * Composes one of two MainActivity contents for a captured activity. invoke casts its arguments to
 * a Composer and an int; type 0 then calls activityContent and any other type calls
 * activitySecondaryContent, each with the same three values.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class MainActivityContent
  implements Function2 {
  // Selects which activity content is composed.
  public final int type;
  public final MainActivity activity;
  
  public MainActivityContent(MainActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    int changed = (Integer)changedArg;
    switch (this.type) {
      default:
        MainActivity.activitySecondaryContent(this.activity, composer, changed); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    MainActivity.activityContent(this.activity, composer, changed); return kotlin.Unit.INSTANCE;
  }
}
