/*
 * Declares the tree of Dagger components that Hilt uses for this app. SingletonC is the root and
 * holds the app-wide modules. ActivityRetainedC and ServiceC sit below it, ActivityC and
 * ViewModelC sit below ActivityRetainedC, FragmentC and ViewC sit below ActivityC, and
 * ViewWithFragmentC sits below FragmentC. Each parent installs a small builder module that names
 * the child as a subcomponent and binds the child's Builder to Hilt's builder type. Hilt's
 * component managers reach that builder through the entry-point interfaces the parent implements.
 * A binding is visible in its own component and every descendant, so the component that lists a
 * module decides who can depend on it.
 */
package id.valviren.co;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_RetainedActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import id.valviren.co.core.common.ModulPenyimpanan;
import id.valviren.co.core.database.ModulDatabase;
import id.valviren.co.core.network.ModulJaringan;
import id.valviren.co.feature.akun.AktivitasViewModel_HiltModules;
import id.valviren.co.feature.akun.AkunViewModel_HiltModules;
import id.valviren.co.feature.akun.HapusAkunViewModel_HiltModules;
import id.valviren.co.feature.akun.KeamananViewModel_HiltModules;
import id.valviren.co.feature.akun.KunciPinViewModel_HiltModules;
import id.valviren.co.feature.akun.PengaturanAplikasiViewModel_HiltModules;
import id.valviren.co.feature.akun.PerangkatViewModel_HiltModules;
import id.valviren.co.feature.akun.ProfilViewModel_HiltModules;
import id.valviren.co.feature.akun.VerifikasiViewModel_HiltModules;
import id.valviren.co.feature.auth.FormAuthViewModel_HiltModules;
import id.valviren.co.feature.auth.KunciViewModel_HiltModules;
import id.valviren.co.feature.auth.MasukViewModel_HiltModules;
import id.valviren.co.feature.beranda.BerandaViewModel_HiltModules;
import id.valviren.co.feature.developer.KredensialViewModel_HiltModules;
import id.valviren.co.feature.developer.RiwayatWebhookViewModel_HiltModules;
import id.valviren.co.feature.developer.WebhookViewModel_HiltModules;
import id.valviren.co.feature.notifikasi.NotifikasiViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.AjukanViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.DaftarTiketViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.StatusLayananViewModel_HiltModules;
import id.valviren.co.feature.pengaduan.TiketViewModel_HiltModules;
import id.valviren.co.feature.transfer.BuatBatchViewModel_HiltModules;
import id.valviren.co.feature.transfer.BuktiTransferViewModel_HiltModules;
import id.valviren.co.feature.transfer.DaftarBatchViewModel_HiltModules;
import id.valviren.co.feature.transfer.DetailBatchViewModel_HiltModules;
import id.valviren.co.navigasi.AkarViewModel_HiltModules;
import id.valviren.co.navigasi.NavUtamaViewModel_HiltModules;
import id.valviren.co.push.KirimTokenPushWorker_HiltModule;

import jakarta.inject.Singleton;

public final class ValviRenApp_HiltComponents {
  /**
   * Only the nested types are used, so the holder class itself cannot be instantiated.
   */
  private ValviRenApp_HiltComponents() {
  }

