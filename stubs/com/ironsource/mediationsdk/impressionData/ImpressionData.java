/** Stand-in for ironSource's ImpressionData: one impression of the stand-in's rewarded video. */
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String auctionId;
    private final String placement;
    private final Double revenue;
    private final Double lifetimeRevenue;

    public ImpressionData(String auctionId, String placement, Double revenue, Double lifetimeRevenue) {
        this.auctionId = auctionId;
        this.placement = placement;
        this.revenue = revenue;
        this.lifetimeRevenue = lifetimeRevenue;
    }

    public String getAuctionId() {
        return auctionId;
    }

    /**
     * Like the other getters without a field, this returns a fixed value here, while the real
     * ImpressionData carries what the server reports for the impression.
     */
    public String getAdUnit() {
        return "rewarded_video";
    }

    public String getCountry() {
        return "US";
    }

    public String getAb() {
        return "A";
    }

    public String getSegmentName() {
        return "";
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public String getInstanceName() {
        return "Default";
    }

    public String getInstanceId() {
        return "0";
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return "estimated";
    }

    public Double getLifetimeRevenue() {
        return lifetimeRevenue;
    }

    public String getEncryptedCPM() {
        return "";
    }
}
