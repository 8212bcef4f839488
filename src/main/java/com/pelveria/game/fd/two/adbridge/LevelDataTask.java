/*
 * Background task whose work method builds a LevelConfigRequest with LevelBridge's application
 * context and returns the JSON that fetch produces.
 */
package com.pelveria.game.fd.two.adbridge;

import com.pelveria.game.fd.two.service.LevelConfigRequest;

import org.json.JSONObject;

final class LevelDataTask
        extends c.b.d.f.g_2<Void, Void, JSONObject>
{

    LevelDataTask()
    {
    }

    @Override
    protected JSONObject a(Void... params)
    {
        return (new LevelConfigRequest(LevelBridge.getContext())).fetch();
    }
}
