/*
 * Binds PendaftarPush to PendaftarPushFcm in the singleton component, so each injection of the
 * interface receives that implementation.
 */
package id.valviren.co

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import id.valviren.co.core.data.PendaftarPush
import id.valviren.co.push.PendaftarPushFcm

/** Modul Hilt: [PendaftarPush] aplikasi adalah [PendaftarPushFcm]. */
@Module
@InstallIn(SingletonComponent::class)
interface ModulPush {
    @Binds
    fun pendaftarPush(impl: PendaftarPushFcm): PendaftarPush
}
