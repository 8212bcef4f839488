/*
 * Empty serializable base class for API data models; it adds no fields or behaviour.
 */
package com.pelveria.game.fd.two.api.model;

import java.io.Serializable;

public class BaseModel
        implements Serializable
{

    public BaseModel()
    {
    }
}
