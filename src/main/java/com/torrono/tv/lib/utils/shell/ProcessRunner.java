/*
 * Runs shell commands and reads system properties by starting external processes. execute starts a
 * process, passes each output line to a callback, waits for it to exit, and closes its streams in
 * a finally block before calling onFinish. readProperties runs getprop and keeps each key that
 * contains one of the given fragments.
 */
package com.torrono.tv.lib.utils.shell;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

/**
 * proc工具封装
 *
 */
public class ProcessRunner {

	public final static String TAG = ProcessRunner.class.getSimpleName();

	public interface LineCallback {
		void onLine(String line);
		void onFinish();
	}

	private ProcessRunner() {
	}

	public static void execute(String cmd, LineCallback callback) {
		// An empty or null command returns at once without calling onFinish.
		if (TextUtils.isEmpty(cmd)) {
			return;
		}

		Process process = null;
		BufferedReader successReader = null;
		BufferedReader errorReader = null;
		try {
			// The error stream is merged into the output, so a full error pipe can't block the command.
			process = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
			// With no callback the output is neither read nor waited on; the process is destroyed
			// in the finally block.
			if (callback != null) {
				String line;

				successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				while ((line = successReader.readLine()) != null) {
					callback.onLine(line);
				}

				// The error stream is merged into the input stream, so this loop normally reads
				// nothing.
				errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
				while ((line = errorReader.readLine()) != null) {
					callback.onLine(line);
				}

				// A non-zero exit code is not reported beyond this missing log line.
				if (process.waitFor() == 0) {
					Log.d(TAG, "cmd 【" + cmd + "】 exec success");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (process != null) {
					process.getInputStream().close();
					process.getErrorStream().close();
					process.getOutputStream().close();

					if (successReader != null) {
						successReader.close();
					}

					if (errorReader != null) {
						errorReader.close();
					}

					process.destroy();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Runs once for every non-empty command, even after an exception.
			if (callback != null) {
				callback.onFinish();
			}
		}
	}
	
	/**
	 * 获取系统属性
	 */
	public static HashMap<String, String> readProperties(String... args) {
		HashMap<String, String> properties = new HashMap<>();
		
		try {
			Process process= Runtime.getRuntime().exec("getprop");
			InputStream is = process.getInputStream();
			LineNumberReader lnr = new LineNumberReader(new InputStreamReader(is));
			String curLine;
			while ((curLine = lnr.readLine()) != null) {
				// getprop lines look like "[key]: [value]"; the key sits between the first bracket
				// and the separator, and the value runs to the last bracket.
				int index = curLine.indexOf("]: [");
				if (index != -1) {
					String key = curLine.substring(1, index);
					String value = curLine.substring(index + 4, curLine.length() -1);
					
					// Keys match by substring, so "ro.build" keeps every key containing it; with
					// no args the map stays empty.
					for (String str : args) {
						if (key.contains(str)) {
							properties.put(key, value);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return properties;
	}
}
