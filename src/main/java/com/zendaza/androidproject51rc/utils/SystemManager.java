/*
 * Runs shell commands from the app. One method pipes a command into a "su" process and returns its
 * exit status, and the other runs chmod 700 on an absolute path.
 */
package com.zendaza.androidproject51rc.utils;

import java.io.DataOutputStream;
import java.io.IOException;

public class SystemManager
{

	/**
	 * Returns the su process's exit status, or -1 if starting it, writing to it or waiting on it
	 * throws.
	 */
	public static int RootCommand(String command)
	{
		Process process = null;
		DataOutputStream os = null;
		try
		{
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			// The exit line follows the command so the shell terminates and waitFor can return.
			os.writeBytes("exit\n");
			os.flush();
			int i = process.waitFor();
			LogUtil.logE("SystemManager","i:"+i);
			return i;

		}
		catch (Exception e)
		{
			LogUtil.logE("SystemManager", e.getMessage());
		}
		finally
		{
			try
			{
				if (os != null)
				{
					os.close();
				}
				process.destroy();
			}
			catch (Exception e)
			{
			}
		}
		return -1;
	}
	
	/**
	 * 此处的path 需要一个绝对路径
	 */
	public static void setPermission(String path)
	{
		String[] command={"chmod","700",path};
		Runtime runtime =Runtime.getRuntime();
		Process process = null;
		try
		{
			process = runtime.exec(command);
			process.waitFor();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag for the caller; the chmod exit status is never checked.
			Thread.currentThread().interrupt();
		}
		finally
		{
			if (process != null)
			{
				process.destroy();
			}
		}
	}

}
