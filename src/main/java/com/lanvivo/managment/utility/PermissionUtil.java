package com.lanvivo.managment.utility;

import android.content.pm.PackageManager;

/**
 *
 * Permission helper class
 */

public abstract class PermissionUtil
{
    /**
     * Check the array of grantResults to see if all permissions were granted. Return true only if there are grantResults
     * and they are all PERMISSION_GRANTED
     *
     * @param grantResults Parameter from onRequestPermissionsResult(),
     * @return True if at least one permission was and all were PERMISSION_GRANTED
     */
    public static boolean verifyPermissions(int[] grantResults)
    {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }
}
