/*
 * Builds PendaftarPushFcm for Dagger from a Context provider. create keeps the provider, get reads
 * a Context from it on every call, and newInstance builds the object directly when a Context is
 * already available.
 */
package id.valviren.co.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PendaftarPushFcm_Factory implements Factory<PendaftarPushFcm> {
  private final Provider<Context> ctxProvider;

  private PendaftarPushFcm_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public PendaftarPushFcm get() {
    return newInstance(ctxProvider.get());
  }

  public static PendaftarPushFcm_Factory create(Provider<Context> ctxProvider) {
    return new PendaftarPushFcm_Factory(ctxProvider);
  }

  public static PendaftarPushFcm newInstance(Context ctx) {
    return new PendaftarPushFcm(ctx);
  }
}
