/*
 * Returns Build.MODEL as it is or with all spaces removed, and a null model is returned unchanged.
 */
package com.torrono.kalaok2.util;

import android.os.Build;

public class DeviceModelUtil {

    public static String getModel() {
        return Build.MODEL;
    }


    public static String getModelNoSpaces(){
        String realModel = DeviceModelUtil.getModel();
        if (realModel!= null){
            return realModel.replace(" ","");
        }
        return realModel;
    }
}
