package com.pelveria.game.fd.two.api;

import f.O;

import h.b.h_2;
import h.b.i_2;
import h.b.l;
import h.b.o;

import java.util.Map;

/**
 * Params come from TokenUploader.buildParams, keyed userId and optionally token.
 */
public interface UploadTokenApi {

    /**
     * 上传 userId 与 token
     */
    @h_2("Cache-Control: no-cache")
    @i_2
    @l("user/upload/token")
    h.b_2<Object> uploadToken(@o Map<String, O> params);
}
