/*
 * Serializable Gson model for a server reply whose only field is read from the JSON key "object"
 * as a string.
 */
package com.pelveria.game.fd.two.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerResponse
        implements Serializable
{

    public String getObject()
    {
        return object;
    }

    @SerializedName("object")
    private String object;

    public ServerResponse()
    {
    }
}
