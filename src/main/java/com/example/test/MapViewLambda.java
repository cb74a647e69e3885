package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Both constructors fill the same three fields. They differ only in parameter
 * order and kind: kind 0 draws the preview, kind 1 the full map.
 */
public final class MapViewLambda implements Function2 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final double latitude;
   public final double longitude;
   public final Function0 callback;

   public MapViewLambda(Function0 callback, double latitude, double longitude) {
      this.kind = 0;
      this.callback = callback;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public MapViewLambda(double latitude, double longitude, Function0 callback) {
      this.kind = 1;
      this.latitude = latitude;
      this.longitude = longitude;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.kind) {
         case 0:
            MapViewKt.mapPreviewContent(this.latitude, this.longitude, this.callback, (Composer)first, (Integer)second); return kotlin.Unit.INSTANCE;
         // Only kind 1 reaches this branch.
         default:
            MapViewKt.mapViewContent(this.latitude, this.longitude, this.callback, (Composer)first, (Integer)second); return kotlin.Unit.INSTANCE;
      }
   }
}
