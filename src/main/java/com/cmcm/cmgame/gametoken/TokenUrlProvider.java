package com.cmcm.cmgame.gametoken;

import app.network.ApiUrls;

/**
 * Where game tokens are fetched, on the app's API server.
 */
final class TokenUrlProvider {
    static String getTokenUrl() {
        return ApiUrls.apiRootUrl + "xyx_sdk/gametoken/get";
    }
}
