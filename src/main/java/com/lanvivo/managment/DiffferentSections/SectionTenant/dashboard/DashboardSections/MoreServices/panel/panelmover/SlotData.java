package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover;

/**
 * One weight or distance slot of a mover: sr, pm_id, type, slot and price.
 */
public class SlotData {
    String sr, pm_id, type, slot, price;

    public SlotData(String sr, String pm_id, String type, String slot, String price) {
        this.sr = sr;
        this.pm_id = pm_id;
        this.type = type;
        this.slot = slot;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
