/*
 * Builds one Retrofit instance lazily on first use, with the base URL from StringConstants, a Gson
 * converter and the application's HTTP client. Each call then creates an UploadTokenApi proxy from
 * that instance.
 */
package com.pelveria.game.fd.two.api;

import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.fd.two.util.StringConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * 获取上传接口服务
     * @return 接口实例
     */
    public static UploadTokenApi getApi(){
        if(retrofit == null){
            Retrofit.Builder aBuilder = new Retrofit.Builder();
            aBuilder.baseUrl(StringConstants.BASE_URL);
            aBuilder.addConverterFactory(GsonConverterFactory.create());
            aBuilder.client(MyApplication.createHttpClient());
            retrofit = aBuilder.build();
        }
        return retrofit.create(UploadTokenApi.class);
    }
}
