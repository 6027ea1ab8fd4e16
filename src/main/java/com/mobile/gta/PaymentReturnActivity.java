/*
 * Relaunches the app's own launcher entry in a new or reset task, then finishes at once; when the
 * package has no launch intent, it only finishes.
 */
package com.mobile.gta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentReturnActivity extends Activity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
      if (launchIntent != null) {
         launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         this.startActivity(launchIntent);
      }

      this.finish();
   }
}
