/*
 * Callback an adapter uses to ask its host to pick or photograph an image for a row.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

import java.util.ArrayList;

public interface SelectImageAttach {
    void displayImage(ArrayList<RenovatorDataModel> mContractorDatas, int pos, int code);
}
