/*
 * Runs commands in separate processes. One feeds a command to a su shell and returns its exit
 * code, and the other applies chmod 700 to a file. Each call starts its own process and destroys
 * it afterwards, and no state is kept between calls.
 */
package com.zendaza.androidproject51rc.base;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

public class SystemManager {
	
	public static int RootCommand(String command) {
	    Process process = null;
	    DataOutputStream os = null;
	    try {
	        process = new ProcessBuilder("su").redirectErrorStream(true).start();
	        os = new DataOutputStream(process.getOutputStream());
	        os.writeBytes(command + "\n");
	        os.writeBytes("exit\n");
	        os.flush();
	        byte[] buf = new byte[4096];
	        // Reading the merged output and error stream to its end keeps the child from stalling
	        // on a full pipe before waitFor.
	        while (process.getInputStream().read(buf) != -1) {
	        }
	        int i = process.waitFor();
	         
	        Log.d("SystemManager", "i:" + i);
	        return i;
	    } catch (Exception e) {
	    	Log.d("SystemManager", "RootCommand failed", e);
	        // -1 is returned on any exception, including when su cannot be started.
	        return -1;
	    } finally {
	        try {
	            if (os != null) {
	                os.close();
	            }
	            process.destroy();
	        } catch (Exception e) {
	        }
	    }
	}
	
	public static void setPermission(String filePath)
	{
		String[] command = {"chmod", "700", filePath};
		Runtime runtime = Runtime.getRuntime(); 
		Process process = null;
		try
		{
			process = runtime.exec(command);
			process.waitFor();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		finally
		{
			if (process != null) {
				process.destroy();
			}
		}
	}
}
