/*
 * Shows one drawable full screen and offers a speed-dial menu to save it, set it as wallpaper or
 * share it. onCreate first checks that the inflated layout holds every required view, then builds
 * the bindings and wires each button and its label to onClick. It also loads the image named by
 * the "resource_id" extra through Glide, keeping the bitmap in currentBitmap. Each menu choice
 * stores a string in action and calls performAction. That call queues an ExportImageTask on the
 * single-thread executor or starts an AdRequestTask on a new thread. Below API 29, saving first
 * asks for storage permission through EasyPermissions, and the grant callback resumes the save.
 * Back press reports RESULT_OK when the app-wide wallpaper state is marked changed.
 */
package com.sytenia.s20launcher.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;

import app.launcher.ui2.FileTool;
import app.launcher.ui2.LaunchStatsStore;

import tasks.AdRequestTask;
import tasks.ExportImageTask;

import state.WallpaperState;

import com.bumptech.glide.Glide;
import com.sytenia.s20launcher.AppObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.launcher.galaxys20.ultra.R;

import databinding.FullScreenViewBinding;

import menubinding.FabLayoutBinding;

import views.UriPathResolver;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import target.ImageTarget;

public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Needed only for saving: onClick requests it only below API 29, using request code 10, which
     * onPermissionsGranted matches to resume the save.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Set to this activity in onCreate once the content view is in place; used as the context for
     * permission requests, launch stats and the Glide load.
     */
    public FullScreenImageActivity hostActivity;
    public FullScreenViewBinding binding;
    public String imageName;
    public Uri imageUri;
    /**
     * Stays null when the application object is not an AppObject, and every use checks for null
     * first, so the app-state branches are then skipped.
     */
    public AppObject app;
    /**
     * Set by onClick or onPermissionsGranted just before performAction reads it; a null value
     * would make performAction's string switch throw a NullPointerException.
     */
    public String action;
    /**
     * Null until Glide delivers the bitmap in onResourceReady.
     */
    public Bitmap currentBitmap = null;
    /**
     * A single worker thread runs the queued export tasks one at a time, in the order they were
     * queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public FloatingActionButton fabMain, fabSave, fabSetWallpaper, fabShare, fabWhatsappShare, fabInstagramShare;
    public ImageView fabMainIcon;
    public TextView labelSave, labelSetWallpaper, labelShare, labelWhatsappShare, labelInstagramShare;
    /**
     * True while the menu items are shown; the main button toggles it and collapseFabMenu clears
     * it.
     */
    public boolean fabMenuOpen = false;

    /**
     * Fades a button and its label to alpha 0 while sliding them 50 px down over 300 ms;
     * HideRunnable sets each to INVISIBLE only when its own animation ends, so the fade is seen
     * and the view keeps its layout space.
     */
    public static void animateOut(final View view, final View label) {
        view.animate()
                .alpha(0f).translationY(50f).setDuration(300)
                .withEndAction(new HideRunnable(view)).start();

        label.animate()
                .alpha(0f).translationY(50f).setDuration(300)
                .withEndAction(new HideRunnable(label)).start();
    }

    /**
     * Hides a speed-dial item once its fade-out ends.
     */
    public static final class HideRunnable implements Runnable {
        public final View view;

        public HideRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rotates the main icon back to 0 degrees and hides all five items at once, with no stagger as
     * on opening.
     */
    public final void collapseFabMenu() {
        fabMenuOpen = false;
        fabMainIcon.animate().rotation(0f)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300).start();
        animateOut(fabSave, labelSave);
        animateOut(fabSetWallpaper, labelSetWallpaper);
        animateOut(fabShare, labelShare);
        animateOut(fabWhatsappShare, labelWhatsappShare);
        animateOut(fabInstagramShare, labelInstagramShare);
    }

    /**
     * Visibility, alpha and offset are reset first so every run starts from a hidden, lowered
     * state. The delay is delayIndex times 40 ms: index 1 starts at 40 ms and index 5 at 200 ms,
     * so the items rise one after another with an overshoot.
     */
    public static void animateIn(final View view, final View label, int delayIndex) {
        view.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        label.setAlpha(0f);
        view.setTranslationY(50f);
        label.setTranslationY(50f);

        long delay = delayIndex * 40L;
        view.animate().alpha(1f).translationY(0f)
                .setDuration(300).setStartDelay(delay)
                .setInterpolator(new OvershootInterpolator()).start();
        label.animate().alpha(1f).translationY(0f)
                .setDuration(300).setStartDelay(delay)
                .setInterpolator(new OvershootInterpolator()).start();
    }

    // ----------------------------------------------------------------
    // performAction — runs the selected action on the executor or a new thread
    // ----------------------------------------------------------------
    public final void performAction() {
        // Dispatches on action, which every caller sets just before calling. An unrecognised
        // action does nothing. Saving runs on a fresh thread, and the other actions run on the
        // executor.
        // The constant condition keeps this branch switched off
        if (app != null && 1 == 0 && FileTool.isNetworkAvailable(this)) {
            WallpaperState state = app.wallpaperState;
            if (!state.busy && !state.changed
                    && !action.equals("save_wallpaper") && !action.equals("set_wallpaper")) {
                app.onShareAction();
            }
        }
        // Both branches build the same kind of task; the boolean passed to ExportImageTask is true
        // only for "set_wallpaper", and the three share strings share one path.
        switch (action) {
            case "share_wallpaper":
            case "share_instagram":
            case "share_whatsapp":
                executor.execute(new ExportImageTask(this, false));
                break;
            case "set_wallpaper":
                executor.execute(new ExportImageTask(this, true));
                break;
            case "save_wallpaper":
                // On its own thread, the save is not queued behind exports still waiting on the
                // executor.
                new Thread(new AdRequestTask(this, 2)).start();
                break;
        }
    }

    // ----------------------------------------------------------------
    // Permission callbacks
    // ----------------------------------------------------------------
    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only code 10 is handled. hasPermissions checks every entry in PERMISSIONS, not just the
        // perms granted in this callback, before the save is retried.
        if (requestCode == 10) {
            if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                action = "save_wallpaper";
                performAction();
            }
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user has asked not to be prompted again, only the system settings screen can
        // grant the permission, so the dialog leads there; otherwise a toast reports the denial
        // and nothing is saved.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity; without this forwarding neither callback runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // ----------------------------------------------------------------
    // Activity lifecycle
    // ----------------------------------------------------------------
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 12, the launch count becomes 5 only when app exists, the wallpaper state is not
        // marked changed and the stored count is not already 0; the toast depends only on
        // resultCode.
        if (requestCode == 12) {
            if (app != null) {
                if (!app.wallpaperState.changed && LaunchStatsStore.getLaunchCount(hostActivity) != 0)
                    LaunchStatsStore.saveLaunchCount(hostActivity, 5);
            }

            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Wallpaper applied successfully", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The worker thread ends once the tasks already queued are done.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);

        // Inflated with no parent and set as the content view only after all checks pass.
        // missingId tracks the root-level id and missingChildId the id inside fabLayout, so the
        // exception names the first view not found.
        View root = getLayoutInflater().inflate(R.layout.activity_full_screen_view, null, false);
        int missingId = R.id.fab_layout;
        View fabLayout = UriPathResolver.findChildViewById(R.id.fab_layout, root);
        // If fabLayout is absent the block is skipped and the root-level error names fab_layout. A
        // missing iv_fullSize breaks out to that same error. Any missing child of fabLayout falls
        // through to the error at the block's end; for example, a missing label_save sets
        // missingChildId to label_save and the message names that resource.
        findViews:
        if (fabLayout != null) {
            int missingChildId = R.id.fab_instagram_share;
            FloatingActionButton instagramShareButton = UriPathResolver.findChildViewById(R.id.fab_instagram_share, fabLayout);
            if (instagramShareButton != null) {
                missingChildId = R.id.fab_main;
                if (UriPathResolver.findChildViewById(R.id.fab_main, fabLayout) != null) {
                    missingChildId = R.id.fab_main_container;
                    RelativeLayout mainContainer = UriPathResolver.findChildViewById(R.id.fab_main_container, fabLayout);
                    if (mainContainer != null) {
                        missingChildId = R.id.fab_main_icon;
                        ImageView mainIcon = UriPathResolver.findChildViewById(R.id.fab_main_icon, fabLayout);
                        if (mainIcon != null) {
                            if (UriPathResolver.findChildViewById(R.id.fab_save, fabLayout) != null) {
                                if (UriPathResolver.findChildViewById(R.id.fab_set_wallpaper, fabLayout) != null) {
                                    if (UriPathResolver.findChildViewById(R.id.fab_share, fabLayout) != null) {
                                        if (UriPathResolver.findChildViewById(R.id.fab_whatsapp_share, fabLayout) != null) {
                                            missingChildId = R.id.label_instagram_share;
                                            TextView instagramShareLabel = UriPathResolver.findChildViewById(R.id.label_instagram_share, fabLayout);
                                            if (instagramShareLabel != null) {
                                                if (UriPathResolver.findChildViewById(R.id.label_save, fabLayout) != null) {
                                                    if (UriPathResolver.findChildViewById(R.id.label_set_wallpaper, fabLayout) != null) {
                                                        missingChildId = R.id.label_share;
                                                        TextView labelShareView = UriPathResolver.findChildViewById(R.id.label_share, fabLayout);
                                                        if (labelShareView != null) {
                                                            if (UriPathResolver.findChildViewById(R.id.label_whatsapp_share, fabLayout) != null) {
                                                                // The casts require fabLayout to be a
                                                                // ConstraintLayout and root a RelativeLayout; any
                                                                // other type throws ClassCastException.
                                                                FabLayoutBinding fabBinding = new FabLayoutBinding((ConstraintLayout) fabLayout);
                                                                missingId = R.id.iv_fullSize;
                                                                ImageView fullSizeImage = UriPathResolver.findChildViewById(R.id.iv_fullSize, root);
                                                                if (fullSizeImage != null) {
                                                                    this.binding = new FullScreenViewBinding(
                                                                            (RelativeLayout) root,
                                                                            fabBinding,
                                                                            fullSizeImage);
                                                                    setContentView(root);
                                                                    this.hostActivity = this;
                                                                    if (getApplication() instanceof AppObject) {
                                                                        this.app = (AppObject) getApplication();
                                                                    }
                                                                    // Lets content draw behind the system bars, in line
                                                                    // with EdgeToEdge.enable above.
                                                                    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

                                                                    // --- read intent extras ---
                                                                    int resourceId = getIntent().getIntExtra("resource_id", -1);
                                                                    imageName = getIntent().getStringExtra("image_name");

                                                                    // --- findViewById on the fab layout root ---
                                                                    View fabRoot = binding.fabLayout.root;
                                                                    fabMain = fabRoot.findViewById(R.id.fab_main);
                                                                    fabMainIcon = fabRoot.findViewById(R.id.fab_main_icon);
                                                                    fabSave = fabRoot.findViewById(R.id.fab_save);
                                                                    fabSetWallpaper = fabRoot.findViewById(R.id.fab_set_wallpaper);
                                                                    fabShare = fabRoot.findViewById(R.id.fab_share);
                                                                    fabWhatsappShare = fabRoot.findViewById(R.id.fab_whatsapp_share);
                                                                    fabInstagramShare = fabRoot.findViewById(R.id.fab_instagram_share);
                                                                    labelSave = fabRoot.findViewById(R.id.label_save);
                                                                    labelSetWallpaper = fabRoot.findViewById(R.id.label_set_wallpaper);
                                                                    labelShare = fabRoot.findViewById(R.id.label_share);
                                                                    labelWhatsappShare = fabRoot.findViewById(R.id.label_whatsapp_share);
                                                                    labelInstagramShare = fabRoot.findViewById(R.id.label_instagram_share);

                                                                    // Each button and its label share this activity as
                                                                    // listener, so tapping either one runs the same
                                                                    // branch in onClick.
                                                                    fabMain.setOnClickListener(this);
                                                                    fabSave.setOnClickListener(this);
                                                                    labelSave.setOnClickListener(this);
                                                                    fabSetWallpaper.setOnClickListener(this);
                                                                    labelSetWallpaper.setOnClickListener(this);
                                                                    fabShare.setOnClickListener(this);
                                                                    labelShare.setOnClickListener(this);
                                                                    fabWhatsappShare.setOnClickListener(this);
                                                                    labelWhatsappShare.setOnClickListener(this);
                                                                    fabInstagramShare.setOnClickListener(this);
                                                                    labelInstagramShare.setOnClickListener(this);

                                                                    // --- back-press ---
                                                                    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                                                                        @Override
                                                                        public final void handleOnBackPressed() {
                                                                            // With a changed wallpaper state, RESULT_OK tells
                                                                            // the caller, the launch count resets to 0 and the
                                                                            // flag is cleared so the next visit starts
                                                                            // unchanged; otherwise no result is set and the
                                                                            // caller gets RESULT_CANCELED.
                                                                            AppObject app = FullScreenImageActivity.this.app;
                                                                            if (app != null && app.wallpaperState.changed) {
                                                                                setResult(RESULT_OK);
                                                                                LaunchStatsStore.saveLaunchCount(hostActivity, 0);
                                                                                app.wallpaperState.changed = false;
                                                                            }
                                                                            finish();
                                                                            // Called right after finish so the back-in and
                                                                            // back-out animations replace the default exit
                                                                            // transition.
                                                                            overridePendingTransition(R.anim.activity_back_in,
                                                                                    R.anim.activity_back_out);
                                                                        }
                                                                    });

                                                                    // --- image load ---
                                                                    binding.fullSizeImage.post(new Runnable() {
                                                                        @Override
                                                                        public final void run() {
                                                                            // Glide gets the application context, so the request
                                                                            // is not bound to this activity's lifecycle;
                                                                            // onResourceReady keeps the bitmap and shows it.
                                                                            Glide.with(hostActivity.getApplicationContext()).asBitmap().load(resourceId)
                                                                                    .into(new ImageTarget<Bitmap>() {
                                                                                @Override
                                                                                public final void onResourceReady(Object resource) {
                                                                                    Bitmap bitmap = (Bitmap) resource;
                                                                                    currentBitmap = bitmap;
                                                                                    binding.fullSizeImage.setImageBitmap(bitmap);
                                                                                }

                                                                                @Override
                                                                                public final void onLoadCleared(Drawable placeholder) {
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                    return;
                                                                }
                                                                break findViews;
                                                            }
                                                            missingChildId = R.id.label_whatsapp_share;
                                                        }
                                                    } else {
                                                        missingChildId = R.id.label_set_wallpaper;
                                                    }
                                                } else {
                                                    missingChildId = R.id.label_save;
                                                }
                                            }
                                        } else {
                                            missingChildId = R.id.fab_whatsapp_share;
                                        }
                                    } else {
                                        missingChildId = R.id.fab_share;
                                    }
                                } else {
                                    missingChildId = R.id.fab_set_wallpaper;
                                }
                            } else {
                                missingChildId = R.id.fab_save;
                            }
                        }
                    }
                }
            }
            String resourceName = fabLayout.getResources().getResourceName(missingChildId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        String rootResourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(rootResourceName));
    }

    @Override
    public void onClick(View v) {
        // Any tap other than the main button closes an open menu before its action runs, so
        // choosing an item both hides the menu and acts.
        if (fabMenuOpen && v.getId() != R.id.fab_main) {
            collapseFabMenu();
        }

        int id = v.getId();
        if (id == R.id.fab_main) {
            if (fabMenuOpen) {
                collapseFabMenu();
            } else {
                // The icon turns to 225 degrees, and the items rise in order from Save at index 1
                // to the last share item at index 5.
                fabMenuOpen = true;

                // Микро-анимация основной кнопки
                fabMainIcon.animate().rotation(225f)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(300).start();

                animateIn(fabSave, labelSave, 1);
                animateIn(fabSetWallpaper, labelSetWallpaper, 2);
                animateIn(fabShare, labelShare, 3);
                animateIn(fabWhatsappShare, labelWhatsappShare, 4);
                animateIn(fabInstagramShare, labelInstagramShare, 5);
            }
            // The main button only toggles the menu; returning here keeps it away from the action
            // branches.
            return;

        } else if (id == R.id.fab_save || id == R.id.label_save) {
            // The storage request happens only below API 29 and only while the permission is
            // missing; from API 29 on, or once it is held, the save runs at once. After a grant,
            // onPermissionsGranted resumes the save through code 10.
            if (!EasyPermissions.hasPermissions(this, PERMISSIONS) && Build.VERSION.SDK_INT < 29) {
                EasyPermissions.requestPermissions(hostActivity,
                        getString(R.string.rationale_storage), 10, PERMISSIONS);
            } else {
                action = "save_wallpaper";
                performAction();
            }
        } else if (id == R.id.fab_set_wallpaper || id == R.id.label_set_wallpaper) {
            action = "set_wallpaper";
            performAction();

        } else if (id == R.id.fab_share || id == R.id.label_share) {
            action = "share_wallpaper";
            performAction();

        } else if (id == R.id.fab_whatsapp_share || id == R.id.label_whatsapp_share) {
            action = "share_whatsapp";
            performAction();

            // Обработка Instagram
        } else if (id == R.id.fab_instagram_share || id == R.id.label_instagram_share) {
            action = "share_instagram";
            performAction();
        }
    }
}
