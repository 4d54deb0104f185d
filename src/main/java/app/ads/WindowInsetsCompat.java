/*
 * Static helpers over platform WindowInsets. toCompatInsets reads system bar plus display cutout
 * insets into a TrgInsets. setInsetsListener routes each inset dispatch to a Combiner, and
 * targetsEdgeToEdge reports whether both the app's target SDK and the device are at API 35 or
 * above.
 */
package app.ads;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsCompat {


  public static TrgInsets toCompatInsets(WindowInsets windowInsets) {
    int i = WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout();
    return TrgInsets.fromInsets(windowInsets.getInsets(i));
  }

  public static void setInsetsListener(View view, final Combiner combiner) {
    view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override
      public WindowInsets onApplyWindowInsets(View view2, WindowInsets windowInsets) {
        // The combiner's result is cast back, so it must return a WindowInsets or a
        // ClassCastException is thrown.
        return (WindowInsets) combiner.combine(view2, windowInsets);
      }
    });
  }


  public static boolean targetsEdgeToEdge(ApplicationInfo applicationInfo) {
    return applicationInfo.targetSdkVersion >= 35 && Build.VERSION.SDK_INT >= 35;
  }
}
