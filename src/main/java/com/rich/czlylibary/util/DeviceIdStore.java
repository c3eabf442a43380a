/*
 * Keeps a device id in up to four places: a private SharedPreferences entry, a file in the app's
 * internal files directory and, when external storage is mounted, a file in the app's external
 * podcasts directory and one under the storage root's podcasts folder. A new id is made only when
 * every place is empty, and the retryCount field limits this to one regeneration per instance.
 */
package com.rich.czlylibary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class DeviceIdStore
{
    /**
     * Counts regenerations on this instance. Once it reaches 1, an empty lookup returns an empty
     * string instead of generating again, which ends the recursion in getDeviceId.
     */
    private int retryCount = 0;

    public DeviceIdStore()
    {
    }

    // Looks the id up in preferences, then in the cached files; if none is found,
    // a new id is generated, stored everywhere and read back once more.
    public String getDeviceId(Context context)
    {

        String deviceId="";
        // The two external files are read and written only while storage is mounted.
        final boolean sdCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File iFile=new File(context.getFilesDir(),"temp.mp3");
        File jFile=new File(context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS),"temp.mp3");
        File pFile=new File(Environment.getExternalStorageDirectory(),"podcasts/"+"temp.mp3");

        SharedPreferences sharedPreferences=context.getSharedPreferences("temp_jpg_png", Context.MODE_PRIVATE);
        deviceId=sharedPreferences.getString("temp_jpg_png", "");
        if(!TextUtils.isEmpty(deviceId))
        {
            return deviceId;
        }

        deviceId=readCachedId(iFile);
        if (!TextUtils.isEmpty(deviceId))
        {
            return deviceId;
        }

        if(sdCard)
        {
            deviceId=readCachedId(jFile);
           if(!TextUtils.isEmpty(deviceId))
           {
               return deviceId;
           }
        }

        if(sdCard)
        {
            deviceId=readCachedId(pFile);
            if(!TextUtils.isEmpty(deviceId))
            {
                return deviceId;
            }
        }

        if(retryCount>=1){
            return  "";
        }

        if (TextUtils.isEmpty(deviceId))
        {
            // The id is the uppercase 32-character MD5 hex of brand, hardware, IMEI and a random
            // UUID with its dashes removed. A null IMEI is appended as the text "null", and the
            // random part makes every generated id different, even on the same device.
            String deviceName = "";
            deviceName += android.os.Build.BRAND;
            deviceName += android.os.Build.HARDWARE;
            String imei= PhoneInfo.getImei();
            deviceName += imei;

            String origin=deviceName+ UUID.randomUUID().toString().replaceAll("-", "");
            deviceId=Md5Utils.md5(origin);
            final String finalId=deviceId;
            boolean isSuccess=false;
            // commit is retried up to three times, stopping at the first success.
            for(int i=0;i<3&&!isSuccess;i++){
                isSuccess=sharedPreferences.edit().putString("temp_jpg_png", finalId).commit();
            }

            writeCachedId(iFile,finalId);

            if(sdCard){
                writeCachedId(jFile,finalId);
            }
            if(sdCard){
                writeCachedId(pFile,finalId);
            }
            retryCount+=1;
            // The second call returns the id if any write succeeded; if all writes failed,
            // retryCount makes it return an empty string.
            return getDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Any failure, including an exception, gives false; getDeviceId ignores the result.
     */
    private boolean writeCachedId(File file,String content){
        boolean success=false;
        try
        {
            success= FileUtils.writeFile(file,content);
        }
        catch (Exception e)
        {
        }
        return success;
    }

    /**
     * readString returns null for a missing file; that null is passed on, and TextUtils.isEmpty
     * treats it as empty.
     */
    private String readCachedId(File file){
        String cachedId="";
        try
        {
            cachedId=FileUtils.readString(file,"utf-8");
        }
        catch (Exception e)
        {
        }
        return cachedId;
    }
}
