/*
 * Creates KirimTokenPushWorker by combining two values known only at run time, a Context and
 * WorkerParameters, with an API client, the token session and build info taken from providers. It
 * does not implement Factory, because get needs those runtime arguments. The assisted factory
 * implementation is what calls get.
 */
package id.valviren.co.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.network.ValviRenApi;
import id.valviren.co.core.security.SesiToken;

public final class KirimTokenPushWorker_Factory {
  private final Provider<ValviRenApi> apiProvider;

  private final Provider<SesiToken> sesiProvider;

  private final Provider<InfoBuild> buildProvider;

  private KirimTokenPushWorker_Factory(Provider<ValviRenApi> apiProvider,
      Provider<SesiToken> sesiProvider, Provider<InfoBuild> buildProvider) {
    this.apiProvider = apiProvider;
    this.sesiProvider = sesiProvider;
    this.buildProvider = buildProvider;
  }

  /**
   * Each call reads the three providers again after receiving the runtime arguments. All five
   * values then go to the constructor in this order: context, params, api, session, build info.
   */
  public KirimTokenPushWorker get(Context ctx, WorkerParameters params) {
    return newInstance(ctx, params, apiProvider.get(), sesiProvider.get(), buildProvider.get());
  }

  public static KirimTokenPushWorker_Factory create(Provider<ValviRenApi> apiProvider,
      Provider<SesiToken> sesiProvider, Provider<InfoBuild> buildProvider) {
    return new KirimTokenPushWorker_Factory(apiProvider, sesiProvider, buildProvider);
  }

  public static KirimTokenPushWorker newInstance(Context ctx, WorkerParameters params,
      ValviRenApi api, SesiToken sesi, InfoBuild build) {
    return new KirimTokenPushWorker(ctx, params, api, sesi, build);
  }
}
