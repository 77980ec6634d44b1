package com.lanvivo.managment.DiffferentSections.security.model;

/**
 * One unit in the security's call list: block id, block name, address, owner name and owner contact.
 */
public class CallSectionPropertyData {
    String b_id,block,address,ownerName,contactNumber;

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
