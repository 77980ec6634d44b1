/*
 * Callback carrying the full events list and one day's millisecond key.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import java.util.ArrayList;

public interface DateSelect {
    void sendList(ArrayList<EventDataModel> mEventGetterSetterArrayList, long timeHour);
    }
