package id.valviren.co.core.network

import id.valviren.co.core.network.dto.LoginResp
import id.valviren.co.core.network.dto.RefreshReq
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Pembaruan token; dipanggil sinkron dari [PenyegarToken] di thread OkHttp. */
interface AuthRefreshApi {
    @POST("v1/auth/merchant/refresh")
    fun refresh(@Body body: RefreshReq): Call<LoginResp>
}
