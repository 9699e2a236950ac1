// Stand-in for the Pangle ad SDK, which no registry serves: an ad image; valid when it has a URL.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() { return imageUrl; }

    public boolean isValid() { return imageUrl != null; }
}
