/*
 * Turns a playback address into one the player can open: an android.resource URI has its raw
 * resource copied to a .mp4 file in the app cache directory and that file's path is returned,
 * other addresses come back unchanged, and null or empty input gives an empty string.
 */
package com.torrono.tv.lib.player.ijkplayer;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.torrono.tv.lib.utils.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataSourceResolver {

    public static String resolveDataSource(String dataSource){
        if (TextUtils.isEmpty(dataSource)) {
            return "";
        }

        Uri uri = Uri.parse(dataSource);
        try {
            // 资源地址：把 raw 资源复制到缓存目录后播放
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                // The text after the last slash is taken as the resource id; a non-numeric tail
                // throws, and the outer catch then returns the address unchanged.
                String lastPathSegment = dataSource.substring(dataSource.lastIndexOf("/")+1);
                int resId = Integer.valueOf(lastPathSegment);

                String destFileDir = AppContext.getContext().getCacheDir().getPath();
                File destFile = new File(destFileDir + File.separator + resId + ".mp4");
                if (!destFile.exists()) {
                    destFile.createNewFile();
                    try (InputStream is = AppContext.getContext().getResources().openRawResource(resId);
                         FileOutputStream os = new FileOutputStream(destFile)) {
                        byte[] buffer = new byte[1024];
                        int count = 0;
                        while ((count = is.read(buffer)) > 0) {
                            os.write(buffer, 0, count);
                        }
                        os.flush();
                        os.close();
                        is.close();
                    } catch (Exception e) {
                        // Removing the partly written file stops the exists() check above from
                        // reusing it on a later call.
                        destFile.delete();
                        throw e;
                    }
                }
                dataSource = destFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataSource;
    }
}
