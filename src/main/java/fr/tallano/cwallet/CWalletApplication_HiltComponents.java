/*
 * Defines the app's dependency-injection component tree. The root singleton component has two
 * children, one for activity-retained scope and one for services. The retained component parents
 * an activity component and a view-model component, the activity component parents a fragment
 * component and a view component, and the fragment component parents a view-with-fragment
 * component. A parent reaches each child only through a small module that names the child as a
 * subcomponent and binds its Builder to the library's builder interface. Managers get those
 * builders by casting a parent to an entry-point interface it implements, so components are built
 * top down.
 */
package fr.tallano.cwallet;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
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
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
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
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import fr.tallano.cwallet.activity.CWalletActivity_GeneratedInjector;
import fr.tallano.cwallet.activity.CWalletFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardDetailsFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardsFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.account.ui.payment.EditBankAccountFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.account.ui.payment.PaymentMethodsFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.connection.ui.SignUpFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.MainActivity_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.games.EventDetailsFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.games.GameDetailsFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.games.GamesFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.InterstitialFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.OfferDetailsFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.OffersFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.OffersSearchFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.QuizBonusFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.verify.CheckOfferFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.verify.CheckOfferResultFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.home.ui.offers.verify.ScanOfferBarcodeFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.refund.RefundActivity_GeneratedInjector;
import fr.tallano.cwallet.activity.refund.ui.RefundFragment_GeneratedInjector;
import fr.tallano.cwallet.activity.wallet.WalletActivity_GeneratedInjector;
import fr.tallano.cwallet.cwalletsdk.data.di.RetailersRepositoryEntryPoint;
import fr.tallano.cwallet.cwalletsdk.data.di.UserRepositoryEntryPoint;
import fr.tallano.cwallet.dialog.SelectChallengesRetailerDialog_GeneratedInjector;
import fr.tallano.cwallet.dialog.SelectRetailerDialog_GeneratedInjector;
import fr.tallano.cwallet.viewmodel.CheckOfferResultViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.EventDetailsViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.GainViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.GameDetailsViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.GamesViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.InterstitialViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.LoadingViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.OfferDetailsViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.OffersSearchViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.OffersViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.PaymentMethodsViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.QuizBonusViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.RefundViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.RetailersViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.SponsorshipViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.UserViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.VideoBonusViewModel_HiltModules;
import fr.tallano.cwallet.viewmodel.WalletViewModel_HiltModules;

import jakarta.inject.Singleton;

/**
 * Pure holder: every component and module is a nested type, and the modules each component
 * installs, not the nesting, decide which component is whose parent.
 */
public final class CWalletApplication_HiltComponents {
  /**
   * Private so the holder itself is never instantiated; only its nested types take part in the
   * graph.
   */
  private CWalletApplication_HiltComponents() {
  }

