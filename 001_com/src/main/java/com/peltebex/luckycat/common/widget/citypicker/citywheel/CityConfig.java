/*
 * Holds the picker settings as fixed values. The private constructor copies every field from a
 * Builder, so build() is the only way to make one, and later Builder changes do not reach a config
 * already built. Only getters are exposed.
 */
package com.peltebex.luckycat.common.widget.citypicker.citywheel;

/**
 * What the city picker shows: how many wheels (WheelType), the rows visible on each wheel, the
 * region preselected, and whether the screen behind it is dimmed. Made with the Builder.
 */
public class CityConfig {

    /**
     * PRO shows the province wheel only, PRO_CITY adds the city wheel, PRO_CITY_DIS the district
     * wheel as well.
     */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private int visibleItemsCount = 5;
    private String defaultProvinceName = "";
    private String defaultCityName = "";
    private String defaultDistrict = "";
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private boolean districtCyclic = true;
    /**
     * All three wheels unless the builder chooses otherwise.
     */
    private WheelType wheelType = WheelType.PRO_CITY_DIS;
    private boolean showBackground = true;

    private CityConfig(Builder builder) {
        visibleItemsCount = builder.visibleItemsCount;
        defaultProvinceName = builder.defaultProvinceName;
        defaultCityName = builder.defaultCityName;
        defaultDistrict = builder.defaultDistrict;
        provinceCyclic = builder.provinceCyclic;
        cityCyclic = builder.cityCyclic;
        districtCyclic = builder.districtCyclic;
        wheelType = builder.wheelType;
        showBackground = builder.showBackground;
    }

    public int getVisibleItemsCount() {
        return visibleItemsCount;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    /**
     * Builds a CityConfig; the one-letter setters are the names its callers use.
     */
    public static class Builder {
        private int visibleItemsCount = 5;
        /**
         * Empty default names match nothing, so each wheel starts at its first item.
         */
        private String defaultProvinceName = "";
        private String defaultCityName = "";
        private String defaultDistrict = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private boolean showBackground = true;

        /**
         * Rows visible on each wheel.
         */
        public Builder e(int visibleItemsCount) {
            // e is overloaded: e(5) sets the visible rows, while e(false) sets district wrapping.
            // The argument type chooses which one runs.
            this.visibleItemsCount = visibleItemsCount;
            return this;
        }

        public Builder province(String province) {
            // Matched by prefix in either direction against province names; an empty name selects
            // the first province.
            defaultProvinceName = province;
            return this;
        }

        public Builder city(String city) {
            defaultCityName = city;
            return this;
        }

        public Builder district(String district) {
            defaultDistrict = district;
            return this;
        }

        /**
         * Whether the province wheel wraps around.
         */
        public Builder c(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        /**
         * Whether the city wheel wraps around.
         */
        public Builder d(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        /**
         * Whether the district wheel wraps around.
         */
        public Builder e(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            // Stored as given, with no null check.
            this.wheelType = wheelType;
            return this;
        }

        /**
         * Whether the screen behind the picker is dimmed.
         */
        public Builder a(boolean showBackground) {
            this.showBackground = showBackground;
            return this;
        }

        public CityConfig build() {
            // Each call makes a new config from the builder's current values, so one builder can
            // produce several configs.
            return new CityConfig(this);
        }
    }
}
