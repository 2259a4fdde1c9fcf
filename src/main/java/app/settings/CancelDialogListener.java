/*
 * Dialog button listener that just dismisses its dialog; the paste confirmation uses it for
 * Cancel.
 */
package app.settings;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
