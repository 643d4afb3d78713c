/*
 * Builds the network stack for Hilt as singletons. One Json setup serves both Retrofit converters.
 * The main OkHttpClient runs HeaderValviRenInterceptor and then StatusGlobalInterceptor, and uses
 * PenyegarToken as its authenticator; ValviRenApi is built on this client. AuthRefreshApi gets its
 * own client that only adds headers. Both Retrofit instances take build.apiUrl as base, so the
 * relative "v1/..." paths in the interfaces resolve against it.
 */
package id.valviren.co.core.network

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import id.valviren.co.core.common.InfoBuild
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ModulJaringan {

    @Provides
    @Singleton
    fun json(): Json = Json {
        // New server fields that no DTO declares are skipped instead of failing the whole decode.
        ignoreUnknownKeys = true
        // A null or unknown value for a non-nullable property with a default falls back to that
        // default; for example "bank_name": null in RekeningDana decodes to "".
        coerceInputValues = true
        // Null properties are left out when encoding, and absent nullable keys decode as null.
        explicitNulls = false
        // LoginReq.refresh and PushTokenReq.platform are sent through their defaults.
        encodeDefaults = true
    }

    /**
     * The response passes back through the interceptors in reverse order, so the status reader
     * sees it before the header interceptor. OkHttp calls the authenticator on 401 answers. The
     * write timeout is not set and keeps the OkHttp default.
     */
    @Provides
    @Singleton
    fun okHttp(
        header: HeaderValviRenInterceptor,
        status: StatusGlobalInterceptor,
        penyegar: PenyegarToken,
        build: InfoBuild,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(header)
        .addInterceptor(status)
        .authenticator(penyegar)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so apiUrl must keep the trailing
     * slash.
     */
    @Provides
    @Singleton
    fun retrofit(client: OkHttpClient, json: Json, build: InfoBuild): Retrofit = Retrofit.Builder()
        .baseUrl(build.apiUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * Retrofit builds a proxy implementation of every annotated method in the interface.
     */
    @Provides
    @Singleton
    fun valviRenApi(retrofit: Retrofit): ValviRenApi = retrofit.create(ValviRenApi::class.java)

    /** Klien sendiri tanpa authenticator dan tanpa pembaca status, agar pembaruan token tidak berulang. */
    @Provides
    @Singleton
    fun authRefreshApi(header: HeaderValviRenInterceptor, json: Json, build: InfoBuild): AuthRefreshApi =
        Retrofit.Builder()
            .baseUrl(build.apiUrl)
            .client(OkHttpClient.Builder().addInterceptor(header).build())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AuthRefreshApi::class.java)
}
