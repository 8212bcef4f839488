/*
 * Retrofit callback that ignores both the response and any failure, so callers can enqueue a
 * request without handling its result.
 */
package com.pelveria.game.fd.two.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class NoOpCallback
        implements Callback<Object>
{

    @Override
    public void onResponse(Call<Object> call, Response<Object> response)
    {
    }

    @Override
    public void onFailure(Call<Object> call, Throwable throwable)
    {
    }
}
