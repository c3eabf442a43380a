/*
 * Lists the storage volumes that StorageManager reports and filters them down to usable ones.
 * getStoragePaths calls getVolumePaths through reflection, keeps only paths that exist on disk and
 * normalizes them to start and end with "/". getUsableStoragePaths works on that list and drops
 * either the paths StoragePaths returns for the device model or, when it returns none, the primary
 * external storage directory.
 */
package com.torrono.tv.lib.utils.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * @description 设备存储空间
 */
public class StorageUtil {

	/**
	 * 获得所有存储空间挂载路径
	 * 
	 * @param context Context
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getStoragePaths(Context context) {
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		ArrayList<String> storagePaths = new ArrayList<String>();

		try {
			// getVolumePaths is looked up by name at run time. If it is missing or the call fails,
			// the catch blocks only print the trace, and the method returns whatever was collected
			// so far, possibly an empty list.
			Method method = StorageManager.class.getMethod("getVolumePaths");
			method.setAccessible(true);

			Object result = method.invoke(storageManager);
			for (int i = 0; i < ((String[])result).length; i++) {
				String path = ((String[])result)[i];
				File file = new File(path);
				if (file.exists()) {
					// Normalizing both ends lets getUsableStoragePaths compare paths with equals;
					// for example, "/mnt/usb" becomes "/mnt/usb/".
					if (!path.endsWith("/")) {
						path = path + "/";
					}
					if (!path.startsWith("/")) {
						path = "/" + path;
					}

					storagePaths.add(path);
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return storagePaths;
	}

	/**
	 * 获得所有可用的存储空间挂载路径
	 * 
	 * @param context Context
	 * @return ArrayList<String> 所有可用路径
	 */
	public static ArrayList<String> getUsableStoragePaths(Context context) {
		ArrayList<String> storagePaths = getStoragePaths(context);
		ArrayList<String> validStoragePaths = new ArrayList<String>();

		if (storagePaths != null && storagePaths.size() > 0) {
			String[] invalidStoragePaths = StoragePaths.getPathsForModel(Build.MODEL);
			if (invalidStoragePaths != null && invalidStoragePaths.length > 0) {
				for (String spath : storagePaths) {
					boolean valid = true;
					for (String ipath : invalidStoragePaths) {
						// The excluded paths get the same leading and trailing slash so they can
						// match the normalized entries; a null entry stays null and never equals a
						// path.
						if (ipath != null && !ipath.startsWith("/")) {
							ipath = "/" + ipath;
						}
						if (ipath != null && !ipath.endsWith("/")) {
							ipath = ipath + "/";
						}
						if (spath.equals(ipath)) {
							valid = false;
						}
					}

					if (valid) {
						validStoragePaths.add(spath);
					}
				}
			} else {
				// 没有该机型的配置时，排除主外部存储目录
				String invalidPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				if (invalidPath != null && !invalidPath.startsWith("/")) {
					invalidPath = "/" + invalidPath;
				}
				if (invalidPath != null && !invalidPath.endsWith("/")) {
					invalidPath = invalidPath + "/";
				}
				// Example: with ["/storage/emulated/0/", "/mnt/usb/"] and an external directory of
				// "/storage/emulated/0", the normalized "/storage/emulated/0/" is removed and only
				// "/mnt/usb/" remains.
				storagePaths.remove(invalidPath);
				validStoragePaths.addAll(storagePaths);
			}
		}

		return validStoragePaths;
	}
}
