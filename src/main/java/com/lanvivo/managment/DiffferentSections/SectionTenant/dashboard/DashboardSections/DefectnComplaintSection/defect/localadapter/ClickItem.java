/*
 * Callback that hands the FloorPlan a user tapped back to the list's owner.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.localadapter;

public interface ClickItem
{
    public void getItem(FloorPlan mFloorPlan);
}
