/*
 * Subclasses implement only the untyped onResourceReady: the typed Glide callback is final and
 * forwards to it. onLoadCleared is still left for subclasses to implement.
 */
package target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target at the original size that hands the loaded resource to a one-argument callback.
 */
public abstract class ImageTarget<T> extends CustomTarget<T> {

    public abstract void onResourceReady(Object resource);

    @Override
    public final void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onResourceReady((Object) resource);
    }
}
