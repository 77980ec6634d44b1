/*
 * Callback that receives a list position and that row's EventModel.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

public interface GetDurationInter {
    void getDuration(int position, EventModel mCommitteMemberEntity1);
}
