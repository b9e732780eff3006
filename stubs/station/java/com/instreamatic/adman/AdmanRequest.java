// Stands in for the Instreamatic Adman SDK's AdmanRequest: which site, region and ad type to ask for.
package com.instreamatic.adman;

public final class AdmanRequest {

    private final int siteId;
    private final Region region;
    private final Type type;

    private AdmanRequest(Builder builder) {
        siteId = builder.siteId;
        region = builder.region;
        type = builder.type;
    }

    public int getSiteId() {
        return siteId;
    }

    public Region getRegion() {
        return region;
    }

    public Type getType() {
        return type;
    }

    public static final class Builder {

        private int siteId;
        private Region region = Region.EUROPE;
        private Type type = Type.ANY;

        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public AdmanRequest build() {
            return new AdmanRequest(this);
        }
    }
}