  /**
   * This leaf has no modules of its own, so views attached to a fragment see only what FragmentC
   * and its ancestors provide. FragmentC installs ViewWithFragmentCBuilderModule, and that module
   * is what makes this a child of FragmentC.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * FragmentEntryPoint lets DefaultViewModelFactories fetch the ViewModel factory for a fragment.
   * The view-with-fragment builder entry point lets ViewComponentManager create ViewWithFragmentC
   * for views whose context is a fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * This is the leaf for views attached directly to an activity. It has no modules, so everything
   * it offers comes from ActivityC and above.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each Hilt ViewModel's BindsModule is installed here, while its KeyModule goes in
   * ActivityRetainedC. Both lists name the same 27 ViewModels, so adding or removing a ViewModel
   * means keeping the two in step. ViewModelFactoriesEntryPoint is how HiltViewModelFactory reads
   * the ViewModel providers out of an instance of this component.
   */
  @Subcomponent(
      modules = {
          AjukanViewModel_HiltModules.BindsModule.class,
          AkarViewModel_HiltModules.BindsModule.class,
          AktivitasViewModel_HiltModules.BindsModule.class,
          AkunViewModel_HiltModules.BindsModule.class,
          BerandaViewModel_HiltModules.BindsModule.class,
          BuatBatchViewModel_HiltModules.BindsModule.class,
          BuktiTransferViewModel_HiltModules.BindsModule.class,
          DaftarBatchViewModel_HiltModules.BindsModule.class,
          DaftarTiketViewModel_HiltModules.BindsModule.class,
          DetailBatchViewModel_HiltModules.BindsModule.class,
          FormAuthViewModel_HiltModules.BindsModule.class,
          HapusAkunViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          KeamananViewModel_HiltModules.BindsModule.class,
          KredensialViewModel_HiltModules.BindsModule.class,
          KunciPinViewModel_HiltModules.BindsModule.class,
          KunciViewModel_HiltModules.BindsModule.class,
          MasukViewModel_HiltModules.BindsModule.class,
          NavUtamaViewModel_HiltModules.BindsModule.class,
          NotifikasiViewModel_HiltModules.BindsModule.class,
          PengaturanAplikasiViewModel_HiltModules.BindsModule.class,
          PerangkatViewModel_HiltModules.BindsModule.class,
          ProfilViewModel_HiltModules.BindsModule.class,
          RiwayatWebhookViewModel_HiltModules.BindsModule.class,
          StatusLayananViewModel_HiltModules.BindsModule.class,
          TiketViewModel_HiltModules.BindsModule.class,
          VerifikasiViewModel_HiltModules.BindsModule.class,
          WebhookViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * MainActivity_GeneratedInjector is the only activity injector declared here, so MainActivity is
   * the one activity injected through this component. The creator entry point lets
   * HiltViewModelFactory be built from an activity. The fragment and view builder entry points let
   * the component managers create FragmentC and ViewC beneath it.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public static abstract class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      MainActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AjukanViewModel_HiltModules.KeyModule.class,
          AkarViewModel_HiltModules.KeyModule.class,
          AktivitasViewModel_HiltModules.KeyModule.class,
          AkunViewModel_HiltModules.KeyModule.class,
          BerandaViewModel_HiltModules.KeyModule.class,
          BuatBatchViewModel_HiltModules.KeyModule.class,
          BuktiTransferViewModel_HiltModules.KeyModule.class,
          DaftarBatchViewModel_HiltModules.KeyModule.class,
          DaftarTiketViewModel_HiltModules.KeyModule.class,
          DetailBatchViewModel_HiltModules.KeyModule.class,
          FormAuthViewModel_HiltModules.KeyModule.class,
          HapusAkunViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HiltWrapper_DefaultViewModelFactories_RetainedActivityModule.class,
          KeamananViewModel_HiltModules.KeyModule.class,
          KredensialViewModel_HiltModules.KeyModule.class,
          KunciPinViewModel_HiltModules.KeyModule.class,
          KunciViewModel_HiltModules.KeyModule.class,
          MasukViewModel_HiltModules.KeyModule.class,
          NavUtamaViewModel_HiltModules.KeyModule.class,
          NotifikasiViewModel_HiltModules.KeyModule.class,
          PengaturanAplikasiViewModel_HiltModules.KeyModule.class,
          PerangkatViewModel_HiltModules.KeyModule.class,
          ProfilViewModel_HiltModules.KeyModule.class,
          RiwayatWebhookViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          StatusLayananViewModel_HiltModules.KeyModule.class,
          TiketViewModel_HiltModules.KeyModule.class,
          VerifikasiViewModel_HiltModules.KeyModule.class,
          WebhookViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * With no modules and no injector interface, a service built through this component sees only
   * the bindings of SingletonC.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component, so its bindings are visible to every component below it. It carries both the
   * jakarta and the javax Singleton annotations so that bindings scoped with either form are
   * accepted. HiltWrapper_WorkerFactoryModule supplies the HiltWorkerFactory that ValviRenApp
   * receives, and KirimTokenPushWorker_HiltModule registers that worker with it.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          KirimTokenPushWorker_HiltModule.class,
          ModulAplikasi.class,
          ModulDatabase.class,
          ModulJaringan.class,
          ModulPenyimpanan.class,
          ModulPush.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public static abstract class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      ValviRenApp_GeneratedInjector {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module, which makes FragmentC its child and exposes FragmentC.Builder
   * as FragmentComponentBuilder.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module as well, so ViewC and FragmentC are siblings under the
   * activity.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so ViewModelC sees retained-scope bindings and
   * singletons but nothing scoped to an activity.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so each ActivityC is built beneath a retained
   * component that outlives it.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * SingletonC installs this module, so each retained component is a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * SingletonC installs this module too, which puts ServiceC directly under the root alongside
   * ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
