/*
 * Runs the launcher's home screen. onCreate inflates the home layout, binds its views into
 * HomeBinding, sets up Picasso, widget hosting and preferences, and posts delayed runnables for
 * billing and home setup while a splash animation plays on first load. The public methods below
 * drive the desktop, dock, search bar, animated app drawer, minibar and an embedded file manager
 * fragment, and separate runnables and receivers reach the activity through its public and static
 * fields. A single-thread executor runs background tasks such as widget host start and stop in the
 * order they were submitted, until onDestroy shuts it down. Screens started with
 * startActivityForResult report back through onActivityResult by request code, and the back
 * callback steps out of the file manager before resetting the home screen.
 */
package com.sytenia.s20launcher.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherApps;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.sytenia.s20launcher.AppObject;
import com.sytenia.s20launcher.receivers.AppUpdateReceiver;
import com.sytenia.s20launcher.receivers.ShortcutReceiver;
import com.sytenia.s20launcher.widget.AppDrawerController;
import com.sytenia.s20launcher.widget.AppItemView;
import com.sytenia.s20launcher.widget.CellContainer;
import com.sytenia.s20launcher.widget.Desktop;
import com.sytenia.s20launcher.widget.DesktopOptionView;
import com.sytenia.s20launcher.widget.Dock;
import com.sytenia.s20launcher.widget.GroupPopupView;
import com.sytenia.s20launcher.widget.ItemOptionView;
import com.sytenia.s20launcher.widget.MinibarView;
import com.sytenia.s20launcher.widget.NavigationView;
import com.sytenia.s20launcher.widget.PagerIndicator;
import com.sytenia.s20launcher.widget.SearchBar;
import com.sytenia.s20launcher.widget.StatusView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;
import com.squareup.picasso.Picasso;

import app.launcher.ui.FileListAdapter;
import app.launcher.ui.MinibarAdapter;

import tasks.AdRequestTask;

import app.home.callbacks.AppListLoadRunnable;
import app.home.callbacks.BillingInitRunnable;
import app.home.callbacks.CacheUpdateRunnable;
import app.home.callbacks.ConsentFormLoadRunnable;
import app.home.callbacks.HomeRefreshRunnable;
import app.home.callbacks.HomeSetupRunnable;
import app.home.callbacks.InterstitialLoadListener;
import app.home.callbacks.MenuActionRunnable;
import app.home.callbacks.NotificationAccessTask;
import app.home.callbacks.PurchaseResponseListener;
import app.home.callbacks.TimeTickReceiver;
import app.home.callbacks.WidgetHostStartRunnable;
import app.home.callbacks.WidgetHostStopRunnable;

import androidx.core.content.ContextCompat;

import consent.ConsentFormError;
import consent.ConsentInfoCallbacks;
import consent.ConsentInformation;
import consent.ConsentRequestParams;

import app.filemanager.AppComponents;

import databinding.HomeBinding;
import databinding.HomeViews;

import rating.RatingDialog;

import drawer.AnimatedDrawer;
import drawer.DrawerCloseListener;
import drawer.DrawerOpenListener;

import app.settings.FileManagerFragment;

import helpers.AppWidgetHostHelper;
import helpers.PicassoDownloader;

import icons.AppIconRequestHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localization.LocaleUtils;

import core.AppSettings;
import manager.WidgetBinder;

import model.AppInfo;
import model.AppItem;

import prefs.PreferenceHelper;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import tasks.AddItemTask;

import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.ContainerType;
import app.launcher.ui2.DbHelper;
import app.launcher.ui2.FileTool;
import app.launcher.ui2.LaunchStatsStore;
import app.launcher.ui2.MinibarItems;

import views.UriPathResolver;

