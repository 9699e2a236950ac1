// Stand-in for the Sigmob ad SDK, which no registry serves: an ad request for a placement.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    public final String placementId;
    public final String userId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }
}
