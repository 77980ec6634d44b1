/*
 * Start and stop calls for a single background task.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view;

public interface ActivityView {

    void executeAsyncTask();
    void stopAsyncTask();
}
