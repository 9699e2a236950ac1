/*
 * Collects request fields in a Gson JsonObject and serializes it to a JSON string on build.
 */
package com.cmcm.cmgame.gametoken.request;

import com.google.gson.JsonObject;

public class BaseParams {

    public JsonObject params = new JsonObject();

    public String build() {
        return params.toString();
    }
}
