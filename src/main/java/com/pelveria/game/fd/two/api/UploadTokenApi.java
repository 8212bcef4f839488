/*
 * Retrofit interface for a multipart POST to user/upload/token with a no-cache header, where each
 * map entry becomes one form part.
 */
package com.pelveria.game.fd.two.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import java.util.Map;

public interface UploadTokenApi {

    /**
     * 上传 userId 与 token
     */
    @Headers("Cache-Control: no-cache")
    @Multipart
    @POST("user/upload/token")
    Call<Object> uploadToken(@PartMap Map<String, RequestBody> params);
}
