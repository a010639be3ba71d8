/*
 * Describes one ad slot: page and news type, source URL, slot code, slot type and page number,
 * plus cache and display state. SlotConfigBuilder and copyOf both create instances through the
 * seven-argument constructor, which starts cacheIndex at -1.
 */
package android.support.shadow.model;

public class SlotConfig {
    public boolean isLoaded;
    public int cacheIndex;
    public String cacheKey;
    /**
     * 容器页面类型
     */
    public String pgType;
    /**
     * 广告位类型
     */
    public int slotType;
    public String name;
    /**
     * Starts true for every new instance, copies included, because copyOf does not carry it over.
     */
    public boolean enabled = true;
    /**
     * 资讯类型
     */
    public String newsType;
    public String srcUrl;
    /**
     * 广告代码
     */
    public String slotId;
    /**
     * 容器页码
     */
    public int pageNum;
    public String title;
    public int sortIndex;
    public String extra;
    public boolean isRefresh;

    public SlotConfig(String name, String pgType, String newsType, String srcUrl, String slotId, int slotType, int pageNum) {
        this.name = name;
        this.pgType = pgType;
        this.newsType = newsType;
        this.srcUrl = srcUrl;
        this.slotId = slotId;
        this.slotType = slotType;
        this.pageNum = pageNum;
        // Stays -1 until a cache position is assigned, and copyOf carries the assigned value
        // across.
        this.cacheIndex = -1;
    }

    /**
     * Copies the seven constructor fields plus sortIndex, cacheIndex and extra. isLoaded,
     * cacheKey, title and isRefresh return to their defaults, and enabled returns to true. The
     * argument must be non-null.
     */
    public static SlotConfig copyOf(SlotConfig config) {
        SlotConfig c = new SlotConfigBuilder().setName(config.name)
                .setPgType(config.pgType)
                .setNewsType(config.newsType)
                .setSrcUrl(config.srcUrl)
                .setSlotId(config.slotId)
                .setSlotType(config.slotType)
                .setPageNum(config.pageNum)
                .build();
        c.sortIndex = config.sortIndex;
        c.cacheIndex = config.cacheIndex;
        c.extra = config.extra;
        return c;
    }

    /**
     * Fluent builder. Any value never set is null or 0 when build runs, so a slot built without
     * setPageNum has pageNum 0.
     */
    public static class SlotConfigBuilder {
        private String name;
        private String pgType;
        private String newsType;
        private String srcUrl;
        private String slotId;
        private int slotType;
        private int pageNum;

        public SlotConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public SlotConfigBuilder setPgType(String pgType) {
            this.pgType = pgType;
            return this;
        }

        public SlotConfigBuilder setNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public SlotConfigBuilder setSrcUrl(String srcUrl) {
            this.srcUrl = srcUrl;
            return this;
        }

        public SlotConfigBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public SlotConfigBuilder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public SlotConfigBuilder setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public SlotConfig build() {
            return new SlotConfig(name, pgType, newsType, srcUrl, slotId, slotType, pageNum);
        }
    }
}
