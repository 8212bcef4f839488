package com.pelveria.game.fd.two.api;

import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.fd.two.util.StringConstants;

import h.w;

public class ApiClient {

    private static w retrofit;

    /**
     * 获取上传接口服务
     * @return 接口实例
     */
    public static UploadTokenApi getApi(){
        // Built once on the first call and kept in the static field; later calls skip this setup.
        if(retrofit == null){
            w.a_2 aBuilder = new w.a_2();
            aBuilder.a(StringConstants.BASE_URL);
            aBuilder.a(h.a.a.a_2.a());
            aBuilder.a(MyApplication.createHttpClient());
            retrofit = aBuilder.a();
        }
        return retrofit.a(UploadTokenApi.class);
    }
}
