// Stand-in for the Pangle ad SDK, which no registry serves: an ad request (slot id, size, count, reward).
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public final String codeId;
    public final int adCount;
    public final String rewardName;
    public final int rewardAmount;
    public final String userId;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
        userId = b.userId;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private String rewardName;
        private int rewardAmount;
        private String userId;

        public Builder setCodeId(String id) { codeId = id; return this; }
        public Builder setAdCount(int count) { adCount = count; return this; }
        public Builder setRewardName(String name) { rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { rewardAmount = amount; return this; }
        public Builder setUserID(String id) { userId = id; return this; }
        /**
         * In this stub, setImageAcceptedSize through setOrientation ignore their arguments and
         * keep nothing, whereas the Pangle builder records them in the slot.
         */
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
