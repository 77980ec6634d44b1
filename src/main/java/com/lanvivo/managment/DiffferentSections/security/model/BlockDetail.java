/*
 * Holds a block's id and display name, set by the constructor and read through getters.
 */
package com.lanvivo.managment.DiffferentSections.security.model;

public class BlockDetail {
    String b_id,block;
    public BlockDetail(String b_id,String block){
        this.b_id = b_id;
        this.block = block;
    }

    public String getB_id() {
        return b_id;
    }

    public String getBlock() {
        return block;
    }
}
