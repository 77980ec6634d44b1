package com.lanvivo.managment.adsutility;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.AdsData;

/**
 * One full-screen ad ("full" list of ads_tenant.php). It has the same fields as the dashboard's
 * sliding ads, so it takes them from AdsData.
 */
public class FullAdsData extends AdsData {

    public FullAdsData(String a_id, String image, String android) {
        super(a_id, image, android);
    }
}
