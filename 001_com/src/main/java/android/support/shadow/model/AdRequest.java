/*
 * Carries the parameters of one ad fetch: identifiers, a slot configuration, counts and a request
 * type. Callers either fill the public fields directly after the no-argument constructor, or chain
 * the AdRequestBuilder setters and call build, which passes eleven of the values to the private
 * constructor.
 */
package android.support.shadow.model;

public class AdRequest {
    public String label;
    public int type;
    public String appId;
    public String tagId;
    public String placement;
    /**
     * 广告位的配置信息
     */
    public SlotConfig config;
    /**
     * 请求的广告数量
     */
    public int adCount;
    /**
     * slotName, pgName, retryCount, requestTime and extraInfo have no builder setter, so an
     * instance from build() leaves them null or 0 until they are assigned directly.
     */
    public String slotName;
    public String pgName;
    public int retryCount;
    public long requestTime;
    public String reqParam;
    /**
     * 请求类型
     */
    public String reqType;
    public int maxCount;
    public int minCount;
    public String extraInfo;

    public AdRequest() {
    }

    /**
     * Reached only through AdRequestBuilder.build. The SlotConfig is stored by reference, so later
     * edits to that object show through this request.
     */
    private AdRequest(String label, int type, String appId, String tagId, String placement, int adCount, SlotConfig config, String reqParam, String reqType, int maxCount, int minCount) {
        this.label = label;
        this.type = type;
        this.appId = appId;
        this.tagId = tagId;
        this.placement = placement;
        this.adCount = adCount;
        this.config = config;
        this.reqParam = reqParam;
        this.reqType = reqType;
        this.maxCount = maxCount;
        this.minCount = minCount;
    }


    /**
     * Fluent builder: every setter returns the same builder, and any value never set is still null
     * or 0 when build runs.
     */
    public static class AdRequestBuilder {
        private String label;
        private int type;
        private String appId;
        private String tagId;
        private String placement;
        private int adCount;
        private SlotConfig config;
        private String reqParam;
        private String reqType;
        private int maxCount;
        private int minCount;

        public AdRequestBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public AdRequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public AdRequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdRequestBuilder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public AdRequestBuilder setConfig(SlotConfig config) {
            this.config = config;
            return this;
        }

        public AdRequestBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public AdRequestBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdRequestBuilder setReqParam(String reqParam) {
            this.reqParam = reqParam;
            return this;
        }

        public AdRequestBuilder setReqType(String reqType) {
            this.reqType = reqType;
            return this;
        }

        public AdRequestBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public AdRequestBuilder setMinCount(int minCount) {
            this.minCount = minCount;
            return this;
        }

        /**
         * Each call makes a new AdRequest from the current values, so one builder can produce
         * several requests. Changing a setter afterwards does not alter requests already built.
         */
        public AdRequest build() {
            return new AdRequest(label, type, appId, tagId, placement, adCount, config, reqParam, reqType, maxCount, minCount);
        }
    }
}
