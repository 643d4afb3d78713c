/*
 * Wires the application's object graph for Hilt on Android: a root component holds one cached
 * instance of each shared service (preferences, token storage, PIN, network client, database and
 * repositories), and child components for retained activities, activities, fragments, views,
 * services and view models reach those instances through the root. Each child is created by its
 * own builder, which checks that the Android object it is scoped to was supplied before it builds.
 * Instances are made lazily through integer-keyed switching providers, so nothing is built until
 * first requested, and the root singletons are then reused by every child scope. View models are
 * looked up by class name in two parallel 27-entry maps, one listing the keys and one holding
 * providers that construct a fresh view model per request.
 */
package id.valviren.co;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.common.ModulPenyimpanan_DataStoreFactory;
import id.valviren.co.core.common.PeristiwaAplikasi;
import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAkun;
import id.valviren.co.core.data.RepositoriAuth;
import id.valviren.co.core.data.RepositoriCache;
import id.valviren.co.core.data.RepositoriDeveloper;
import id.valviren.co.core.data.RepositoriNotifikasi;
import id.valviren.co.core.data.RepositoriPengaduan;
import id.valviren.co.core.data.RepositoriStatusLayanan;
import id.valviren.co.core.data.RepositoriTransfer;
import id.valviren.co.core.database.BankDao;
import id.valviren.co.core.database.DrafDao;
import id.valviren.co.core.database.ModulDatabase_BankDaoFactory;
import id.valviren.co.core.database.ModulDatabase_DbFactory;
import id.valviren.co.core.database.ModulDatabase_DrafDaoFactory;
import id.valviren.co.core.database.ValviRenDatabase;
import id.valviren.co.core.network.AuthRefreshApi;
import id.valviren.co.core.network.HeaderValviRenInterceptor;
import id.valviren.co.core.network.ModulJaringan_AuthRefreshApiFactory;
import id.valviren.co.core.network.ModulJaringan_JsonFactory;
import id.valviren.co.core.network.ModulJaringan_OkHttpFactory;
import id.valviren.co.core.network.ModulJaringan_RetrofitFactory;
import id.valviren.co.core.network.ModulJaringan_ValviRenApiFactory;
import id.valviren.co.core.network.PenyegarToken;
import id.valviren.co.core.network.ValviRenApi;
import id.valviren.co.core.network.StatusGlobalInterceptor;
import id.valviren.co.core.security.BrankasToken;
import id.valviren.co.core.security.KunciAplikasi;
import id.valviren.co.core.security.PinAplikasi;
import id.valviren.co.core.security.SesiToken;
import id.valviren.co.feature.akun.AktivitasViewModel;
import id.valviren.co.feature.akun.AktivitasViewModel_HiltModules;
import id.valviren.co.feature.akun.AktivitasViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.AktivitasViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.AkunViewModel;
import id.valviren.co.feature.akun.AkunViewModel_HiltModules;
import id.valviren.co.feature.akun.AkunViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.AkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.HapusAkunViewModel;
import id.valviren.co.feature.akun.HapusAkunViewModel_HiltModules;
import id.valviren.co.feature.akun.HapusAkunViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.HapusAkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.KeamananViewModel;
import id.valviren.co.feature.akun.KeamananViewModel_HiltModules;
import id.valviren.co.feature.akun.KeamananViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.KeamananViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.KunciPinViewModel;
import id.valviren.co.feature.akun.KunciPinViewModel_HiltModules;
import id.valviren.co.feature.akun.KunciPinViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.KunciPinViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.PengaturanAplikasiViewModel;
import id.valviren.co.feature.akun.PengaturanAplikasiViewModel_HiltModules;
import id.valviren.co.feature.akun.PengaturanAplikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.PengaturanAplikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.PerangkatViewModel;
import id.valviren.co.feature.akun.PerangkatViewModel_HiltModules;
import id.valviren.co.feature.akun.PerangkatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.PerangkatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.ProfilViewModel;
import id.valviren.co.feature.akun.ProfilViewModel_HiltModules;
import id.valviren.co.feature.akun.ProfilViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.ProfilViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.akun.VerifikasiViewModel;
import id.valviren.co.feature.akun.VerifikasiViewModel_HiltModules;
import id.valviren.co.feature.akun.VerifikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.akun.VerifikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.auth.FormAuthViewModel;
import id.valviren.co.feature.auth.FormAuthViewModel_HiltModules;
import id.valviren.co.feature.auth.FormAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.auth.FormAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.auth.KunciViewModel;
import id.valviren.co.feature.auth.KunciViewModel_HiltModules;
import id.valviren.co.feature.auth.KunciViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.auth.KunciViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.auth.MasukViewModel;
import id.valviren.co.feature.auth.MasukViewModel_HiltModules;
import id.valviren.co.feature.auth.MasukViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.auth.MasukViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.beranda.BerandaViewModel;
import id.valviren.co.feature.beranda.BerandaViewModel_HiltModules;
import id.valviren.co.feature.beranda.BerandaViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.beranda.BerandaViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.developer.KredensialViewModel;
import id.valviren.co.feature.developer.KredensialViewModel_HiltModules;
import id.valviren.co.feature.developer.KredensialViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.developer.KredensialViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.developer.RiwayatWebhookViewModel;
import id.valviren.co.feature.developer.RiwayatWebhookViewModel_HiltModules;
import id.valviren.co.feature.developer.RiwayatWebhookViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.developer.RiwayatWebhookViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.developer.WebhookViewModel;
import id.valviren.co.feature.developer.WebhookViewModel_HiltModules;
import id.valviren.co.feature.developer.WebhookViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.developer.WebhookViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.notifikasi.NotifikasiViewModel;
import id.valviren.co.feature.notifikasi.NotifikasiViewModel_HiltModules;
import id.valviren.co.feature.notifikasi.NotifikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.notifikasi.NotifikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.pengaduan.AjukanViewModel;
import id.valviren.co.feature.pengaduan.AjukanViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.AjukanViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.pengaduan.AjukanViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.pengaduan.DaftarTiketViewModel;
import id.valviren.co.feature.pengaduan.DaftarTiketViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.DaftarTiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.pengaduan.DaftarTiketViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.pengaduan.StatusLayananViewModel;
import id.valviren.co.feature.pengaduan.StatusLayananViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.StatusLayananViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.pengaduan.StatusLayananViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.pengaduan.TiketViewModel;
import id.valviren.co.feature.pengaduan.TiketViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.TiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.pengaduan.TiketViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.transfer.BuatBatchViewModel;
import id.valviren.co.feature.transfer.BuatBatchViewModel_HiltModules;
import id.valviren.co.feature.transfer.BuatBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.transfer.BuatBatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.transfer.BuktiTransferViewModel;
import id.valviren.co.feature.transfer.BuktiTransferViewModel_HiltModules;
import id.valviren.co.feature.transfer.BuktiTransferViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.transfer.BuktiTransferViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.transfer.DaftarBatchViewModel;
import id.valviren.co.feature.transfer.DaftarBatchViewModel_HiltModules;
import id.valviren.co.feature.transfer.DaftarBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.transfer.DaftarBatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.feature.transfer.DetailBatchViewModel;
import id.valviren.co.feature.transfer.DetailBatchViewModel_HiltModules;
import id.valviren.co.feature.transfer.DetailBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.feature.transfer.DetailBatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.navigasi.AkarViewModel;
import id.valviren.co.navigasi.AkarViewModel_HiltModules;
import id.valviren.co.navigasi.AkarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.navigasi.AkarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.navigasi.NavUtamaViewModel;
import id.valviren.co.navigasi.NavUtamaViewModel_HiltModules;
import id.valviren.co.navigasi.NavUtamaViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import id.valviren.co.navigasi.NavUtamaViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import id.valviren.co.push.KirimTokenPushWorker;
import id.valviren.co.push.KirimTokenPushWorker_AssistedFactory;
import id.valviren.co.push.PendaftarPushFcm;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry holder for the root component; the only way in is builder(), which must receive the
 * application context module before build() succeeds.
 */