  /**
   * Installed only by FragmentC, which makes ViewWithFragmentC a child of the fragment component,
   * so views created with a fragment see fragment-scoped bindings.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases the child's own Builder to the library-wide ViewWithFragmentComponentBuilder, so the
     * view component manager can request the generic type without ever naming ViewWithFragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so each fragment component is created from an activity component and
   * inherits its bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC.Builder under the generic FragmentComponentBuilder key that ActivityC's
     * FragmentComponentBuilderEntryPoint hands to the fragment component manager.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so plain views get a component whose parent is the activity component,
   * not the fragment component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Same aliasing pattern: callers ask for ViewComponentBuilder and receive ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC, so view models are built from the
   * retained component and do not depend on a single activity instance.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Lets the view-model factory obtain a ViewModelComponentBuilder, which resolves to
     * ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so an activity component is always created beneath a retained
   * component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder as ActivityComponentBuilder; ActivityRetainedC returns it through
     * ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by the root SingletonC, making the retained component a direct child of the
   * application-wide scope.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Binding reached through the ActivityRetainedComponentBuilderEntryPoint that SingletonC
     * implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so service components sit directly under the root and skip every
   * activity-related scope.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Gives ServiceComponentBuilder the ServiceC.Builder implementation that
     * ServiceComponentBuilderEntryPoint returns.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Activity-level component. The four activity injector interfaces it extends give it one
   * members-injection method each, and the entry points let the library fetch default view-model
   * factories and fragment or view builders by casting this component.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      CWalletActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      RefundActivity_GeneratedInjector,
      WalletActivity_GeneratedInjector {
    // The builder type that ActivityCBuilderModule binds; no methods are added beyond
    // ActivityComponentBuilder.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installs no modules and extends no injector interface, so it exposes only what it inherits
   * from ActivityC.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule for each of the same eighteen view models whose KeyModule sits in
   * ActivityRetainedC, plus the factory module that gathers those bindings. A view model listed in
   * only one of the two lists cannot be built through HiltViewModelFactory.
   */
  @Subcomponent(
      modules = {
          CheckOfferResultViewModel_HiltModules.BindsModule.class,
          EventDetailsViewModel_HiltModules.BindsModule.class,
          GainViewModel_HiltModules.BindsModule.class,
          GameDetailsViewModel_HiltModules.BindsModule.class,
          GamesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InterstitialViewModel_HiltModules.BindsModule.class,
          LoadingViewModel_HiltModules.BindsModule.class,
          OfferDetailsViewModel_HiltModules.BindsModule.class,
          OffersSearchViewModel_HiltModules.BindsModule.class,
          OffersViewModel_HiltModules.BindsModule.class,
          PaymentMethodsViewModel_HiltModules.BindsModule.class,
          QuizBonusViewModel_HiltModules.BindsModule.class,
          RefundViewModel_HiltModules.BindsModule.class,
          RetailersViewModel_HiltModules.BindsModule.class,
          SponsorshipViewModel_HiltModules.BindsModule.class,
          UserViewModel_HiltModules.BindsModule.class,
          VideoBonusViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound by ViewModelCBuilderModule; each view-model creation builds a fresh component through
    // it.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Fragment-level component. Its injector interfaces cover every listed fragment and both
   * retailer selection dialogs, so those dialogs are injected with fragment-scoped bindings. Its
   * only module adds the view-with-fragment child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      CWalletFragment_GeneratedInjector,
      LoyaltyCardDetailsFragment_GeneratedInjector,
      LoyaltyCardsFragment_GeneratedInjector,
      EditBankAccountFragment_GeneratedInjector,
      PaymentMethodsFragment_GeneratedInjector,
      SignUpFragment_GeneratedInjector,
      EventDetailsFragment_GeneratedInjector,
      GameDetailsFragment_GeneratedInjector,
      GamesFragment_GeneratedInjector,
      InterstitialFragment_GeneratedInjector,
      OfferDetailsFragment_GeneratedInjector,
      OffersFragment_GeneratedInjector,
      OffersSearchFragment_GeneratedInjector,
      QuizBonusFragment_GeneratedInjector,
      CheckOfferFragment_GeneratedInjector,
      CheckOfferResultFragment_GeneratedInjector,
      ScanOfferBarcodeFragment_GeneratedInjector,
      RefundFragment_GeneratedInjector,
      SelectChallengesRetailerDialog_GeneratedInjector,
      SelectRetailerDialog_GeneratedInjector {
    /**
     * Returned by the fragment entry point on ActivityC through the binding in
     * FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installs no modules and extends no injector interface, so it exposes only bindings inherited
   * from FragmentC.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound to ViewWithFragmentComponentBuilder, which FragmentC exposes through
     * ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Retained-scope component. It holds the eighteen view-model KeyModules, lifecycle and
   * SavedStateHandle support, and the builder modules for its ActivityC and ViewModelC children,
   * so bindings placed here are shared by the activity and view-model components below it.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CheckOfferResultViewModel_HiltModules.KeyModule.class,
          EventDetailsViewModel_HiltModules.KeyModule.class,
          GainViewModel_HiltModules.KeyModule.class,
          GameDetailsViewModel_HiltModules.KeyModule.class,
          GamesViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          InterstitialViewModel_HiltModules.KeyModule.class,
          LoadingViewModel_HiltModules.KeyModule.class,
          OfferDetailsViewModel_HiltModules.KeyModule.class,
          OffersSearchViewModel_HiltModules.KeyModule.class,
          OffersViewModel_HiltModules.KeyModule.class,
          PaymentMethodsViewModel_HiltModules.KeyModule.class,
          QuizBonusViewModel_HiltModules.KeyModule.class,
          RefundViewModel_HiltModules.KeyModule.class,
          RetailersViewModel_HiltModules.KeyModule.class,
          SponsorshipViewModel_HiltModules.KeyModule.class,
          UserViewModel_HiltModules.KeyModule.class,
          VideoBonusViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound by ActivityRetainedCBuilderModule and reached from SingletonC's retained-builder entry
    // point.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service component with no modules or injectors of its own; it sees only bindings from
   * SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder through ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component and the only one built directly rather than as a subcomponent.
   * ApplicationContextModule supplies the application Context. Because it carries both the jakarta
   * and javax Singleton annotations, bindings scoped with either one are held once here. The
   * repository entry points let code outside injection reach those repositories by casting this
   * component.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      CWalletApplication_GeneratedInjector,
      RetailersRepositoryEntryPoint,
      UserRepositoryEntryPoint {
  }
}
