package com.pelveria.game.fd.two.api;

import h.u;

/**
 * Both outcomes are ignored, so upload results and failures are never reported.
 */
final class NoOpCallback
        implements h.d_2<Object>
{

    @Override
    public void a(h.b_2<Object> call, u<Object> response)
    {
    }

    @Override
    public void a(h.b_2<Object> call, Throwable throwable)
    {
    }
}