public final class DaggerValviRenApp_HiltComponents_SingletonC {
  /**
   * Private so no instance of the holder exists; callers use the static builder() instead.
   */
  private DaggerValviRenApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder with no module set, so one builder cannot leak state into
   * another component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required module and then creates the root ComponentImpl; it is not meant
   * to be reused after build().
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called; build() refuses to proceed while it
     * is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module fails here with a NullPointerException, at the setter rather than later
      // inside build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ValviRenApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when the module was never supplied, so a root component can
      // never exist without an application Context source.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new ComponentImpl(applicationContextModule);
    }
  }

  /**
   * Builds the retained-activity scope, which sits between the root and each activity; it needs
   * the SavedStateHandleHolder before build() runs.
   */
  private static final class ActivityRetainedCBuilder implements ValviRenApp_HiltComponents.ActivityRetainedC.Builder {
    private final ComponentImpl componentImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Rejects null immediately, so build() only has to check whether the setter was called at
      // all.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ValviRenApp_HiltComponents.ActivityRetainedC build() {
      // Fails with IllegalStateException if savedStateHandleHolder() was skipped; the holder
      // itself is not kept by the built component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(componentImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds one activity scope under a given retained scope; both parents are fixed at
   * construction, and only the Activity is supplied later.
   */
  private static final class ActivityCBuilder implements ValviRenApp_HiltComponents.ActivityC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null activities are refused here, before any component state is created.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ValviRenApp_HiltComponents.ActivityC build() {
      // Guarantees an activity was set; the resulting ActivityCImpl keeps the two parent
      // components it was given.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(componentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment scope nested under a specific activity scope, carrying the root, retained
   * and activity components down so the fragment can reach all of them.
   */
  private static final class FragmentCBuilder implements ValviRenApp_HiltComponents.FragmentC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ValviRenApp_HiltComponents.FragmentC build() {
      // Requires a fragment before construction; without it the builder throws instead of
      // producing a half-configured component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(componentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the scope for a View created inside a fragment, so it carries all four ancestors
   * including the fragment component.
   */
  private static final class ViewWithFragmentCBuilder implements ValviRenApp_HiltComponents.ViewWithFragmentC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view is refused at the setter with a NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ValviRenApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(componentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the scope for a View attached directly to an activity, without a fragment parent; it
   * carries three ancestors rather than four.
   */
  private static final class ViewCBuilder implements ValviRenApp_HiltComponents.ViewC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ValviRenApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(componentImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds the per-view-model scope; both the SavedStateHandle and the ViewModelLifecycle must be
   * set, and each build() yields a new ViewModelCImpl.
   */
  private static final class ViewModelCBuilder implements ValviRenApp_HiltComponents.ViewModelC.Builder {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle stored here becomes the one handed to every view model built from this
      // component that takes a SavedStateHandle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ValviRenApp_HiltComponents.ViewModelC build() {
      // The two requirement checks run in order, so a builder missing both values reports the
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(componentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service scope directly under the root; services do not pass through the retained or
   * activity scopes.
   */
  private static final class ServiceCBuilder implements ValviRenApp_HiltComponents.ServiceC.Builder {
    private final ComponentImpl componentImpl;

    private Service service;

    private ServiceCBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ValviRenApp_HiltComponents.ServiceC build() {
      // Refuses to build without a Service, matching the other builders' contract.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(componentImpl, service);
    }
  }

  /**
   * Scope for a view inside a fragment; it only keeps references to its enclosing components and
   * provides no bindings of its own.
   */
  private static final class ViewWithFragmentCImpl extends ValviRenApp_HiltComponents.ViewWithFragmentC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference kept in the same shape as the ancestors so code inside this component can
     * pass itself the same way it passes its parents.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment scope; it defers view-model factory creation to its activity and can create child
   * view-with-fragment scopes.
   */
  private static final class FragmentCImpl extends ValviRenApp_HiltComponents.FragmentC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating to the activity means fragments and their activity build factories from the
      // same 27 view-model keys.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component along with all its ancestors, so the child view scope can
      // reach root singletons through componentImpl.
      return new ViewWithFragmentCBuilder(componentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Scope for a view attached to an activity; like the fragment-view scope it just holds its
   * ancestors.
   */
  private static final class ViewCImpl extends ValviRenApp_HiltComponents.ViewC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(ComponentImpl componentImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity scope: injects MainActivity fields, exposes the view-model key set, and creates
   * builders for view-model, fragment and view child scopes.
   */
  private static final class ActivityCImpl extends ValviRenApp_HiltComponents.ActivityC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Forwards to the private helper, which reads the root singleton providers.
      injectMainActivity2(mainActivity);
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Builds a new map on each call; LazyClassKeyMap lets callers look up by Class while the
      // entries are stored under class-name strings.
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfObjectAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call, tied to this activity's retained scope, so each view model created
      // through it gets its own ViewModelCImpl.
      return new ViewModelCBuilder(componentImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment scope created here shares this activity's retained and root components.
      return new FragmentCBuilder(componentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(componentImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Presized for 27 entries, one per view model; this key list must stay in step with the
     * provider map in ViewModelCImpl, or a class would be known as a key but have no provider, or
     * the reverse.
     */
    Map keySetMapOfClassOfObjectAndBooleanBuilder() {
      return MapBuilder.<String, Boolean>newMapBuilder(27).put(AjukanViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AjukanViewModel_HiltModules.KeyModule.provide()).put(AkarViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AkarViewModel_HiltModules.KeyModule.provide()).put(AktivitasViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AktivitasViewModel_HiltModules.KeyModule.provide()).put(AkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AkunViewModel_HiltModules.KeyModule.provide()).put(BerandaViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BerandaViewModel_HiltModules.KeyModule.provide()).put(BuatBatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BuatBatchViewModel_HiltModules.KeyModule.provide()).put(BuktiTransferViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BuktiTransferViewModel_HiltModules.KeyModule.provide()).put(DaftarBatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DaftarBatchViewModel_HiltModules.KeyModule.provide()).put(DaftarTiketViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DaftarTiketViewModel_HiltModules.KeyModule.provide()).put(DetailBatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DetailBatchViewModel_HiltModules.KeyModule.provide()).put(FormAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FormAuthViewModel_HiltModules.KeyModule.provide()).put(HapusAkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HapusAkunViewModel_HiltModules.KeyModule.provide()).put(KeamananViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, KeamananViewModel_HiltModules.KeyModule.provide()).put(KredensialViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, KredensialViewModel_HiltModules.KeyModule.provide()).put(KunciPinViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, KunciPinViewModel_HiltModules.KeyModule.provide()).put(KunciViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, KunciViewModel_HiltModules.KeyModule.provide()).put(MasukViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MasukViewModel_HiltModules.KeyModule.provide()).put(NavUtamaViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NavUtamaViewModel_HiltModules.KeyModule.provide()).put(NotifikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotifikasiViewModel_HiltModules.KeyModule.provide()).put(PengaturanAplikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PengaturanAplikasiViewModel_HiltModules.KeyModule.provide()).put(PerangkatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PerangkatViewModel_HiltModules.KeyModule.provide()).put(ProfilViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfilViewModel_HiltModules.KeyModule.provide()).put(RiwayatWebhookViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RiwayatWebhookViewModel_HiltModules.KeyModule.provide()).put(StatusLayananViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatusLayananViewModel_HiltModules.KeyModule.provide()).put(TiketViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TiketViewModel_HiltModules.KeyModule.provide()).put(VerifikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VerifikasiViewModel_HiltModules.KeyModule.provide()).put(WebhookViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WebhookViewModel_HiltModules.KeyModule.provide()).build();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the current key set with a fresh ViewModelCBuilder; the factory later uses that
      // builder to create a view-model scope holding the SavedStateHandle for the requested view
      // model.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(componentImpl, activityRetainedCImpl));
    }

    /**
     * Both values are root singletons. MainActivity receives the same PreferensiAplikasi and
     * KunciAplikasi instances that view models and ValviRenApp receive.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectPref(instance, componentImpl.preferensiAplikasiProvider.get());
      MainActivity_MembersInjector.injectKunci(instance, componentImpl.kunciAplikasiProvider.get());
      return instance;
    }
  }

  /**
   * Per-view-model scope: it holds one SavedStateHandle and 27 providers, one per view model
   * class, each building from root singletons plus, for some, this handle.
   */
  private static final class ViewModelCImpl extends ValviRenApp_HiltComponents.ViewModelC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Read by providers for cases 0, 5, 6, 7, 9 and 24; every view model made from this component
     * that takes a handle receives this same object.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * These 27 providers are not wrapped in a caching wrapper, so each get() constructs a new view
     * model; the root services they receive are still the shared cached instances.
     */
    Provider<AjukanViewModel> ajukanViewModelProvider;

    Provider<AkarViewModel> akarViewModelProvider;

    Provider<AktivitasViewModel> aktivitasViewModelProvider;

    Provider<AkunViewModel> akunViewModelProvider;

    Provider<BerandaViewModel> berandaViewModelProvider;

    Provider<BuatBatchViewModel> buatBatchViewModelProvider;

    Provider<BuktiTransferViewModel> buktiTransferViewModelProvider;

    Provider<DaftarBatchViewModel> daftarBatchViewModelProvider;

    Provider<DaftarTiketViewModel> daftarTiketViewModelProvider;

    Provider<DetailBatchViewModel> detailBatchViewModelProvider;

    Provider<FormAuthViewModel> formAuthViewModelProvider;

    Provider<HapusAkunViewModel> hapusAkunViewModelProvider;

    Provider<KeamananViewModel> keamananViewModelProvider;

    Provider<KredensialViewModel> kredensialViewModelProvider;

    Provider<KunciPinViewModel> kunciPinViewModelProvider;

    Provider<KunciViewModel> kunciViewModelProvider;

    Provider<MasukViewModel> masukViewModelProvider;

    Provider<NavUtamaViewModel> navUtamaViewModelProvider;

    Provider<NotifikasiViewModel> notifikasiViewModelProvider;

    Provider<PengaturanAplikasiViewModel> pengaturanAplikasiViewModelProvider;

    Provider<PerangkatViewModel> perangkatViewModelProvider;

    Provider<ProfilViewModel> profilViewModelProvider;

    Provider<RiwayatWebhookViewModel> riwayatWebhookViewModelProvider;

    Provider<StatusLayananViewModel> statusLayananViewModelProvider;

    Provider<TiketViewModel> tiketViewModelProvider;

    Provider<VerifikasiViewModel> verifikasiViewModelProvider;

    Provider<WebhookViewModel> webhookViewModelProvider;

    ViewModelCImpl(ComponentImpl componentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Both initializer halves must run before the map is built; skipping initialize2 would leave
      // the providers for ids 25 and 26 null inside the provider map.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The id passed to each SwitchingProvider selects the matching case in get(); ids 0 to 24
      // are set here and 25 to 26 in initialize2.
      this.ajukanViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.akarViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.aktivitasViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.akunViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.berandaViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.buatBatchViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.buktiTransferViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.daftarBatchViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.daftarTiketViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.detailBatchViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.formAuthViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.hapusAkunViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.keamananViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.kredensialViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.kunciPinViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.kunciViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.masukViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.navUtamaViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.notifikasiViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.pengaturanAplikasiViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.perangkatViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.profilViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.riwayatWebhookViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.statusLayananViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.tiketViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Completes the provider set with the last two ids, bringing the total to 27.
      this.verifikasiViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.webhookViewModelProvider = new SwitchingProvider<>(componentImpl, activityRetainedCImpl, viewModelCImpl, 26);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // A new map per call; keys are resolved through class names, so a lookup by a view model's
      // Class finds the provider registered under that class's name.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No view model here takes assisted arguments, so the assisted map is always empty.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * The raw Provider casts let view-model-specific providers sit in one map typed by ViewModel;
     * each entry's key and provider must name the same class, since a mismatch would hand back the
     * wrong view model type.
     */
    Map hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder() {
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(27).put(AjukanViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ajukanViewModelProvider)).put(AkarViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) akarViewModelProvider)).put(AktivitasViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) aktivitasViewModelProvider)).put(AkunViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) akunViewModelProvider)).put(BerandaViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) berandaViewModelProvider)).put(BuatBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) buatBatchViewModelProvider)).put(BuktiTransferViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) buktiTransferViewModelProvider)).put(DaftarBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) daftarBatchViewModelProvider)).put(DaftarTiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) daftarTiketViewModelProvider)).put(DetailBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) detailBatchViewModelProvider)).put(FormAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) formAuthViewModelProvider)).put(HapusAkunViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) hapusAkunViewModelProvider)).put(KeamananViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) keamananViewModelProvider)).put(KredensialViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) kredensialViewModelProvider)).put(KunciPinViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) kunciPinViewModelProvider)).put(KunciViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) kunciViewModelProvider)).put(MasukViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) masukViewModelProvider)).put(NavUtamaViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) navUtamaViewModelProvider)).put(NotifikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notifikasiViewModelProvider)).put(PengaturanAplikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) pengaturanAplikasiViewModelProvider)).put(PerangkatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) perangkatViewModelProvider)).put(ProfilViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) profilViewModelProvider)).put(RiwayatWebhookViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) riwayatWebhookViewModelProvider)).put(StatusLayananViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) statusLayananViewModelProvider)).put(TiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tiketViewModelProvider)).put(VerifikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) verifikasiViewModelProvider)).put(WebhookViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) webhookViewModelProvider)).build();
    }

    /**
     * Builds one of 27 view models chosen by id; all dependencies are read at get() time, so the
     * fields it reads only need to be assigned before the first get(), not before this provider is
     * created.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl componentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction and must be between 0 and 26; any other value reaches the default
       * branch.
       */
      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.componentImpl = componentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // For example, asking the map for BerandaViewModel reaches id 4; on a fresh app the first
        // repositoriTransferProvider.get() there builds the network client, DataStore and database
        // chain, while later requests reuse them.
        switch (id) {
          case 0: // id.valviren.co.feature.pengaduan.AjukanViewModel 
          // Shares the cached complaint repository with other view models and receives this
          // scope's SavedStateHandle.
          return (T) new AjukanViewModel(componentImpl.repositoriPengaduanProvider.get(), viewModelCImpl.savedStateHandle);

          case 1: // id.valviren.co.navigasi.AkarViewModel 
          // Receives five root singletons, among them the same KunciAplikasi instance that
          // MainActivity is given.
          return (T) new AkarViewModel(componentImpl.sesiTokenProvider.get(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.peristiwaAplikasiProvider.get(), componentImpl.repositoriAuthProvider.get(), componentImpl.kunciAplikasiProvider.get());

          case 2: // id.valviren.co.feature.akun.AktivitasViewModel 
          return (T) new AktivitasViewModel(componentImpl.repositoriAkunProvider.get(), componentImpl.preferensiAplikasiProvider.get());

          case 3: // id.valviren.co.feature.akun.AkunViewModel 
          return (T) new AkunViewModel(componentImpl.repositoriAkunProvider.get(), componentImpl.repositoriAuthProvider.get(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.infoBuildProvider.get(), componentImpl.pinAplikasiProvider.get());

          case 4: // id.valviren.co.feature.beranda.BerandaViewModel 
          // Draws on four repositories plus preferences and events; the first BerandaViewModel
          // built triggers creation of any of these not yet requested.
          return (T) new BerandaViewModel(componentImpl.repositoriTransferProvider.get(), componentImpl.repositoriNotifikasiProvider.get(), componentImpl.repositoriAkunProvider.get(), componentImpl.repositoriPengaduanProvider.get(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.peristiwaAplikasiProvider.get());

          case 5: // id.valviren.co.feature.transfer.BuatBatchViewModel 
          // Gets the application Context from the module, not an Activity, so this view model does
          // not hold onto an activity instance.
          return (T) new BuatBatchViewModel(componentImpl.repositoriTransferProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), componentImpl.peristiwaAplikasiProvider.get(), viewModelCImpl.savedStateHandle);

          case 6: // id.valviren.co.feature.transfer.BuktiTransferViewModel 
          // Same Context source as case 5, together with this scope's SavedStateHandle.
          return (T) new BuktiTransferViewModel(componentImpl.repositoriTransferProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), viewModelCImpl.savedStateHandle);

          case 7: // id.valviren.co.feature.transfer.DaftarBatchViewModel 
          return (T) new DaftarBatchViewModel(componentImpl.repositoriTransferProvider.get(), componentImpl.peristiwaAplikasiProvider.get(), viewModelCImpl.savedStateHandle);

          case 8: // id.valviren.co.feature.pengaduan.DaftarTiketViewModel 
          // Needs no SavedStateHandle; it only uses the complaint repository and build info.
          return (T) new DaftarTiketViewModel(componentImpl.repositoriPengaduanProvider.get(), componentImpl.infoBuildProvider.get());

          case 9: // id.valviren.co.feature.transfer.DetailBatchViewModel 
          return (T) new DetailBatchViewModel(componentImpl.repositoriTransferProvider.get(), viewModelCImpl.savedStateHandle);

          case 10: // id.valviren.co.feature.auth.FormAuthViewModel 
          // Only the auth repository is needed; building it also builds RepositoriCache and,
          // through it, the database.
          return (T) new FormAuthViewModel(componentImpl.repositoriAuthProvider.get());

          case 11: // id.valviren.co.feature.akun.HapusAkunViewModel 
          return (T) new HapusAkunViewModel(componentImpl.repositoriAkunProvider.get());

          case 12: // id.valviren.co.feature.akun.KeamananViewModel 
          return (T) new KeamananViewModel(componentImpl.repositoriAkunProvider.get(), componentImpl.repositoriAuthProvider.get(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.pinAplikasiProvider.get());

          case 13: // id.valviren.co.feature.developer.KredensialViewModel 
          return (T) new KredensialViewModel(componentImpl.repositoriDeveloperProvider.get(), componentImpl.preferensiAplikasiProvider.get());

          case 14: // id.valviren.co.feature.akun.KunciPinViewModel 
          // Combines PIN storage, preferences and auth, all shared singletons, so a PIN change
          // seen here is the same object other view models read.
          return (T) new KunciPinViewModel(componentImpl.pinAplikasiProvider.get(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.repositoriAuthProvider.get());

          case 15: // id.valviren.co.feature.auth.KunciViewModel 
          return (T) new KunciViewModel(componentImpl.pinAplikasiProvider.get(), componentImpl.preferensiAplikasiProvider.get());

          case 16: // id.valviren.co.feature.auth.MasukViewModel 
          return (T) new MasukViewModel(componentImpl.repositoriAuthProvider.get());

          case 17: // id.valviren.co.navigasi.NavUtamaViewModel 
          return (T) new NavUtamaViewModel(componentImpl.repositoriNotifikasiProvider.get());

          case 18: // id.valviren.co.feature.notifikasi.NotifikasiViewModel 
          return (T) new NotifikasiViewModel(componentImpl.repositoriNotifikasiProvider.get());

          case 19: // id.valviren.co.feature.akun.PengaturanAplikasiViewModel 
          // The only view model given RepositoriCache directly; it also shares PinAplikasi and
          // InfoBuild with the others.
          return (T) new PengaturanAplikasiViewModel(componentImpl.preferensiAplikasiProvider.get(), componentImpl.pinAplikasiProvider.get(), componentImpl.repositoriCacheProvider.get(), componentImpl.infoBuildProvider.get());

          case 20: // id.valviren.co.feature.akun.PerangkatViewModel 
          return (T) new PerangkatViewModel(componentImpl.repositoriAkunProvider.get());

          case 21: // id.valviren.co.feature.akun.ProfilViewModel 
          return (T) new ProfilViewModel(componentImpl.repositoriAkunProvider.get(), componentImpl.repositoriTransferProvider.get(), componentImpl.preferensiAplikasiProvider.get());

          case 22: // id.valviren.co.feature.developer.RiwayatWebhookViewModel 
          return (T) new RiwayatWebhookViewModel(componentImpl.repositoriDeveloperProvider.get());

          case 23: // id.valviren.co.feature.pengaduan.StatusLayananViewModel 
          return (T) new StatusLayananViewModel(componentImpl.repositoriStatusLayananProvider.get(), componentImpl.infoBuildProvider.get());

          case 24: // id.valviren.co.feature.pengaduan.TiketViewModel 
          // The SavedStateHandle is passed in the middle of the argument list here, unlike cases
          // 0, 5, 6, 7 and 9, where it is last.
          return (T) new TiketViewModel(componentImpl.repositoriPengaduanProvider.get(), viewModelCImpl.savedStateHandle, componentImpl.infoBuildProvider.get());

          case 25: // id.valviren.co.feature.akun.VerifikasiViewModel 
          // Receives the application Context, as cases 5 and 6 do.
          return (T) new VerifikasiViewModel(componentImpl.repositoriAkunProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

          case 26: // id.valviren.co.feature.developer.WebhookViewModel 
          return (T) new WebhookViewModel(componentImpl.repositoriDeveloperProvider.get());

          // Reached only if an id outside 0 to 26 was used, which the initializers never do.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service scope holding only the root reference; services reach shared singletons through it.
   */
  private static final class ServiceCImpl extends ValviRenApp_HiltComponents.ServiceC {
    private final ComponentImpl componentImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(ComponentImpl componentImpl, Service serviceParam) {
      this.componentImpl = componentImpl;


    }
  }

  /**
   * Retained-activity scope; it caches one ActivityRetainedLifecycle and hands out activity
   * builders that share this scope.
   */
  private static final class ActivityRetainedCImpl extends ValviRenApp_HiltComponents.ActivityRetainedC {
    private final ComponentImpl componentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so repeated getActivityRetainedLifecycle() calls on one retained
     * component return the same lifecycle object.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(ComponentImpl componentImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.componentImpl = componentImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck runs the underlying provider once under a lock and caches the result; the
      // lifecycle is not created until first requested.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(componentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity built from here shares this retained component, and therefore its cached
      // lifecycle.
      return new ActivityCBuilder(componentImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case switching provider; only id 0 is valid.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl componentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.componentImpl = componentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The library factory supplies the lifecycle object; the DoubleCheck wrapper in
          // initialize is what makes it one per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component: owns the application context module and 23 provider fields for app-wide
   * services, every one cached, and builds the retained and service child scopes.
   */
  private static final class ComponentImpl extends ValviRenApp_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final ComponentImpl componentImpl = this;

    /**
     * One DataStore backs PreferensiAplikasi, BrankasToken and PinAplikasi, because all three read
     * this same cached provider.
     */
    Provider<DataStore<Preferences>> dataStoreProvider;

    /**
     * Read by many bindings (preferences, interceptors, Retrofit, OkHttp, repositories), all of
     * which receive one cached InfoBuild.
     */
    Provider<InfoBuild> infoBuildProvider;

    Provider<PreferensiAplikasi> preferensiAplikasiProvider;

    Provider<BrankasToken> brankasTokenProvider;

    Provider<SesiToken> sesiTokenProvider;

    Provider<PinAplikasi> pinAplikasiProvider;

    Provider<Json> jsonProvider;

    Provider<PeristiwaAplikasi> peristiwaAplikasiProvider;

    /**
     * Passed as a provider, not an instance, into PenyegarToken, so the refresh API is only built
     * when something calls get() on it.
     */
    Provider<AuthRefreshApi> authRefreshApiProvider;

    Provider<OkHttpClient> okHttpProvider;

    Provider<Retrofit> retrofitProvider;

    Provider<ValviRenApi> valviRenApiProvider;

    /**
     * Cached with SingleCheck rather than DoubleCheck: no lock, so concurrent first calls may each
     * run the factory, but one result is kept afterwards.
     */
    Provider<KirimTokenPushWorker_AssistedFactory> kirimTokenPushWorker_AssistedFactoryProvider;

    Provider<KunciAplikasi> kunciAplikasiProvider;

    Provider<RepositoriPengaduan> repositoriPengaduanProvider;

    /**
     * Only reached through bankDao() and drafDao(); the cached provider means every DAO comes from
     * one database object.
     */
    Provider<ValviRenDatabase> dbProvider;

    Provider<RepositoriCache> repositoriCacheProvider;

    Provider<RepositoriAuth> repositoriAuthProvider;

    Provider<RepositoriAkun> repositoriAkunProvider;

    Provider<RepositoriTransfer> repositoriTransferProvider;

    Provider<RepositoriNotifikasi> repositoriNotifikasiProvider;

    Provider<RepositoriDeveloper> repositoriDeveloperProvider;

    Provider<RepositoriStatusLayanan> repositoriStatusLayananProvider;

    ComponentImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Every provider field must be assigned before any get() is called, because switching
      // providers read these fields lazily when they run.
      initialize(applicationContextModuleParam);

    }

    /**
     * Returns a new interceptor on every call. It is called while building the OkHttpClient (case
     * 9) and the AuthRefreshApi (case 12), so those two hold separate HeaderValviRenInterceptor
     * instances built from the same singletons.
     */
    HeaderValviRenInterceptor headerValviRenInterceptor() {
      return new HeaderValviRenInterceptor(sesiTokenProvider.get(), preferensiAplikasiProvider.get(), infoBuildProvider.get());
    }

    /**
     * Returns a new interceptor per call; only the OkHttpClient case calls it, and that client is
     * cached, so in practice one instance exists.
     */
    StatusGlobalInterceptor statusGlobalInterceptor() {
      return new StatusGlobalInterceptor(jsonProvider.get(), peristiwaAplikasiProvider.get());
    }

    PenyegarToken penyegarToken() {
      // Receives the token session instance and the refresh API provider; the refresh client is
      // created only when that provider's get() is called.
      return new PenyegarToken(sesiTokenProvider.get(), authRefreshApiProvider);
    }

    /**
     * The key must equal the worker's fully qualified class name for the worker factory to match
     * it; the value stays a provider, so the assisted factory is not built until looked up.
     */
    Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker(
        ) {
      return Collections.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("id.valviren.co.push.KirimTokenPushWorker", ((javax.inject.Provider) kirimTokenPushWorker_AssistedFactoryProvider));
    }

    HiltWorkerFactory hiltWorkerFactory() {
      // A new HiltWorkerFactory per call; only injectValviRenApp2 calls it, so the application
      // receives one.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker());
    }

    PendaftarPushFcm pendaftarPushFcm() {
      // Uncached; only RepositoriAuth's case uses it, and that repository is cached, so one
      // registrar normally exists via this path.
      return new PendaftarPushFcm(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Reads the cached database on every call. RepositoriCache and RepositoriTransfer each get
     * their DAOs from the same ValviRenDatabase object.
     */
    BankDao bankDao() {
      return ModulDatabase_BankDaoFactory.bankDao(dbProvider.get());
    }

    DrafDao drafDao() {
      // Same database source as bankDao(); RepositoriCache and RepositoriTransfer each receive
      // their own DAO call's result from that one database.
      return ModulDatabase_DrafDaoFactory.drafDao(dbProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Assignment order differs from id order (preferences is id 0 but set third); that is
      // harmless because no provider runs until after initialize returns.
      this.dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(componentImpl, 1));
      this.infoBuildProvider = DoubleCheck.provider(new SwitchingProvider<InfoBuild>(componentImpl, 2));
      // Example: the first get() on this field runs case 0, which pulls dataStoreProvider (case 1)
      // and infoBuildProvider (case 2); both are cached, so later preference, token and PIN
      // bindings reuse them.
      this.preferensiAplikasiProvider = DoubleCheck.provider(new SwitchingProvider<PreferensiAplikasi>(componentImpl, 0));
      this.brankasTokenProvider = DoubleCheck.provider(new SwitchingProvider<BrankasToken>(componentImpl, 4));
      this.sesiTokenProvider = DoubleCheck.provider(new SwitchingProvider<SesiToken>(componentImpl, 3));
      this.pinAplikasiProvider = DoubleCheck.provider(new SwitchingProvider<PinAplikasi>(componentImpl, 5));
      this.jsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(componentImpl, 10));
      this.peristiwaAplikasiProvider = DoubleCheck.provider(new SwitchingProvider<PeristiwaAplikasi>(componentImpl, 11));
      this.authRefreshApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthRefreshApi>(componentImpl, 12));
      // The client is built on first request, after json, peristiwa and refresh providers exist;
      // those are assigned just above, though only their presence at get() time matters.
      this.okHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(componentImpl, 9));
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(componentImpl, 8));
      this.valviRenApiProvider = DoubleCheck.provider(new SwitchingProvider<ValviRenApi>(componentImpl, 7));
      // The one root binding not using DoubleCheck; see the field comment for what that means
      // under concurrent first calls.
      this.kirimTokenPushWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<KirimTokenPushWorker_AssistedFactory>(componentImpl, 6));
      this.kunciAplikasiProvider = DoubleCheck.provider(new SwitchingProvider<KunciAplikasi>(componentImpl, 13));
      this.repositoriPengaduanProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriPengaduan>(componentImpl, 14));
      // The database provider is assigned before the cache repository field that depends on it,
      // though the dependency is resolved lazily either way.
      this.dbProvider = DoubleCheck.provider(new SwitchingProvider<ValviRenDatabase>(componentImpl, 17));
      this.repositoriCacheProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriCache>(componentImpl, 16));
      this.repositoriAuthProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriAuth>(componentImpl, 15));
      this.repositoriAkunProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriAkun>(componentImpl, 18));
      this.repositoriTransferProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriTransfer>(componentImpl, 19));
      this.repositoriNotifikasiProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriNotifikasi>(componentImpl, 20));
      this.repositoriDeveloperProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriDeveloper>(componentImpl, 21));
      this.repositoriStatusLayananProvider = DoubleCheck.provider(new SwitchingProvider<RepositoriStatusLayanan>(componentImpl, 22));
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No module contributes a value, so the set is always empty.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call yields a builder for a new retained scope tied to this root.
      return new ActivityRetainedCBuilder(componentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service builders attach directly to the root, skipping the retained and activity levels.
      return new ServiceCBuilder(componentImpl);
    }

    @Override
    public void injectValviRenApp(ValviRenApp valviRenApp) {
      // Forwards to the private helper, which fills the application's fields.
      injectValviRenApp2(valviRenApp);
    }

    private ValviRenApp injectValviRenApp2(ValviRenApp instance) {
      // The application receives the same preference, session and PIN instances as MainActivity
      // and the view models, since all come from the cached root providers.
      ValviRenApp_MembersInjector.injectPref(instance, preferensiAplikasiProvider.get());
      ValviRenApp_MembersInjector.injectSesi(instance, sesiTokenProvider.get());
      ValviRenApp_MembersInjector.injectPin(instance, pinAplikasiProvider.get());
      // Building the worker factory here does not build the network chain; that happens only when
      // the push worker factory's create() is called.
      ValviRenApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * Constructs root bindings by id from 0 to 22; each case is normally run once because its
     * field wraps it in a caching provider.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl componentImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids follow the case numbers here, not the order of assignment in initialize; adding a
        // binding needs a new case and a matching provider field.
        switch (id) {
          case 0: // id.valviren.co.core.common.PreferensiAplikasi 
          return (T) new PreferensiAplikasi(componentImpl.dataStoreProvider.get(), componentImpl.infoBuildProvider.get());

          case 1: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // The DataStore is created from the application Context; since it is cached, every
          // store-backed class shares this one instance.
          return (T) ModulPenyimpanan_DataStoreFactory.dataStore(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

          case 2: // id.valviren.co.core.common.InfoBuild 
          // Takes no arguments; the resulting InfoBuild is cached and reused by roughly a dozen
          // bindings.
          return (T) ModulAplikasi_InfoBuildFactory.infoBuild();

          case 3: // id.valviren.co.core.security.SesiToken 
          // The session wraps the token vault, so asking for SesiToken first builds BrankasToken
          // and, through it, the shared DataStore.
          return (T) new SesiToken(componentImpl.brankasTokenProvider.get());

          case 4: // id.valviren.co.core.security.BrankasToken 
          return (T) new BrankasToken(componentImpl.dataStoreProvider.get());

          case 5: // id.valviren.co.core.security.PinAplikasi 
          // PIN storage uses the same DataStore as preferences and the token vault.
          return (T) new PinAplikasi(componentImpl.dataStoreProvider.get());

          case 6: // id.valviren.co.push.KirimTokenPushWorker_AssistedFactory 
          // The anonymous factory itself holds no dependencies; it reads them from the root on
          // each create() call.
          return (T) new KirimTokenPushWorker_AssistedFactory() {
            @Override
            public KirimTokenPushWorker create(Context appContext, WorkerParameters params) {
              // Each create() builds a new worker, combining WorkManager's Context and parameters
              // with cached API, session and build info; the first call may build the whole
              // network chain.
              return new KirimTokenPushWorker(appContext, params, componentImpl.valviRenApiProvider.get(), componentImpl.sesiTokenProvider.get(), componentImpl.infoBuildProvider.get());
            }
          };

          case 7: // id.valviren.co.core.network.ValviRenApi 
          // ValviRenApi needs Retrofit (8), which needs OkHttpClient (9), Json (10) and InfoBuild
          // (2). The first repository that reads valviRenApiProvider builds that whole chain.
          return (T) ModulJaringan_ValviRenApiFactory.valviRenApi(componentImpl.retrofitProvider.get());

          case 8: // retrofit2.Retrofit 
          // Retrofit takes the cached OkHttpClient, Json and InfoBuild; because it is cached, only
          // one Retrofit exists for the app.
          return (T) ModulJaringan_RetrofitFactory.retrofit(componentImpl.okHttpProvider.get(), componentImpl.jsonProvider.get(), componentImpl.infoBuildProvider.get());

          case 9: // okhttp3.OkHttpClient 
          // The client gets the header and status interceptors plus a token refresher, each built
          // fresh by helper methods during this one call.
          return (T) ModulJaringan_OkHttpFactory.okHttp(componentImpl.headerValviRenInterceptor(), componentImpl.statusGlobalInterceptor(), componentImpl.penyegarToken(), componentImpl.infoBuildProvider.get());

          case 10: // kotlinx.serialization.json.Json 
          return (T) ModulJaringan_JsonFactory.json();

          case 11: // id.valviren.co.core.common.PeristiwaAplikasi 
          // A plain constructor with no dependencies, cached so all receivers share one event
          // object.
          return (T) new PeristiwaAplikasi();

          case 12: // id.valviren.co.core.network.AuthRefreshApi 
          // Gets its own HeaderValviRenInterceptor and does not read okHttpProvider. It is not
          // handed the StatusGlobalInterceptor or the PenyegarToken that the main client receives.
          return (T) ModulJaringan_AuthRefreshApiFactory.authRefreshApi(componentImpl.headerValviRenInterceptor(), componentImpl.jsonProvider.get(), componentImpl.infoBuildProvider.get());

          case 13: // id.valviren.co.core.security.KunciAplikasi 
          // Built from the same preferences, session and PIN instances given elsewhere, so its
          // state matches what the app and view models see.
          return (T) new KunciAplikasi(componentImpl.preferensiAplikasiProvider.get(), componentImpl.sesiTokenProvider.get(), componentImpl.pinAplikasiProvider.get());

          case 14: // id.valviren.co.core.data.RepositoriPengaduan 
          // Like the other API repositories, it shares the single ValviRenApi and Json instances.
          return (T) new RepositoriPengaduan(componentImpl.valviRenApiProvider.get(), componentImpl.jsonProvider.get());

          case 15: // id.valviren.co.core.data.RepositoriAuth 
          // Needs nine dependencies; building it also builds RepositoriCache (and thus the
          // database) and a PendaftarPushFcm, so the first auth request has the widest fan-out of
          // any root binding.
          return (T) new RepositoriAuth(componentImpl.valviRenApiProvider.get(), componentImpl.sesiTokenProvider.get(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.peristiwaAplikasiProvider.get(), componentImpl.pendaftarPushFcm(), componentImpl.infoBuildProvider.get(), componentImpl.jsonProvider.get(), componentImpl.repositoriCacheProvider.get(), componentImpl.pinAplikasiProvider.get());

          case 16: // id.valviren.co.core.data.RepositoriCache 
          // Receives the application Context and two DAOs, both drawn from the cached database.
          return (T) new RepositoriCache(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), componentImpl.bankDao(), componentImpl.drafDao());

          case 17: // id.valviren.co.core.database.ValviRenDatabase 
          // The database is created from the application Context once and cached; both DAO helpers
          // read this instance.
          return (T) ModulDatabase_DbFactory.db(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

          case 18: // id.valviren.co.core.data.RepositoriAkun 
          return (T) new RepositoriAkun(componentImpl.valviRenApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), componentImpl.jsonProvider.get());

          case 19: // id.valviren.co.core.data.RepositoriTransfer 
          // Uses the same DAO sources as RepositoriCache, so both repositories work against one
          // database object.
          return (T) new RepositoriTransfer(componentImpl.valviRenApiProvider.get(), componentImpl.drafDao(), componentImpl.bankDao(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.jsonProvider.get());

          case 20: // id.valviren.co.core.data.RepositoriNotifikasi 
          return (T) new RepositoriNotifikasi(componentImpl.valviRenApiProvider.get(), componentImpl.jsonProvider.get(), componentImpl.preferensiAplikasiProvider.get());

          case 21: // id.valviren.co.core.data.RepositoriDeveloper 
          // Needs only the API and Json; it is cached and shared by three developer view models.
          return (T) new RepositoriDeveloper(componentImpl.valviRenApiProvider.get(), componentImpl.jsonProvider.get());

          case 22: // id.valviren.co.core.data.RepositoriStatusLayanan 
          // Combines the API with build info, preferences and Json; StatusLayananViewModel is the
          // only view model given it.
          return (T) new RepositoriStatusLayanan(componentImpl.valviRenApiProvider.get(), componentImpl.infoBuildProvider.get(), componentImpl.preferensiAplikasiProvider.get(), componentImpl.jsonProvider.get());

          // Only reachable with an id outside 0 to 22, which initialize never assigns.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
