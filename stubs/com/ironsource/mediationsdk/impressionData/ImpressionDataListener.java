/** Stand-in for ironSource's ImpressionDataListener: told of each ad impression. */
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
