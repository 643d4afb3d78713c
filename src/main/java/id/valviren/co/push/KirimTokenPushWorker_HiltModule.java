/*
 * Puts the worker's assisted factory into a string-keyed map, so it can be found by the worker's
 * class name. The key must equal KirimTokenPushWorker's fully qualified name.
 */
package id.valviren.co.push;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface KirimTokenPushWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("id.valviren.co.push.KirimTokenPushWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      KirimTokenPushWorker_AssistedFactory factory);
}
