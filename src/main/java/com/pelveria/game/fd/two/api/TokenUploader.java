/*
 * Sends the user id, and optionally the Firebase messaging token, to the server through
 * UploadTokenApi as multipart text parts. The request is enqueued asynchronously with a callback
 * that ignores the outcome.
 */
package com.pelveria.game.fd.two.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelveria.game.fd.two.util.Utility;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class TokenUploader
{


    public TokenUploader()
    {
    }

    public static void sendToken(final Context context, boolean withToken)
    {
        // When no token is wanted, or Firebase returns an empty or null one, the literal "0" is
        // sent in its place.
        String token = "0";
        if (withToken)
        {
            token = FirebaseInstanceId.getInstance().getToken();
            if (TextUtils.isEmpty(token))
            {
                token = "0";
            }
        }
        int userId = Utility.getUseId(context);
        // A user id of 0 means nothing is uploaded at all.
        if (userId == 0)
        {
            return;
        } else
        {
            ApiClient.getApi().uploadToken(buildParams(userId, token)).enqueue(new NoOpCallback());
            return;
        }
    }

    public static Map<String, RequestBody> buildParams(final int userId, final String token)
    {
        HashMap<String,RequestBody> params = new HashMap<>();
        params.put("userId", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userId)));
        // The token part is left out only for an empty or null token; sendToken never passes one,
        // because it substitutes "0" first.
        if (!TextUtils.isEmpty(token))
        {
            params.put("token", RequestBody.create(MediaType.parse("text/plain"), token));
        }
        return params;
    }
}
