/*
 * Declares the assisted factory that builds KirimTokenPushWorker from a Context and
 * WorkerParameters supplied when the worker runs.
 */
package id.valviren.co.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface KirimTokenPushWorker_AssistedFactory extends WorkerAssistedFactory<KirimTokenPushWorker> {}
