package app.settings;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import androidx.window.layout.x_2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.concurrent.Executor;

import app.launcher.ui2.FileTool;
import backend.RegistryFactory;
import factory.IndexedProvider;
import inject.InstanceProvider;
import runtime.ExecutorModule;
import runtime.RuntimeComponent;
import runtime.RuntimeFactory;
import scheduling.ClockFactory;
import scheduling.DefaultSchedulerFactory;
import scheduling.SchedulerFactory;
import scope.SingletonProvider;
import store.ItemEditor;
import store.StoreFactory;
import upload.UploaderFactory;
import upload.WorkInitializerFactory;

/**
 * Handles the AppUpdateInfo from the update check. target must hold the SettingsMasterFragment
 * before the listener is added, because onSuccess casts target to it.
 */
public final class UpdateSuccessListener implements OnSuccessListener {

    public Object target;

    /**
     * Throws IllegalStateException when target is null. contextModuleRef, layoutRef and
     * windowLayoutProvider are read back from the component by later factories, so each field must
     * be set before the factory that reads it.
     */
    public RuntimeComponent buildComponent() {
        Context context = (Context) target;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        RuntimeComponent component = new RuntimeComponent();
        component.executorProvider = SingletonProvider.of(ExecutorModule.Holder.INSTANCE);
        IndexedProvider contextProvider = new IndexedProvider(context, 2);
        component.contextModuleRef = contextProvider;
        IndexedProvider derivedProvider = new IndexedProvider(contextProvider, 1);
        component.registryProvider = SingletonProvider.of(new RegistryFactory(contextProvider, derivedProvider));
        IndexedProvider contextModuleRef = component.contextModuleRef;
        component.layoutRef = new x_2(contextModuleRef);
        InstanceProvider itemEditorProvider = SingletonProvider.of(new ItemEditor(contextModuleRef));
        x_2 layoutRef = component.layoutRef;
        InstanceProvider windowLayoutProvider = SingletonProvider.of(new StoreFactory(layoutRef, itemEditorProvider));
        component.windowLayoutProvider = windowLayoutProvider;
        ClockFactory clockFactory = new ClockFactory();
        IndexedProvider contextModuleRef2 = component.contextModuleRef;
        SchedulerFactory schedulerFactory = new SchedulerFactory(contextModuleRef2, windowLayoutProvider, clockFactory);
        InstanceProvider<Executor> executorProvider = component.executorProvider;
        InstanceProvider registryProvider = component.registryProvider;
        DefaultSchedulerFactory defaultSchedulerFactory = new DefaultSchedulerFactory(executorProvider, registryProvider,
                schedulerFactory, windowLayoutProvider, windowLayoutProvider);
        UploaderFactory uploaderFactory = new UploaderFactory(contextModuleRef2, registryProvider, windowLayoutProvider,
                schedulerFactory, executorProvider, windowLayoutProvider, windowLayoutProvider);
        WorkInitializerFactory initializerFactory = new WorkInitializerFactory(executorProvider, windowLayoutProvider,
                schedulerFactory, windowLayoutProvider);
        component.runtimeProvider = SingletonProvider.of(new RuntimeFactory(defaultSchedulerFactory, uploaderFactory, initializerFactory));
        return component;
    }

    @Override
    public void onSuccess(Object o) {
        AppUpdateInfo appUpdateInfo=(AppUpdateInfo) o;
        SettingsMasterFragment fragment=(SettingsMasterFragment)target;
        // Flexible is preferred over immediate. If neither type is allowed, nothing happens and no
        // message is shown.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Request the update.
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                // Before starting an update, register a listener for updates.
                fragment.appUpdateManager.registerListener(fragment.installListener);
                // Start an update.
                try {
                    fragment.appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            AppUpdateType.FLEXIBLE, fragment.getActivity(), 16);
                    // On success this returns. If starting throws, the listener is removed and
                    // there is no fallback to the immediate flow.
                    return;
                } catch (IntentSender.SendIntentException e) {
                    Log.e("SettingsMasterFragment", "Error starting flexible app update", e);
                    if (fragment.appUpdateManager != null && fragment.installListener != null) {
                        fragment.appUpdateManager.unregisterListener(fragment.installListener);
                    }
                }
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                SettingsMasterFragment.startImmediateUpdate(fragment, appUpdateInfo);
            }
        } else {
            // Every availability other than UPDATE_AVAILABLE shows this toast, including an update
            // already in progress.
            FileTool.showToast(fragment.activity, "You have latest version");
        }
    }
}
