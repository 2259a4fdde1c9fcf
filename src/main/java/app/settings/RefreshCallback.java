/*
 * Trash completion callback: on success it leaves selection mode and posts TrashDoneRefresh, built
 * from this callback, to run 500 ms later.
 */
package app.settings;

import callback.Callback;

public final class RefreshCallback implements Callback<Void> {
   public final FileManagerFragment fragment;

   public RefreshCallback(FileManagerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onSuccess() {
      this.fragment.nestedScrollView.postDelayed(new TrashDoneRefresh(this), 500L);
      this.fragment.fileAdapter.selectionMode = false;
   }

   @Override
   public final void onFailure(Exception e) {

   }
}
