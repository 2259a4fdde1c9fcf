package app.helper;

import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Strong references to Picasso targets, which Picasso itself holds only weakly.
 */
public final class TargetRegistry {
    public static final Set<Target> targets = new HashSet<>();
}
