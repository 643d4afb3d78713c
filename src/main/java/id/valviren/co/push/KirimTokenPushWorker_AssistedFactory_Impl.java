/*
 * Implements the assisted factory by passing the runtime Context and WorkerParameters to
 * KirimTokenPushWorker_Factory, which adds the injected dependencies. Both static methods wrap a
 * new implementation around the given delegate in an InstanceFactory. They differ only in whether
 * they return the javax.inject or the Dagger Provider type.
 */
package id.valviren.co.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class KirimTokenPushWorker_AssistedFactory_Impl implements KirimTokenPushWorker_AssistedFactory {
  private final KirimTokenPushWorker_Factory delegateFactory;

  KirimTokenPushWorker_AssistedFactory_Impl(KirimTokenPushWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KirimTokenPushWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<KirimTokenPushWorker_AssistedFactory> create(
      KirimTokenPushWorker_Factory delegateFactory) {
    return InstanceFactory.create(new KirimTokenPushWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<KirimTokenPushWorker_AssistedFactory> createFactoryProvider(
      KirimTokenPushWorker_Factory delegateFactory) {
    return InstanceFactory.create(new KirimTokenPushWorker_AssistedFactory_Impl(delegateFactory));
  }
}
