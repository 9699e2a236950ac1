package com.cmcm.cmgame.gametoken;

import app.network.ApiUrls;

/**
 * The mini-game account endpoints, on the app's API server.
 */
final class AccountUrls {
    static final String GUEST_LOGIN_URL = ApiUrls.apiRootUrl + "xyx_sdk/account/guest_login";
    static final String AUTH_LOGIN_URL = ApiUrls.apiRootUrl + "xyx_sdk/account/auth_login";
    static final String REFRESH_TOKEN_URL = ApiUrls.apiRootUrl + "xyx_sdk/account/refresh_token";
}
