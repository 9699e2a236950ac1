package com.cmcm.cmgame.gametoken.request;

import app.reflect.m;

public class BaseParams {

    public m params = new m();

    /**
     * Returns the params text; subclasses fill params before calling toString.
     */
    public String build() {
        return params.toString();
    }
}