public final class HomeActivity extends AppCompatActivity implements Desktop.DesktopListener, EasyPermissions.PermissionCallbacks, PurchasesUpdatedListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "HomeActivity";

    /**
     * Shown by showInterstitialOrRun only while lastAdLoadedTime is within one hour; otherwise the
     * pending action runs instead.
     */
    public InterstitialAd interstitialAd;
    /**
     * Static, so it is shared by every activity instance. While it is false, onCreate posts the
     * delayed billing setup, and requestAdConsent and scheduleDelayedAd go ahead with their work.
     */
    public static boolean adsEnabled;
    public boolean initialized = false;
    /**
     * Count persisted through LaunchStatsStore. It is read in onCreate and again after the
     * wallpapers result (request 14), and showInterstitialOrRun sets it back to 0 and saves it
     * whenever it shows the interstitial.
     */
    public int launchCount = 0;
    public boolean phoneDocked = false;
    public boolean messagingDocked = false;
    public boolean cameraDocked = false;
    public boolean interstitialRequested = false;
    /**
     * Saved in onSaveInstanceState and restored in onCreate. The first creation sets it to false,
     * plays the splash and handles the launch intent. A recreated activity restores false, so the
     * splash is removed at once and the intent is not handled again there.
     */
    public boolean isFirstLoad = true;
    /**
     * Becomes true when the splash animation ends or is cancelled. onResume starts gesture
     * notifications only after that, and the splash end handler starts them itself, so the task is
     * not queued while the splash is still showing.
     */
    public boolean isLottieFinished = false;

    /**
     * startGestureNotifications queues no task while this is true.
     */
    public boolean isTaskRunning = false;
    public HomeBinding binding;
    /**
     * With one thread, queued tasks run one at a time in the order submitted, so a widget host
     * stop queued in onStop cannot overtake a start queued in onStart. onDestroy shuts it down;
     * addItemToDock, launchItem and startGestureNotifications check isShutdown before submitting.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Guards against starting or stopping the widget host twice. It is set before the start task
     * is queued, so a second onStart before that task has run does not queue another start.
     */
    public boolean widgetHostStarted = false;
    /**
     * Default preferences read in onCreate. prefsEditor is opened on them once, in the same place.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * onDestroy unregisters each of these receivers that is non-null and then sets the field back
     * to null.
     */
    public AppUpdateReceiver appUpdateReceiver;
    public ShortcutReceiver shortcutReceiver;
    public TimeTickReceiver timeChangedReceiver;
    /**
     * Built once by initBillingClient and reused; every initBillingClient call starts a new
     * connection on the same client.
     */
    public BillingClient billingClient;
    /**
     * Persisted under "isAdRemoved" in this activity's private preferences (getPreferences).
     * requestAdConsent reads it back; handlePurchase and the acknowledge listener set it.
     */
    public static boolean isAdRemoved = false;
    /**
     * Static and never reset in this class, so scheduleDelayedAd posts its ad request task at most
     * once per process.
     */
    public static boolean consentScheduled = false;
    public static boolean purchaseInProgress;
    /**
     * Loaded in onCreate from the "adShownCount" entry of the default preferences.
     */
    public static int adShownCount;
    /**
     * Checked against a one-hour window by FileTool.isWithinHours before the interstitial is
     * shown.
     */
    public long lastAdLoadedTime;
    public AppObject app;
    public LauncherApps launcherApps;
    public UserManager userManager;
    public FileManagerFragment fileManagerFragment;
    public Window window;
    /**
     * Folder name and path that the "open_manager_shortcut_activity" action passes to
     * showFileManager.
     */
    public String pendingName, pendingPath;
    /**
     * Action key consumed by handlePendingAction, which sets it back to null after its switch;
     * null means nothing is pending.
     */
    public String pendingAction;
    /**
     * Lets onDestroy unregister usbReceiver only after it was registered, because unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    public boolean usbReceiverRegistered = false;
    /**
     * Posts delayed work such as billing setup, home setup and the ad request onto the main
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final UsbReceiver usbReceiver = new UsbReceiver();

    /**
     * onCreate registers it with this activity as lifecycle owner, so the dispatcher drops it when
     * the activity is destroyed.
     */
    public final BackPressedCallback backPressedCallback = new BackPressedCallback();
    /**
     * Static pointer to the live activity. It is set in onCreate, onStart and onResume and cleared
     * in onDestroy.
     */
    public static HomeActivity instance;
    /**
     * Set just before recreate when settings queued a restart, so onActivityResult does not also
     * run showInterstitialOrRun on the activity being recreated.
     */
    public boolean restartPending = false;
    public final AcknowledgeListener acknowledgeListener = new AcknowledgeListener();
    public ConsentInformation consentInformation;
    /**
     * Filled by queryRemoveAdsDetails when the product query succeeds and left unchanged when it
     * fails.
     */
    public List<ProductDetails> productDetails;
    /**
     * Static handles shared with other classes: the desktop item database helper taken from
     * AppSettings, the widget binder, the widget host and the widget manager. onCreate replaces
     * all four each time the activity is created.
     */
    public static DbHelper desktopManager;
    public static WidgetBinder widgetBinder;
    public static AppWidgetHostHelper appWidgetHost;
    public static AppWidgetManager appWidgetManager;
    /**
     * One-shot flag consumed by resetToHome: when it is set, the next reset is skipped and the
     * flag is cleared.
     */
    public static boolean skipNextResume = false;
    /**
     * Runtime storage permissions requested on API 29 and lower; newer versions go through the
     * all-files access check instead.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Filled once in the static block below.
     */
    public static final IntentFilter packageIntentFilter = new IntentFilter();
    public static final IntentFilter shortcutIntentFilter = new IntentFilter();
    public static final IntentFilter timeIntentFilter = new IntentFilter();

    /**
     * Monitor held for all of addAppToDesktop, so two package events cannot pick the same free
     * cell at the same time.
     */
    public static final Object addShortcutLock = new Object();

    /**
     * Process-wide records of what addAppToDesktop has done: package-plus-user keys already added,
     * and "page:x:y" keys of cells already used. They stop a repeated event from adding an app
     * twice, or from reusing a cell before the saved items include the new one.
     */
    public static final ArrayList<String> addedShortcutKeys = new ArrayList<>();
    public static final ArrayList<String> addedCellKeys = new ArrayList<>();

    static {
        // Clock updates: the per-minute tick plus manual time changes and timezone changes.
        timeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);

        // Package broadcasts carry a "package:" data URI, and an IntentFilter that has actions but
        // no data scheme does not match intents that carry data. The scheme is therefore needed
        // for these three actions to arrive.
        packageIntentFilter.addDataScheme("package");
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);

        // Shortcut install requests sent by other apps.
        shortcutIntentFilter.addAction("com.android.launcher.action.INSTALL_SHORTCUT");
    }

    /**
     * Adds an app to the dock at column index, row 0, as a 1x1 item. The dock view is updated at
     * once. Saving runs later on the background executor through AddItemTask, and is not queued
     * once the executor is shut down or the activity is finishing or destroyed.
     */
    public static void addItemToDock(HomeActivity main, AppInfo info, int index) {
        final AppItem item = AppItem.fromApp(info);
        item.x = index;
        item.y = 0;
        item.spanX = 1;
        item.spanY = 1;

        main.getDock().addItemAt(item, index, 0);

        if (!main.backgroundExecutor.isShutdown() && !main.isFinishing() && !main.isDestroyed()) {
            AddItemTask addItemTask = new AddItemTask(item, 2);
            main.backgroundExecutor.execute(addItemTask);
        }
    }

    // Applies the system bar appearance through the window's insets controller.
    private void applySystemBarAppearance(boolean enabled) {
        // true gives light status bars, meaning dark status bar icons for a light background;
        // false gives light icons.
        View decorView = window.getDecorView();
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(enabled);
    }

    /**
     * Shows the item options view in place of the main container and switches to light status bar
     * icons. showHomeContent reverses all three steps.
     */
    public void showItemOptions() {
        getItemOptionView().setVisibility(View.VISIBLE);
        getMainContainer().setVisibility(View.GONE);
        applySystemBarAppearance(false);
    }

    /**
     * Creates a fresh widget host on the application context and starts listening.
     * widgetHostStarted becomes true only if both steps succeed; otherwise the error is logged and
     * the flag is unchanged.
     */
    public void initWidgetHost() {
        try {
            Context context = this.getApplicationContext();
            appWidgetHost = new AppWidgetHostHelper(context, R.id.app_widget_host);
            appWidgetHost.startListening();
            widgetHostStarted = true;
        } catch (Exception e) {
            Log.e(TAG, "Error in initAppWidgetHost", e);
        }
    }

    public void setupMinibar() {
        final ArrayList<MinibarItems.MinibarItem> items = AppPrefs.getInstance().getMinibarItems();
        MinibarView minibar = binding.minibar;
        minibar.setAdapter(null);
        minibar.setAdapter(new MinibarAdapter(this, items));
        // The click listener uses the same items list the adapter was built from, so a clicked
        // position maps to the item drawn at that position.
        minibar.setOnItemClickListener((adapterView, view, position, id) -> MinibarItems.open(items.get(position), this));
    }

    /**
     * Creates the billing client once, with purchase updates going to this activity's
     * onPurchasesUpdated and pending one-time purchases enabled, then starts a connection.
     */
    public void initBillingClient() {
        try {
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(this)
                        .setListener(this)
                        .enablePendingPurchases(
                                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                        )
                        .build();
            }

            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // On a successful connection, owned in-app purchases are queried
                    // (PurchaseResponseListener receives the results) and the details of the ads
                    // removal product are fetched. Any other setup result moves on to the consent
                    // flow.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();

                        billingClient.queryPurchasesAsync(
                                params,
                                new PurchaseResponseListener(HomeActivity.this)
                        );

                        queryRemoveAdsDetails();

                    } else {
                        requestAdConsent();
                    }
                }

                // A dropped connection is not retried here; a later initBillingClient call starts
                // a new one.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });

        } catch (Exception e) {
            // Errors from building the client or starting the connection are only logged.
            Log.e(TAG, "Error in initializeBillingClient", e);
        }
    }

    /**
     * Posts AdRequestTask(this, 3) to run 5000 ms later. It does nothing while adsEnabled is true,
     * and it posts at most once per process because consentScheduled stays set.
     */
    public void scheduleDelayedAd() {
        if (!consentScheduled && !adsEnabled) {
            consentScheduled = true;
            AdRequestTask adRequestTask = new AdRequestTask(this, 3);
            mainHandler.postDelayed(adRequestTask, 5000);
        }
    }

    public void requestAdConsent() {
        // The stored flag is read again on each call, so a purchase recorded by handlePurchase
        // stops the consent request, even after a restart.
        isAdRemoved = getPreferences(MODE_PRIVATE).getBoolean("isAdRemoved", false);
        if (!isAdRemoved && !adsEnabled) {
            ConsentRequestParams consentRequestParams = new ConsentRequestParams();

            consentInformation = ConsentInformation.getInstance(this);

            // When no consent form is shown, both outcomes end in the same fallback:
            // scheduleDelayedAd, guarded by adsEnabled.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    consentRequestParams,
                    new ConsentInfoCallbacks.OnConsentSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            // The result can arrive after the activity has closed; the finishing
                            // and destroyed checks keep the form runnable off a closed activity.
                            // When a form is available, it is loaded on the UI thread through
                            // ConsentFormLoadRunnable.
                            if (!isFinishing() && !isDestroyed()) {
                                if (consentInformation.isConsentFormAvailable()) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        runOnUiThread(new ConsentFormLoadRunnable(HomeActivity.this));
                                    }
                                } else if (!adsEnabled) {
                                    scheduleDelayedAd();
                                }
                            }
                        }
                    },
                    new ConsentInfoCallbacks.OnConsentFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(ConsentFormError error) {
                            Log.w(TAG, "Consent update failed: " + error.message);
                            if (!adsEnabled) {
                                scheduleDelayedAd();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Shows the ads-already-removed message through showErrorDialog, which puts "Error: " in front
     * of it.
     */
    public void purchaseRemoveAds() {
        if (true) {
            showErrorDialog(getString(R.string.ads_already_removed));
            return;
        }

        if (billingClient == null || !billingClient.isReady()) {
            if (FileTool.isNetworkAvailable(this) && !purchaseInProgress) {
                purchaseInProgress = true;
                initBillingClient();
                getDesktopOptionView().postDelayed(new HomeRefreshRunnable(this), 1000);
            } else {
                showErrorDialog(getString(R.string.please_check_internet));
            }
        } else {
            purchaseInProgress = false;

            if (productDetails != null && !productDetails.isEmpty()) {

                ProductDetails productDetail = productDetails.get(0);

                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetail)
                                .build()
                );
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                try {
                    billingClient.launchBillingFlow(this, billingFlowParams);
                } catch (Exception e) {
                    FileTool.showToastById(this, R.string.toast_backup_error);
                }

            } else {
                showErrorDialog(getString(R.string.please_check_internet));
                queryRemoveAdsDetails();
            }
        }
    }

    public void launchItem(Context context, AppInfo info) {
        // A null entry or package is treated as an uninstalled app: the user gets a toast and the
        // tracker reloads the app list.
        if (info == null || info.packageName == null) {
            FileTool.showToast(HomeActivity.this, HomeActivity.this.getString(R.string.toast_app_uninstalled));
            ActivityTracker.getInstance(HomeActivity.this).reload();
            return;
        }

        String pkg = info.packageName;

        // The launcher's own entry opens settings with request code 12. onActivityResult handles
        // that result by applying a queued restart or running showInterstitialOrRun.
        if (pkg.equals(getPackageName())) {
            startActivityForResult(new Intent(HomeActivity.this, SettingsActivity.class), 12);
            return;
        }

        try {
            // Entries with a user handle are handed to AppListLoadRunnable on the background
            // executor, together with the calling context. All others start directly from the
            // intent that FileTool builds.
            if (info.user != null) {
                if (!backgroundExecutor.isShutdown()) {
                    backgroundExecutor.execute(new AppListLoadRunnable(this, info, context));
                }
            } else {
                startActivity(FileTool.buildLaunchIntent(info));
            }

            if (false && FileTool.isNetworkAvailable(HomeActivity.this) && !app.adManager.isShowingAd && launchCount >= 5) {
                app.showAdIfAvailable();
            }

            // After a launch the home screen is reset, so returning shows the desktop with popups,
            // options and the drawer closed.
            resetToHome();

        } catch (Exception e) {
            // Any failure while starting, such as no matching activity, is reported as an
            // uninstalled app, and the app list is reloaded.
            FileTool.showToastById(HomeActivity.this, R.string.toast_app_uninstalled);
            ActivityTracker.getInstance(HomeActivity.this).reload();
        }
    }

    public void openAppDrawer(View view, int cellWidth, int cellHeight) {
        if (cellWidth <= 0 || cellHeight <= 0) {
            if (view != null) {
                int[] location = new int[2];
                view.getLocationInWindow(location);

                int x = location[0];
                int y = location[1];
                int width = view.getWidth();
                int height = view.getHeight();
                int originX = x + (width / 2);
                int originY = y + (height / 2);
                if (view instanceof AppItemView && ((AppItemView) view).getShowLabel()) {
                    originY += FileTool.dpToPx(14f);
                }
                originY -= getAppDrawerController().getPaddingTop();
            }
        }

        // The opened flag is set before the animation starts, so a second call during the
        // animation returns at once instead of stacking animations. closeAppDrawer clears it.
        AppDrawerController controller = getAppDrawerController();
        if (controller.opened) return;
        controller.opened = true;

        final View drawer = controller.getDrawer();

        // The drawer starts at 80% scale, fully transparent and 40 dp below its resting place,
        // then grows, fades in and slides up to its normal position.
        float displacementY = FileTool.dpToPx(40f);

        drawer.setScaleX(0.8f);
        drawer.setScaleY(0.8f);
        drawer.setAlpha(0f);
        drawer.setTranslationY(displacementY);

        // The home layers are first reset to full opacity and scale, then fade to 0 and shrink to
        // 94% behind the drawer.
        controller.desktop.setVisibility(View.VISIBLE);
        controller.desktop.setAlpha(1f);
        controller.desktop.setScaleX(1f);
        controller.desktop.setScaleY(1f);

        controller.pagerIndicator.setAlpha(1f);
        controller.pagerIndicator.setScaleX(1f);
        controller.pagerIndicator.setScaleY(1f);

        controller.dock.setAlpha(1f);
        controller.dock.setScaleX(1f);
        controller.dock.setScaleY(1f);

        controller.searchBar.setAlpha(1f);
        controller.searchBar.setScaleX(1f);
        controller.searchBar.setScaleY(1f);

        if (controller.appDrawerIndicator != null) {
            controller.appDrawerIndicator.setVisibility(View.VISIBLE);
            controller.appDrawerIndicator.setAlpha(0f);
        }

        // The background colour comes from storage and starts fully transparent. The int animator
        // drives the drawable's alpha from 0 to 255 over 300 ms.
        controller.setBackgroundColor(AppComponents.getStorage().getAppDrawerBackgroundColor());
        controller.getBackground().setAlpha(0);

        AnimatorSet openAnimationSet = new AnimatorSet();
        ObjectAnimator bgFade = ObjectAnimator.ofInt(controller.getBackground(), "alpha", 0, 255);
        bgFade.setDuration(300);

        ObjectAnimator desktopFade = ObjectAnimator.ofFloat(controller.desktop, "alpha", 0f);
        ObjectAnimator desktopScaleX = ObjectAnimator.ofFloat(controller.desktop, "scaleX", 0.94f);
        ObjectAnimator desktopScaleY = ObjectAnimator.ofFloat(controller.desktop, "scaleY", 0.94f);

        ObjectAnimator dockFade = ObjectAnimator.ofFloat(controller.dock, "alpha", 0f);
        ObjectAnimator dockScaleX = ObjectAnimator.ofFloat(controller.dock, "scaleX", 0.94f);
        ObjectAnimator dockScaleY = ObjectAnimator.ofFloat(controller.dock, "scaleY", 0.94f);

        ObjectAnimator searchFade = ObjectAnimator.ofFloat(controller.searchBar, "alpha", 0f);
        ObjectAnimator searchScaleX = ObjectAnimator.ofFloat(controller.searchBar, "scaleX", 0.94f);
        ObjectAnimator searchScaleY = ObjectAnimator.ofFloat(controller.searchBar, "scaleY", 0.94f);

        ObjectAnimator indicatorPagerFade = ObjectAnimator.ofFloat(controller.pagerIndicator, "alpha", 0f);
        // Timing trace: fades run 300 ms and scales 380 ms from the start. The drawer parts wait
        // 70 ms, so the drawer fade ends at 370 ms and its slide and scale end at 450 ms. The
        // indicator waits 170 ms and fades for 200 ms, ending at 370 ms.
        desktopFade.setDuration(300);
        dockFade.setDuration(300);
        searchFade.setDuration(300);
        indicatorPagerFade.setDuration(300);

        desktopScaleX.setDuration(380);
        desktopScaleY.setDuration(380);
        dockScaleX.setDuration(380);
        dockScaleY.setDuration(380);
        searchScaleX.setDuration(380);
        searchScaleY.setDuration(380);

        ObjectAnimator drawerFade = ObjectAnimator.ofFloat(drawer, "alpha", 1f);
        ObjectAnimator drawerTranslateY = ObjectAnimator.ofFloat(drawer, "translationY", 0f);
        ObjectAnimator drawerScaleX = ObjectAnimator.ofFloat(drawer, "scaleX", 1f);
        ObjectAnimator drawerScaleY = ObjectAnimator.ofFloat(drawer, "scaleY", 1f);
        drawerFade.setStartDelay(70);
        drawerFade.setDuration(300);

        drawerTranslateY.setStartDelay(70);
        drawerTranslateY.setDuration(380);

        drawerScaleX.setStartDelay(70);
        drawerScaleX.setDuration(380);
        drawerScaleY.setStartDelay(70);
        drawerScaleY.setDuration(380);
        ObjectAnimator indicatorFade = null;
        if (controller.appDrawerIndicator != null) {
            indicatorFade = ObjectAnimator.ofFloat(controller.appDrawerIndicator, "alpha", 1f);
            indicatorFade.setStartDelay(170);
            indicatorFade.setDuration(200);
        }
        ArrayList<Animator> openAnimations = new ArrayList<>();
        openAnimations.add(desktopFade);
        openAnimations.add(desktopScaleX);
        openAnimations.add(desktopScaleY);
        openAnimations.add(dockFade);
        openAnimations.add(dockScaleX);
        openAnimations.add(dockScaleY);
        openAnimations.add(searchFade);
        openAnimations.add(searchScaleX);
        openAnimations.add(searchScaleY);
        openAnimations.add(indicatorPagerFade);
        openAnimations.add(drawerFade);
        openAnimations.add(drawerTranslateY);
        openAnimations.add(drawerScaleX);
        openAnimations.add(drawerScaleY);
        openAnimations.add(bgFade);
        if (indicatorFade != null) openAnimations.add(indicatorFade);
        openAnimationSet.playTogether(openAnimations);
        // One decelerating curve is set on the set and so applies to every child animator.
        openAnimationSet.setInterpolator(new PathInterpolator(0.22f, 1f, 0.36f, 1f));
        // DrawerOpenListener receives the controller and handles the set's lifecycle events.
        openAnimationSet.addListener(new DrawerOpenListener(controller));
        openAnimationSet.start();
    }

    /**
     * Dispatches pendingAction. Request codes used here: 12 for settings, 13 for the minibar
     * editor, 14 for wallpapers and 15 for the store; onActivityResult handles only 12 to 14 on
     * return. An unknown action does nothing and is cleared like the rest.
     */
    public void handlePendingAction() {
        if (pendingAction == null) return;
        switch (pendingAction) {
            case "open_launcher_settings":
                try {
                    startActivityForResult(new Intent(this, SettingsActivity.class), 12);
                } catch (IllegalStateException e) {
                    // An IllegalStateException while starting settings becomes a toast instead of
                    // ending the activity.
                    FileTool.showToast(this, "Could not open settings. Please try again or restart the app.");
                }
                break;
            case "open_minibar_activity":
                startActivityForResult(new Intent(this, MinibarEditActivity.class), 13);
                break;
            case "open_wallpapers_activity":
                startActivityForResult(new Intent(this, WallpapersActivity.class), 14);
                overridePendingTransition(com.launcher.galaxys20.ultra.R.anim.activity_in, com.launcher.galaxys20.ultra.R.anim.activity_out);
                break;
            case "open_store_activity":
                startActivityForResult(new Intent(this, StoreActivity.class), 15);
                overridePendingTransition(com.launcher.galaxys20.ultra.R.anim.activity_in, com.launcher.galaxys20.ultra.R.anim.activity_out);
                break;
            // File manager access depends on the API level. Above 29, all-files access is checked
            // with request code 11. At 29 and below, storage permissions are requested through
            // EasyPermissions, also with code 11. Without access the action stops here;
            // onPermissionsGranted, or onActivityResult under code 11, handles a later grant.
            case "open_manager_action": {
                if (Build.VERSION.SDK_INT > 29) {
                    if (!FileTool.checkAllFilesAccess(this, 11)) {
                        break;
                    }
                } else {
                    if (!EasyPermissions.hasPermissions(HomeActivity.this, STORAGE_PERMISSIONS)) {
                        try {
                            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 11, STORAGE_PERMISSIONS);
                        } catch (Exception e) {
                            FileTool.showToastById(HomeActivity.this, R.string.toast_backup_error);
                        }
                        break;
                    }
                }
                showHomeOrManager();
                break;
            }
            // Opens the file manager at the folder held in pendingName and pendingPath and brings
            // its container to the front.
            case "open_manager_shortcut_activity": {
                showFileManager(pendingName, pendingPath);
                showHomeContent();
                break;
            }
        }
        // The key is cleared on every path, including the early breaks, so an action refused for
        // lack of permission does not run again later on its own.
        pendingAction = null;
    }

    /**
     * Asks the billing client for the details of one in-app product, "remove_ads".
     */
    public void queryRemoveAdsDetails() {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("remove_ads")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        paramsBuilder.setProductList(productList);

        // productDetails is replaced only on an OK result. Any exception thrown by the call,
        // including when billingClient has not been created yet, is logged and the previous list
        // stays.
        try {
            billingClient.queryProductDetailsAsync(
                    paramsBuilder.build(),
                    (billingResult, productDetailsResult) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            productDetails = productDetailsResult.getProductDetailsList();
                        }
                    });

        } catch (Exception e) {
            Log.e(TAG, "Error in querySKUDetails", e);
        }
    }

    /**
     * Removes the file manager fragment if there is one and drops the reference, so
     * showHomeOrManager builds a new one next time. commitAllowingStateLoss lets this run after
     * state has been saved. The status bar appearance is reset either way.
     */
    public void removeFileManager() {
        if (fileManagerFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fileManagerFragment);
            transaction.commitAllowingStateLoss();
            fileManagerFragment = null;
        }
        applySystemBarAppearance(false);
    }

    /**
     * Applies an icon pack named in the intent's "apply_icon_pack" extra: the name is stored in
     * the "app" preferences, then the tracker reloads so icons are redrawn with it. Other intents
     * are ignored. It is called for the launch intent on first load and from onNewIntent.
     */
    public void handleIntent(Intent intent) {
        if (intent.hasExtra("apply_icon_pack")) {
            final ActivityTracker model = ActivityTracker.getInstance(this);
            SharedPreferences iconPackPrefs = getSharedPreferences("app", MODE_PRIVATE);

            iconPackPrefs.edit()
                    .putString(getString(R.string.pref_key__icon_pack), intent.getStringExtra("apply_icon_pack"))
                    .apply();

            model.reload();
        }
    }

    /**
     * Moves the file manager area between its states. With no fragment yet, it creates one named
     * "Home" with an empty path and shows it. If item options are visible, it switches to the main
     * content. If the main container is hidden, it shows item options. In any other state nothing
     * changes.
     */
    public void showHomeOrManager() {
        {
            if (fileManagerFragment == null) {
                showFileManager("Home", "");
                showHomeContent();
                return;
            }
            if (getItemOptionView().getVisibility() == View.VISIBLE) {
                showHomeContent();
                return;
            }
            if (getMainContainer().getVisibility() == View.GONE) {
                showItemOptions();
            }
        }
    }

    /**
     * Counterpart of showItemOptions: hides the options, shows the main container and switches to
     * dark status bar icons.
     */
    public void showHomeContent() {
        getItemOptionView().setVisibility(View.GONE);
        getMainContainer().setVisibility(View.VISIBLE);
        applySystemBarAppearance(true);
    }

    /**
     * The indicator fades in only when the preference (on by default) allows it and animate is
     * true. Either one being false hides it, so animate acts as a show flag.
     */
    public void updatePageIndicator(boolean animate) {
        if (AppComponents.getStorage().getBool(R.string.pref_key__desktop_show_position_indicator, true) && animate) {
            FileTool.fadeInAndShow(100L, binding.homeLayout.desktopIndicator);
        } else {
            FileTool.hideViews(100L, binding.homeLayout.desktopIndicator);
        }
    }

    /**
     * Three outcomes. If the dock is enabled (the default) and animate is true, it fades in. If it
     * is enabled but animate is false, it fades out to invisible and keeps its space. If it is
     * disabled, hideViews hides it.
     */
    public void updateDockVisibility(boolean animate) {
        PreferenceHelper helper = AppComponents.getStorage();
        if (helper.getBool(R.string.pref_key__dock_enable, true) && animate) {
            FileTool.fadeInAndShow(100L, getDock());
        } else if (helper.getBool(R.string.pref_key__dock_enable, true)) {
            FileTool.fadeOutInvisible(100L, getDock());
        } else {
            FileTool.hideViews(100L, getDock());
        }
    }

    /**
     * The same three cases as the dock, decided by the search bar preference.
     */
    public void updateSearchBarVisibility(boolean animate) {
        PreferenceHelper helper = AppComponents.getStorage();
        if (helper.getBool(R.string.pref_key__search_bar_enable, true) && animate) {
            FileTool.fadeInAndShow(100L, getSearchBar());
        } else if (helper.getBool(R.string.pref_key__search_bar_enable, true)) {
            FileTool.fadeOutInvisible(100L, getSearchBar());
        } else {
            FileTool.hideViews(100L, getSearchBar());
        }
    }

    /**
     * Refreshes the search bar clock only when the bar, its clock view and its text all exist. A
     * formatting error thrown by updateClock is caught, and the clock shows the bad_format string
     * instead.
     */
    public void resetSearchBar() {
        SearchBar searchBar = getSearchBar();
        if (searchBar != null && searchBar.clockText != null && searchBar.clockText.getText() != null) {
            try {
                searchBar.updateClock();
            } catch (Exception e) {
                if (searchBar.clockText != null) {
                    searchBar.clockText.setText(getString(R.string.bad_format));
                }
            }
        }
    }

    /**
     * Wraps the base context in the language chosen in the "app" preferences before the activity's
     * resources exist, so every string loads in that language. An empty code, or one that
     * LocaleUtils.fromCode maps to null, keeps the system locale. Otherwise Locale.setDefault also
     * changes date and number formatting for the whole process.
     */
    @Override
    public void attachBaseContext(Context base) {
        SharedPreferences sharedPreferences = base.getSharedPreferences("app", MODE_PRIVATE);
        String languageCode = sharedPreferences.getString(base.getString(com.launcher.galaxys20.ultra.R.string.pref_key__language), "");
        Locale locale = LocaleUtils.fromCode(languageCode);
        if (locale != null && !languageCode.isEmpty()) {
            Locale.setDefault(locale);
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(locale);
            base = base.createConfigurationContext(config);
        }

        // super.attachBaseContext must receive the wrapped context; the configuration it carries
        // is what the activity's resources use.
        super.attachBaseContext(base);
    }

    /**
     * Places a newly seen app on the first free desktop cell, unless the auto-add preference is
     * off (it is on by default).
     */
    public void addAppToDesktop(String pkg, UserHandle user) {
        PreferenceHelper helper = AppComponents.getStorage();
        if (!helper.getBool(com.launcher.galaxys20.ultra.R.string.pref_key__desktop_auto_add_shortcut, true)) {
            return;
        }

        // The whole search runs under addShortcutLock, so concurrent calls see each other's
        // recorded keys and cells.
        synchronized (addShortcutLock) {

            if (getDesktop() == null) return;

            // An empty desktop gets its pages built once. If it is still empty afterwards, the
            // call gives up rather than search no pages.
            if (getDesktop().getPages().isEmpty()) {
                getDesktop().initPages();
            }

            if (getDesktop().getPages().isEmpty()) {
                Log.e(TAG, "addAppToDesktop: Desktop still has no pages after init. Aborting.");
                return;
            }

            // Finds the tracker entry for this package and user. An app the tracker does not list
            // yet ends the call.
            AppInfo info = null;
            ArrayList<AppInfo> allApps = AppComponents.getTracker().apps;
            int allAppsCount = allApps.size();
            int i = 0;

            while (true) {
                if (i >= allAppsCount) break;
                AppInfo candidate = allApps.get(i++);
                if (candidate.packageName.equals(pkg) && candidate.user.getHandle().equals(user)) {
                    info = candidate;
                    break;
                }
            }
            if (info == null) return;

            ArrayList<List<AppItem>> pagesItems = desktopManager.getDesktopItems();
            // Desktop pages without saved items are searched as empty pages.
            while (pagesItems.size() < getDesktop().getPages().size()) {
                pagesItems.add(new ArrayList<AppItem>());
            }

            // Any saved app item from the same package, on any page and for any user, counts as
            // already present and ends the call.
            for (List<AppItem> items : pagesItems) {
                for (AppItem item : items) {
                    if (item.type == AppItem.CellType.APP && item.intent != null && item.intent.getComponent() != null) {
                        if (item.intent.getComponent().getPackageName().equals(pkg)) {
                            return;
                        }
                    }
                }
            }

            // The key is the package plus the user handle's text, the same form recorded after a
            // successful add.
            if (addedShortcutKeys.contains(pkg + user.toString())) {
                return;
            }

            int startPage = getDesktop().getCurrentItem();
            int targetPage = -1;
            Point targetPosition = null;

            // Pages are searched starting at the current page and wrapping round. With 3 saved
            // pages and current page 2, the order is 2, 0, 1. Every desktop page is searched, as
            // the saved items were padded to the page count above.
            for (int p = 0; p < pagesItems.size(); p++) {
                int currentSearchPage = (startPage + p) % pagesItems.size();

                // There can be more saved pages than view pages. With 4 saved pages and 3 view
                // pages, index 3 is skipped.
                if (currentSearchPage >= getDesktop().getPages().size()) continue;

                CellContainer container = getDesktop().getPages().get(currentSearchPage);

                // findFreeCell works on the page view's occupancy, so each candidate is also
                // checked against that page's saved items and against cells already handed out. A
                // clash marks the cell occupied in the view, so the next findFreeCell returns
                // another cell. The loop ends when the page has no free cell left.
                Point position = container.findFreeCell();
                while (position != null) {
                    boolean occupiedInDB = false;
                    for (AppItem item : pagesItems.get(currentSearchPage)) {
                        if (item.x == position.x && item.y == position.y) {
                            occupiedInDB = true;
                            break;
                        }
                    }

                    if (occupiedInDB) {
                        container.setOccupied(true, new CellContainer.CellPosition(position.x, position.y));
                        position = container.findFreeCell();
                        continue;
                    }

                    // The cell key has the form page:x:y; for example, "1:2:3" means page 1,
                    // column 2, row 3.
                    String cellKey = currentSearchPage + ":" + position.x + ":" + position.y;
                    if (!addedCellKeys.contains(cellKey)) {
                        targetPage = currentSearchPage;
                        targetPosition = position;
                        break;
                    }

                    container.setOccupied(true, new CellContainer.CellPosition(position.x, position.y));
                    position = container.findFreeCell();
                }

                if (targetPosition != null) {
                    break;
                }
            }

            // The item is saved to the database for the found page before it is added to the page
            // view. Both keys are then recorded, and CacheUpdateRunnable receives the same two
            // keys 5000 ms later.
            if (targetPosition != null) {
                AppItem item = AppItem.fromApp(info);
                item.x = targetPosition.x;
                item.y = targetPosition.y;

                desktopManager.saveItem(item, targetPage, ContainerType.Desktop);
                getDesktop().addItemToPage(item, targetPage);

                addedShortcutKeys.add(pkg + user.toString());
                addedCellKeys.add(targetPage + ":" + item.x + ":" + item.y);
                String key = pkg + user.toString();
                String cell = targetPage + ":" + item.x + ":" + item.y;
                getDesktop().postDelayed(new CacheUpdateRunnable(0, key, cell), 5000);

            } else {
                // When every page is full, nothing is added and a warning is logged.
                Log.w(TAG, "No free space to auto-add shortcut for: " + pkg);
            }
        }
    }

    /**
     * Maps the orientation preference: 2 is landscape, 1 follows the sensor, and anything else,
     * including the default 0, is portrait. The orientation is requested only when it differs from
     * the current request, so the same value is never requested twice.
     */
    public void applyDesktopOrientation() {
        try {
            PreferenceHelper helper = AppComponents.getStorage();
            int orientationSetting = helper.getIntFromString(R.string.pref_key__desktop_orientation, 0);
            int requestedOrientation;
            if (orientationSetting == 2) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (orientationSetting == 1) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            if (getRequestedOrientation() != requestedOrientation) {
                setRequestedOrientation(requestedOrientation);
            }

        } catch (Exception e) {
            // Errors while reading or applying the preference are logged, and the current
            // orientation stays.
            Log.e(TAG, "Error applying desktop orientation setting", e);
        }
    }

    /**
     * Stores the action and runs it at once through handlePendingAction, which clears it again.
     */
    public void runPendingAction(String pendingAction) {
        this.pendingAction = pendingAction;
        if (true) {
            handlePendingAction();
        } else {
            incrementLaunchCount();
            if (launchCount >= 5) {
                if (!prefs.getBoolean("isRated", false)) {
                    final RatingDialog ratingDialog = new RatingDialog(HomeActivity.this);
                    ratingDialog.show();

                    prefsEditor.putBoolean("isRated", true);
                    prefsEditor.apply();

                    launchCount = 0;
                    LaunchStatsStore.saveLaunchCount(HomeActivity.this, launchCount);
                    return;
                }

                long secondsSinceLastAd = FileTool.timeDiffSeconds(LaunchStatsStore.getLastAdTime(this));

                if (LaunchStatsStore.getLastAdTime(this).isEmpty() || secondsSinceLastAd > 60) {
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("setTime", time);
                    editor.apply();
                    adShownCount = 0;
                    LaunchStatsStore.saveAdShownCount(this, adShownCount);
                }
                if (secondsSinceLastAd < 60 && adShownCount < 2 || secondsSinceLastAd > 60) {

                    launchCount = 0;
                    LaunchStatsStore.saveLaunchCount(HomeActivity.this, launchCount);
                    if (interstitialAd != null && FileTool.isWithinHours(1, lastAdLoadedTime)) {
                        if (interstitialAd != null) {
                            interstitialAd.show(HomeActivity.this);
                        }
                    } else {
                        if (!interstitialRequested) {
                            adShownCount++;
                            LaunchStatsStore.saveAdShownCount(HomeActivity.this, adShownCount);
                            if (adsEnabled) {
                                interstitialRequested = true;
                                AdRequest adRequest = new AdRequest.Builder().build();
                                InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, new InterstitialLoadListener(HomeActivity.this));
                            }

                            handlePendingAction();
                        } else {

                            handlePendingAction();
                        }
                    }
                } else {

                    showInterstitialOrRun();
                }
            } else {

                showInterstitialOrRun();
            }
        }
    }

    /**
     * When the interstitial is shown, the pending action is not run here and stays set. Otherwise
     * it runs straight away. The ad is used only if lastAdLoadedTime is within 1 hour.
     */
    public void showInterstitialOrRun() {
        if (interstitialAd != null && FileTool.isWithinHours(1, lastAdLoadedTime)) {
            launchCount = 0;
            LaunchStatsStore.saveLaunchCount(HomeActivity.this, launchCount);
            if (interstitialAd != null) {
                interstitialAd.show(HomeActivity.this);
            }
        } else {
            handlePendingAction();
        }
    }

    /**
     * Queues NotificationAccessTask on the background executor. Nothing is queued while a task is
     * marked running, while the activity is closing, or after the executor has shut down.
     */
    public void startGestureNotifications() {
        if (!isTaskRunning && !isDestroyed() && !isFinishing()) {
            if (!backgroundExecutor.isShutdown()) {
                NotificationAccessTask gestureTask = new NotificationAccessTask(this);
                backgroundExecutor.execute(gestureTask);
            }
        }
    }

    /**
     * Reverses openAppDrawer. It returns at once unless the drawer is marked open, and clears the
     * flag before animating, so repeated calls do nothing.
     */
    public void closeAppDrawer() {
        AppDrawerController controller = getAppDrawerController();
        if (!controller.opened) return;
        controller.opened = false;
        final View drawer = controller.getDrawer();
        float displacementY = FileTool.dpToPx(40f);
        // The home layers are made visible at 0 opacity and 94% scale first, so they grow and fade
        // back in from where the opening animation left them.
        controller.desktop.setVisibility(View.VISIBLE);
        controller.pagerIndicator.setVisibility(View.VISIBLE);
        controller.dock.setVisibility(View.VISIBLE);
        controller.searchBar.setVisibility(View.VISIBLE);
        controller.desktop.setAlpha(0f);
        controller.desktop.setScaleX(0.94f);
        controller.desktop.setScaleY(0.94f);
        controller.dock.setAlpha(0f);
        controller.dock.setScaleX(0.94f);
        controller.dock.setScaleY(0.94f);
        controller.searchBar.setAlpha(0f);
        controller.searchBar.setScaleX(0.94f);
        controller.searchBar.setScaleY(0.94f);
        controller.pagerIndicator.setAlpha(0f);
        // Timing trace: the drawer fades out in 220 ms while it shrinks to 80% and slides 40 dp
        // down over 300 ms. The home layers wait 50 ms, then fade for 260 ms (ending at 310 ms)
        // and scale for 300 ms (ending at 350 ms). The pager indicator waits 150 ms and ends at
        // 350 ms. The background fades from 255 to 0 over 260 ms.
        ObjectAnimator bgFade = ObjectAnimator.ofInt(controller.getBackground(), "alpha", 255, 0);
        bgFade.setDuration(260);

        AnimatorSet closeAnimationSet = new AnimatorSet();
        ObjectAnimator drawerFade = ObjectAnimator.ofFloat(drawer, "alpha", 0f);
        ObjectAnimator drawerTranslateY = ObjectAnimator.ofFloat(drawer, "translationY", displacementY);
        ObjectAnimator drawerScaleX = ObjectAnimator.ofFloat(drawer, "scaleX", 0.8f);
        ObjectAnimator drawerScaleY = ObjectAnimator.ofFloat(drawer, "scaleY", 0.8f);
        drawerFade.setDuration(220);

        drawerTranslateY.setDuration(300);
        drawerScaleX.setDuration(300);
        drawerScaleY.setDuration(300);

        ObjectAnimator desktopFade = ObjectAnimator.ofFloat(controller.desktop, "alpha", 1f);
        ObjectAnimator desktopScaleX = ObjectAnimator.ofFloat(controller.desktop, "scaleX", 1f);
        ObjectAnimator desktopScaleY = ObjectAnimator.ofFloat(controller.desktop, "scaleY", 1f);

        ObjectAnimator dockFade = ObjectAnimator.ofFloat(controller.dock, "alpha", 1f);
        ObjectAnimator dockScaleX = ObjectAnimator.ofFloat(controller.dock, "scaleX", 1f);
        ObjectAnimator dockScaleY = ObjectAnimator.ofFloat(controller.dock, "scaleY", 1f);

        ObjectAnimator searchFade = ObjectAnimator.ofFloat(controller.searchBar, "alpha", 1f);
        ObjectAnimator searchScaleX = ObjectAnimator.ofFloat(controller.searchBar, "scaleX", 1f);
        ObjectAnimator searchScaleY = ObjectAnimator.ofFloat(controller.searchBar, "scaleY", 1f);

        ObjectAnimator indicatorPagerFade = ObjectAnimator.ofFloat(controller.pagerIndicator, "alpha", 1f);
        desktopFade.setStartDelay(50);
        desktopScaleX.setStartDelay(50);
        desktopScaleY.setStartDelay(50);
        dockFade.setStartDelay(50);
        dockScaleX.setStartDelay(50);
        dockScaleY.setStartDelay(50);
        searchFade.setStartDelay(50);
        searchScaleX.setStartDelay(50);
        searchScaleY.setStartDelay(50);
        indicatorPagerFade.setStartDelay(150);
        desktopFade.setDuration(260);
        desktopScaleX.setDuration(300);
        desktopScaleY.setDuration(300);
        dockFade.setDuration(260);
        dockScaleX.setDuration(300);
        dockScaleY.setDuration(300);
        searchFade.setDuration(260);
        searchScaleX.setDuration(300);
        searchScaleY.setDuration(300);
        indicatorPagerFade.setDuration(200);
        ObjectAnimator indicatorFade = null;
        if (controller.appDrawerIndicator != null) {
            indicatorFade = ObjectAnimator.ofFloat(controller.appDrawerIndicator, "alpha", 0f);
            indicatorFade.setDuration(200);
        }

        ArrayList<Animator> closeAnimations = new ArrayList<>();
        closeAnimations.add(drawerFade);
        closeAnimations.add(drawerTranslateY);
        closeAnimations.add(drawerScaleX);
        closeAnimations.add(drawerScaleY);
        closeAnimations.add(desktopFade);
        closeAnimations.add(desktopScaleX);
        closeAnimations.add(desktopScaleY);
        closeAnimations.add(dockFade);
        closeAnimations.add(dockScaleX);
        closeAnimations.add(dockScaleY);
        closeAnimations.add(searchFade);
        closeAnimations.add(searchScaleX);
        closeAnimations.add(searchScaleY);
        closeAnimations.add(indicatorPagerFade);
        closeAnimations.add(bgFade);
        if (indicatorFade != null) closeAnimations.add(indicatorFade);
        closeAnimationSet.playTogether(closeAnimations);
        // An accelerating curve, against the decelerating one used for opening.
        closeAnimationSet.setInterpolator(new PathInterpolator(0.4f, 0f, 1f, 1f));
        // DrawerCloseListener receives the controller and the drawer view and handles the set's
        // lifecycle events.
        closeAnimationSet.addListener(new DrawerCloseListener(controller, drawer));
        closeAnimationSet.start();
    }

    /**
     * Shows message in a Material dialog with a single OK button, with "Error: " in front. Nothing
     * is shown while the activity is finishing, and errors from creating or showing the dialog are
     * logged.
     */
    public void showErrorDialog(String message) {
        String title = "Error: ";
        String fullMessage = title + message;

        ContextThemeWrapper context = new ContextThemeWrapper(this, com.launcher.galaxys20.ultra.R.style.AlertDialogMaterial);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(fullMessage);
        builder.setNeutralButton(getString(R.string.ok), null);

        if (!isFinishing()) {
            try {
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                Log.e(TAG, "Error showing alert dialog", e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Codes 100 and 101 both return a widget id, which widgetBinder binds. A missing or
            // invalid id returns early, and a null result shows an error toast.
            if (requestCode == 100) {

                if (data != null) {
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                        return;
                    }
                    WidgetBinder binder = widgetBinder;
                    if (binder != null) {
                        binder.bindWidget(appWidgetId);
                    }

                } else {
                    FileTool.showToast(this, getString(R.string.toast_backup_error));
                }
            } else if (requestCode == 101) {
                if (data != null) {

                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                        return;
                    }
                    WidgetBinder binder = widgetBinder;
                    if (binder != null) {
                        binder.bindWidget(appWidgetId);
                    }

                } else {
                    FileTool.showToast(this, getString(R.string.toast_backup_error));
                }
            } else if (requestCode == 10 && data != null) {
                // Code 10 keeps the granted tree across restarts through
                // takePersistableUriPermission, using only the read and write flags present on the
                // result. If the file manager's current folder lies inside a persisted tree, its
                // pending action resumes. Otherwise the user is asked for SD card access by toast,
                // and the fragment's pending action is cleared.
                Uri uri = data.getData();
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, takeFlags);

                if (fileManagerFragment != null && FileTool.isInPersistedUriTree(this, fileManagerFragment.currentDir)) {
                    fileManagerFragment.handlePendingAction();
                } else {
                    Toast.makeText(this, R.string.sd_card_permission, Toast.LENGTH_LONG).show();
                    if (fileManagerFragment != null) {
                        fileManagerFragment.pendingAction = "";
                    }
                }
            }

        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result that carries a widget id, under any request code, deletes that id
            // from the host so it is not left allocated.
            if (data != null) {
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);

                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    if (appWidgetHost != null) {
                        appWidgetHost.deleteAppWidgetId(appWidgetId);
                    }
                }
            }
        }
        // Codes 12 to 14 are handled whatever the result code, on return from settings, the
        // minibar editor and wallpapers.
        if (requestCode == 12 || requestCode == 13 || requestCode == 14) {
            if (requestCode == 12) {
                PreferenceHelper helper = AppComponents.getStorage();
                // A queued restart is consumed: the flag is reset before recreate, so the restart
                // happens once. Before that, the tracker's update listener keyed for the current
                // drawer style is removed: the AnimatedDrawer class name for the default style,
                // "AppDrawerPage" for style 1.
                if (helper.getBool(R.string.pref_key__queue_restart, false)) {
                    helper.preferences.edit().putBoolean(helper.context.getString(R.string.pref_key__queue_restart), false).apply();
                    restartPending = true;
                    if (AppComponents.getStorage().getIntFromString(R.string.pref_key_drawer_style, AppDrawerController.MODE_DEFAULT) == AppDrawerController.MODE_DEFAULT) {
                        AppComponents.getTracker().updateListeners.remove(AnimatedDrawer.class.getSimpleName());
                    } else if (AppComponents.getStorage().getIntFromString(R.string.pref_key_drawer_style, AppDrawerController.MODE_DEFAULT) == 1) {
                        AppComponents.getTracker().updateListeners.remove("AppDrawerPage");
                    }
                    recreate();
                }
            }
            if (requestCode == 13) {
                setupMinibar();
            }
            if (requestCode == 14) {
                launchCount = LaunchStatsStore.getLaunchCount(this);
            }
            // Once a restart is scheduled, the interstitial step is skipped.
            if (!restartPending) {
                showInterstitialOrRun();
            }
        }
        // Code 11 returns from the all-files access screen. With access granted, the Documents,
        // Music and trash folders are created where missing, and then the process ends with
        // System.exit(0). Without access, a denial toast is shown.
        if (requestCode == 11) {
            if (FileTool.checkAllFilesAccess(HomeActivity.this, -1)) {
                File file = new File("/sdcard/Documents");
                if (!file.exists()) {
                    FileTool.createFolderAndScan(HomeActivity.this, Environment.getExternalStorageDirectory().getPath(), "Documents");
                }
                File music = FileTool.getMusicDir();
                if (!music.exists()) {
                    FileTool.createFolderAndScan(HomeActivity.this, Environment.getExternalStorageDirectory().getPath(), "Music");
                }
                File trash = new File("/sdcard/.Launcher Trash");
                if (!trash.exists()) {
                    FileTool.createFolderAndScan(HomeActivity.this, Environment.getExternalStorageDirectory().getPath(), ".Launcher Trash");
                }
                System.exit(0);
            } else {
                FileTool.showToast(HomeActivity.this, getString(R.string.requested_permission_denied));
            }
        }
    }

    // Fails with the missing view's resource name when the layout lacks a required view.
    private static View requireView(View parent, int id) {
        View child = UriPathResolver.findChildViewById(id, parent);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = getWindow();

        // The window draws behind the system bars. Below API 30, FLAG_LAYOUT_NO_LIMITS covers the
        // same layout.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        EdgeToEdge.enable(this);

        if (Build.VERSION.SDK_INT < 30) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // From API 29 the system can draw a contrast scrim behind a transparent navigation bar;
        // turning enforcement off keeps the bar transparent.
        if (Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(false);
        }
        applySystemBarAppearance(false);

        // Set before the delayed runnables posted below can read it.
        instance = this;

        // The layout is inflated without a parent, and each view is fetched through requireView,
        // so a missing view fails here with its resource name. HomeViews groups the views of the
        // included home layout; the splash image is checked but not kept.
        View root = getLayoutInflater().inflate(R.layout.activity_home, null, false);
        DrawerLayout drawerLayout = (DrawerLayout) requireView(root, R.id.drawer_layout);
        View homeInclude = requireView(root, R.id.home_include_layout);
        AppDrawerController appDrawerController = (AppDrawerController) requireView(homeInclude, R.id.appDrawerController);
        FrameLayout backgroundFrame = (FrameLayout) requireView(homeInclude, R.id.background_frame);
        Desktop desktop = (Desktop) requireView(homeInclude, R.id.desktop);
        PagerIndicator desktopIndicator = (PagerIndicator) requireView(homeInclude, R.id.desktopIndicator);
        DesktopOptionView desktopOption = (DesktopOptionView) requireView(homeInclude, R.id.desktop_option);
        Dock dock = (Dock) requireView(homeInclude, R.id.dock);
        LinearLayout fragmentLayout = (LinearLayout) requireView(homeInclude, R.id.fragment_layout);
        GroupPopupView groupPopup = (GroupPopupView) requireView(homeInclude, R.id.groupPopup);
        ItemOptionView itemOption = (ItemOptionView) requireView(homeInclude, R.id.item_option);
        requireView(homeInclude, R.id.iv_splash);
        View leftDragHandle = requireView(homeInclude, R.id.leftDragHandle);
        LottieAnimationView lottieAnimation = (LottieAnimationView) requireView(homeInclude, R.id.lottie_animation);
        NavigationView managerNavigationFrame = (NavigationView) requireView(homeInclude, R.id.manager_navigation_frame);
        StatusView managerStatusFrame = (StatusView) requireView(homeInclude, R.id.manager_status_frame);
        NavigationView navigationFrame = (NavigationView) requireView(homeInclude, R.id.navigation_frame);
        View rightDragHandle = requireView(homeInclude, R.id.rightDragHandle);
        RelativeLayout rlFragmentMain = (RelativeLayout) requireView(homeInclude, R.id.rl_fragment_main);
        RelativeLayout rlSplash = (RelativeLayout) requireView(homeInclude, R.id.rl_splash);
        SearchBar searchBar = (SearchBar) requireView(homeInclude, R.id.searchBar);
        StatusView statusFrame = (StatusView) requireView(homeInclude, R.id.status_frame);
        HomeViews homeViews = new HomeViews(appDrawerController, backgroundFrame, desktop, desktopIndicator, desktopOption,
                dock, fragmentLayout, groupPopup, itemOption, leftDragHandle, lottieAnimation, managerNavigationFrame,
                managerStatusFrame, navigationFrame, rightDragHandle, rlFragmentMain, rlSplash, searchBar, statusFrame);
        MinibarView minibar = (MinibarView) requireView(root, R.id.minibar);
        FrameLayout minibarFrame = (FrameLayout) requireView(root, R.id.minibar_frame);

        binding = new HomeBinding((RelativeLayout) root, drawerLayout, homeViews, minibar, minibarFrame);
        setContentView(binding.rootView);

        // The application object is expected to be an AppObject; if the cast fails, the static
        // AppObject.instance is used instead.
        try {
            app = (AppObject) getApplication();
        } catch (Exception e) {
            app = AppObject.instance;
        }

        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        launcherApps = (LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE);
        userManager = (UserManager) getSystemService(Context.USER_SERVICE);
        // Shared settings are created only if absent. The desktop item database helper is taken
        // from them, which requires AppComponents.getInstance() to return an AppSettings.
        if (AppComponents.instance == null) {
            AppComponents.instance = new AppSettings(this);
        }
        desktopManager = ((AppSettings) AppComponents.getInstance()).dbHelper;
        launchCount = LaunchStatsStore.getLaunchCount(this);
        adShownCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("adShownCount", 0);
        // Picasso allows one singleton per process. A second setSingletonInstance, as happens when
        // the activity is recreated, throws IllegalStateException; that is logged and the first
        // instance stays in use.
        try {
            PicassoDownloader downloader = new PicassoDownloader(this);
            Picasso picasso = new Picasso.Builder(this).downloader(downloader)
                    .addRequestHandler(new AppIconRequestHandler(this))
                    .build();
            Picasso.setSingletonInstance(picasso);
        } catch (Exception e) {
            Log.e(TAG, "Error initializing Picasso", e);
        }

        // Billing setup waits 3000 ms after creation, and only when ads are not enabled.
        if (!adsEnabled) {
            BillingInitRunnable delayedInitTask = new BillingInitRunnable(this);
            mainHandler.postDelayed(delayedInitTask, 3000);
        }

        // A recreated activity restores the splash flags saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            isFirstLoad = savedInstanceState.getBoolean("isActivityLoadingFirstTime");
            isLottieFinished = savedInstanceState.getBoolean("isLottieAnimationFinished");
        }

        // View colours: transparent for the search bar and desktop options, and the stored header
        // colour for the drawer controller. The main container is light_top_header when the theme
        // mode is "0" and black for any other mode.
        FileTool.applyViewConfig(binding.homeLayout.searchBar, Color.TRANSPARENT, false);
        int headerColor = AppPrefs.getInstance().getHeaderColor();
        FileTool.applyViewConfig(binding.homeLayout.appDrawerController, headerColor, true);
        FileTool.applyViewConfig(binding.homeLayout.desktopOption, Color.TRANSPARENT, true);
        int mode = AppPrefs.getInstance().getThemeMode().equals("0") ? 0 : 1;
        if (mode == 1) {
            FileTool.applyViewConfig(binding.homeLayout.rlFragmentMain, Color.BLACK, true);
        } else {
            int lightTopColor = ContextCompat.getColor(HomeActivity.this, R.color.light_top_header);
            FileTool.applyViewConfig(binding.homeLayout.rlFragmentMain, lightTopColor, true);
        }
        // Posted to the root view, so it runs once the view is attached and the main message queue
        // reaches it.
        binding.rootView.post(new MenuActionRunnable(this, 1));
        // On first load the launch intent is applied and the splash animation plays. When it ends
        // or is cancelled, the splash layout is hidden and emptied and isLottieFinished is set;
        // only a normal end also starts gesture notifications, if they are enabled. A recreated
        // activity removes the splash straight away.
        if (isFirstLoad) {
            isFirstLoad = false;
            handleIntent(getIntent());
            binding.homeLayout.lottieAnimation.playAnimation();
            binding.homeLayout.lottieAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    binding.homeLayout.rlSplash.setVisibility(View.GONE);
                    binding.homeLayout.rlSplash.removeAllViews();

                    PreferenceHelper prefs = AppComponents.getStorage();
                    if (prefs.getBool(R.string.pref_key__gesture_notifications, false)) {
                        startGestureNotifications();
                    }

                    isLottieFinished = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (binding != null) {
                        binding.homeLayout.rlSplash.setVisibility(View.GONE);
                        binding.homeLayout.rlSplash.removeAllViews();
                    }
                    isLottieFinished = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            binding.homeLayout.rlSplash.setVisibility(View.GONE);
            binding.homeLayout.rlSplash.removeAllViews();
        }
        // The widget manager, host helper and binder are replaced on each creation.
        // HomeSetupRunnable runs 500 ms later on the main thread.
        appWidgetManager = AppWidgetManager.getInstance(this);
        Context appContext = getApplicationContext();
        appWidgetHost = new AppWidgetHostHelper(appContext, R.id.app_widget_host);
        widgetBinder = new WidgetBinder(this);
        HomeSetupRunnable delayedStartTask = new HomeSetupRunnable(this);
        mainHandler.postDelayed(delayedStartTask, 500);
        // Back presses reach BackPressedCallback while this activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

    }

    /**
     * Tear-down order: the static reference is cleared, pending app loads are cancelled, and the
     * executor is shut down, so it accepts no new tasks but finishes queued ones. For that reason
     * the widget host stop runs directly on this thread. Each receiver is unregistered in its own
     * try block so one failure does not skip the rest, and the preference listener is removed
     * last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        try {
            ActivityTracker.getInstance(this).cancelLoads();
        } catch (Exception e) {
            Log.e(TAG, "Error cancelling AppManager loads", e);
        }
        if (backgroundExecutor != null) {
            try {
                backgroundExecutor.shutdown();
            } catch (Exception e) {
                Log.e(TAG, "Error shutting down executor", e);
            }
        }
        try {
            if (widgetHostStarted) {
                widgetHostStarted = false;
                WidgetHostStopRunnable widgetHostStopTask = new WidgetHostStopRunnable();

                widgetHostStopTask.run();

            }
        } catch (Exception e) {
            Log.e(TAG, "Error stopping WidgetHost", e);
        }
        try {
            if (appUpdateReceiver != null) {
                unregisterReceiver(appUpdateReceiver);
                appUpdateReceiver = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error unregistering _appUpdateReceiver", e);
        }
        try {
            if (shortcutReceiver != null) {
                unregisterReceiver(shortcutReceiver);
                shortcutReceiver = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error unregistering _shortcutReceiver", e);
        }
        try {
            if (timeChangedReceiver != null) {
                unregisterReceiver(timeChangedReceiver);
                timeChangedReceiver = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error unregistering _timeChangedReceiver", e);
        }
        try {
            if (usbReceiverRegistered) {
                unregisterReceiver(usbReceiver);
                usbReceiverRegistered = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error unregistering usbReceiver", e);
        }
        AppPrefs.getInstance().preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Intents delivered to the running activity apply an icon pack in the same way as the launch
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Permissions denied permanently can only be granted from system settings, so the app settings
     * dialog opens; otherwise a toast says the permission is missing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setThemeResId(R.style.AlertDialogCustom).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Storage permission granted for request 11: the Documents, Music and trash folders are
     * created where missing, then showHomeOrManager goes on to open the file manager. Unlike the
     * all-files path in onActivityResult, the process keeps running.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 11) {
            File file = new File("/sdcard/Documents");
            if (!file.exists()) {
                FileTool.createFolderAndScan(this, Environment.getExternalStorageDirectory().getPath(), "Documents");
            }
            File music = FileTool.getMusicDir();
            if (!music.exists()) {
                FileTool.createFolderAndScan(this, Environment.getExternalStorageDirectory().getPath(), "Music");
            }
            File trash = new File("/sdcard/.Launcher Trash");
            if (!trash.exists()) {
                FileTool.createFolderAndScan(this, Environment.getExternalStorageDirectory().getPath(), ".Launcher Trash");
            }
            showHomeOrManager();
        }
    }

    /**
     * Only successful updates that come with a purchase list are processed; cancellations and
     * errors are ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * EasyPermissions turns the raw result into calls to onPermissionsGranted and
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Every resume resets the home screen unless skipNextResume is set. Gesture notifications
     * restart only once the splash has finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        PreferenceHelper pref = AppComponents.getStorage();
        instance = this;
        if (pref.getBool(R.string.pref_key__gesture_notifications, false) && isLottieFinished) {
            startGestureNotifications();
        }
        resetToHome();
    }

    /**
     * These keys are read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            outState.putBoolean("isActivityLoadingFirstTime", isFirstLoad);
            outState.putBoolean("isLottieAnimationFinished", isLottieFinished);
        } catch (Exception e) {
            Log.e(TAG, "Error in onSaveInstanceState", e);
        }
    }

    /**
     * Only the desktop orientation key is acted on. A null key, which is sent when the preferences
     * are cleared, is ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals(getString(R.string.pref_key__desktop_orientation))) {
            applyDesktopOrientation();
        }
    }

    /**
     * The flag is set and the host start is queued before super.onStart runs.
     */
    @Override
    public void onStart() {
        if (!widgetHostStarted) {
            widgetHostStarted = true;
            backgroundExecutor.execute(new WidgetHostStartRunnable());
        }
        super.onStart();
        instance = this;
    }

    /**
     * The stop goes to the same executor as the start, so it runs after any start that is still
     * waiting.
     */
    @Override
    public void onStop() {
        if (widgetHostStarted) {
            widgetHostStarted = false;
            WidgetHostStopRunnable widgetHostStopTask = new WidgetHostStopRunnable();
            backgroundExecutor.execute(widgetHostStopTask);
        }
        super.onStop();
    }

    /**
     * Adds one launch and saves the new count.
     */
    public void incrementLaunchCount() {
        launchCount++;
        LaunchStatsStore.saveLaunchCount(this, launchCount);
    }

    /**
     * Each call builds a new fragment with name and path arguments and replaces whatever is in the
     * fragment container, tagged "fragment" and added to the back stack. commitAllowingStateLoss
     * lets it run after state has been saved.
     */
    public void showFileManager(String name, String path) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fileManagerFragment = new FileManagerFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("path", path);
        fileManagerFragment.setArguments(args);
        transaction.replace(binding.homeLayout.fragmentLayout.getId(), fileManagerFragment, "fragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The view getters read from binding, so they work only after onCreate has created it.
     */
    public AppDrawerController getAppDrawerController() {
        return binding.homeLayout.appDrawerController;
    }

    public Desktop getDesktop() {
        return binding.homeLayout.desktop;
    }

    public DesktopOptionView getDesktopOptionView() {
        return binding.homeLayout.desktopOption;
    }

    public Dock getDock() {
        return binding.homeLayout.dock;
    }

    public ItemOptionView getItemOptionView() {
        return binding.homeLayout.itemOption;
    }

    public RelativeLayout getMainContainer() {
        return binding.homeLayout.rlFragmentMain;
    }

    public SearchBar getSearchBar() {
        return binding.homeLayout.searchBar;
    }

    /**
     * Returns the home screen to its resting state: search collapsed, group popup dismissed,
     * options hidden and side drawers closed.
     */
    public void resetToHome() {
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        getSearchBar().collapse();
        binding.homeLayout.groupPopup.dismissPopup();
        getItemOptionView().hideOptions();
        DrawerLayout drawerLayout = binding.drawerLayout;
        drawerLayout.closeDrawers();
        // In edit mode, a click is performed on the current page instead of closing the app drawer
        // or changing pages.
        if (getDesktop().getInEditMode()) {
            getDesktop().getCurrentPage().performClick();
        } else {
            if (getAppDrawerController().getDrawer() != null && getAppDrawerController().getDrawer().getVisibility() == View.VISIBLE) {
                closeAppDrawer();
            } else {
                // Only a non-zero page triggers a jump, to the saved position (default 0). For
                // example, with a saved position of 2, page 3 jumps to 2 but page 0 stays where it
                // is.
                if (getDesktop().getCurrentItem() != 0) {
                    PreferenceHelper pref = AppComponents.getStorage();
                    getDesktop().setCurrentItem(pref.getInt(R.string.pref_key__desktop_current_position, 0));
                }
            }
        }
    }

    /**
     * Only completed purchases count; pending ones are ignored. An unacknowledged purchase is
     * acknowledged, and a "remove_ads" product marks ads as removed straight away, whatever the
     * acknowledgement later returns.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
            List<String> products = purchase.getProducts();
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).equals("remove_ads")) {
                    isAdRemoved = true;
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putBoolean("isAdRemoved", true);
                    editor.apply();
                }
            }
        }
    }

    /// Inner classes

    public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // A successful acknowledgement sets the ads-removed flag and saves it again.
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                isAdRemoved = true;
                SharedPreferences.Editor editor = HomeActivity.this.getPreferences(MODE_PRIVATE).edit();
                editor.putBoolean("isAdRemoved", true);
                editor.apply();
            }
        }
    }

    /**
     * Enabled from construction, so it takes every back press dispatched to it.
     */
    public final class BackPressedCallback extends OnBackPressedCallback {

        BackPressedCallback() {
            super(true);
        }

        @Override
        public void handleOnBackPressed() {
            // While the main container is visible, back steps out of the file manager one layer
            // per press. In order: leave selection mode and clear every item's selection, close
            // the context menu, close the options menu, go from the more-apps view back to
            // categories, go up from any folder other than home, and finally, at home, show item
            // options and remove the fragment. With no fragment the press is consumed and nothing
            // changes.
            if (HomeActivity.this.getMainContainer().getVisibility() == View.VISIBLE) {
                if (fileManagerFragment != null &&
                        fileManagerFragment.fileAdapter != null && fileManagerFragment.fileAdapter.selectionMode) {
                    FileListAdapter adapter = fileManagerFragment.fileAdapter;
                    adapter.selectionMode = false;
                    adapter.selectAllPending = false;
                    for (int i = 0; i < fileManagerFragment.fileAdapter.items.size(); i++) {
                        fileManagerFragment.fileAdapter.items.get(i).selected = false;
                    }
                    fileManagerFragment.fileAdapter.notifyDataSetChanged();
                    return;
                }
                if (fileManagerFragment != null) {
                    if ((fileManagerFragment.contextPowerMenu != null && fileManagerFragment.contextPowerMenu.isShowing())) {
                        fileManagerFragment.contextPowerMenu.dismiss();
                        return;
                    }
                    if ((fileManagerFragment.optionsPowerMenu != null && fileManagerFragment.optionsPowerMenu.isShowing())) {
                        fileManagerFragment.optionsPowerMenu.dismiss();
                        return;
                    }
                    if ((fileManagerFragment.pathText != null && fileManagerFragment.pathText.getText().toString().equals(getString(R.string.more_apps)))) {
                        fileManagerFragment.showCategories();
                        return;
                    }
                    if (fileManagerFragment.pathText != null && !fileManagerFragment.pathText.getText().toString().equals(getString(R.string.home))) {
                        fileManagerFragment.updateNavigation();
                        return;
                    }
                    HomeActivity.this.showItemOptions();
                    removeFileManager();
                }
                return;
            }
            // With the main container hidden, back resets the home screen.
            HomeActivity.this.resetToHome();
        }
    }

    /**
     * Reloads the file manager's storage list after a USB device is attached (5000 ms later) or
     * detached (500 ms later), provided a file manager fragment exists when the delay ends.
     */
    public final class UsbReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.USB_PERMISSION".equals(action)) {
                intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                getDesktopOptionView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (fileManagerFragment != null) {
                            fileManagerFragment.loadStorageDevices();
                        }
                    }
                }, 5000L);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                getDesktopOptionView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (fileManagerFragment != null) {
                            fileManagerFragment.loadStorageDevices();
                        }
                    }
                }, 500L);
            }
        }
    }
}
