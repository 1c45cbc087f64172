package com.talratia.receiver;

import android.content.Context;

import com.talratia.deviceinfo.AppLogger;
import com.talratia.deviceinfo.DeviceInfoBase;
import com.talratia.resolve.ReceiverInfo;
import com.talratia.resolve.ReceiverQuery;
import com.talratia.resolve.ShellExec;
import com.talratia.resolve.ShellExec.ProcessStreams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Loads SMS receiver information from the package manager and from command output.
 */
public final class ReceiverLoader extends DeviceInfoBase
{
	/** Application's context. */
	private Context context;

	/**
	 * Constructor.
	 * @param context Application's context
	 */
	private ReceiverLoader(final Context context)
	{
		this.context = context;
	}

	/**
	 * Loads SMS receivers from the package manager and from the output of a command.
	 * @param action Command to execute; used instead of command when not null
	 * @param command Command to execute when action is null
	 * @return Array of receiver information. If no receiver was found or on failure, null is returned
	 */
	private ReceiverInfo[] loadReceivers(final String action, final String command)
	{
		// Stays null unless at least one receiver is found, so callers get null both when none is
		// found and when something fails.
		ReceiverInfo[] receivers = null;
		try
		{
			// Receivers declared by installed packages. This call is inside the try, so a failure
			// here also ends in the catch block.
			ArrayList<ReceiverInfo> staticReceivers = ReceiverQuery.queryReceivers(context, "android.provider.Telephony.SMS_RECEIVED");
			// A non-null action wins even when it is empty. In that case command is ignored and
			// the dynamic check is skipped.
			String cmd = (action != null) ? action : command;
			ArrayList<ReceiverInfo> dynamicReceivers = null;
			if (null != cmd && cmd.length() > 0)
			{
				ProcessStreams process = ShellExec.exec2(cmd);
				// Only stdout lines are parsed; the process's stderr is never read here.
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.stdout));
				DynamicReceiverParser parser = new DynamicReceiverParser();
				parser.readLines(reader);
				dynamicReceivers = parser.getReceivers();
			}
			else
			{
				AppLogger.warning("dynamic-receivers will not be checked");
			}
			if (dynamicReceivers != null)
			{
				// Dynamic receivers follow the static ones, so package-manager entries come first
				// in the returned array.
				staticReceivers.addAll(dynamicReceivers);
			}
			int count = staticReceivers.size();
			if (count > 0)
			{
				receivers = new ReceiverInfo[count];
				staticReceivers.toArray(receivers);
			}
		}
		catch (Exception e)
		{
			AppLogger.error("Exception " + e.getClass().toString() + ":" + e.getMessage());
			// Status -100 marks the failure; message holds the exception text, which may be null.
			status = -100;
			message = e.getMessage();
		}

		return receivers;
	}

	/**
	 * Queries the package manager for SMS receivers.
	 * @return List of receiver information
	 */
	private ArrayList<ReceiverInfo> queryStaticReceivers()
	{
		// Package-manager entries only; no command is run.
		ArrayList<ReceiverInfo> staticReceivers = ReceiverQuery.queryReceivers(context, "android.provider.Telephony.SMS_RECEIVED");

		return staticReceivers;
	}

	/**
	 * Executes a command and parses its output into a list of SMS receivers.
	 * @param action Command to execute; used instead of command when not null
	 * @param command Command to execute when action is null
	 * @return List of receiver information, or null if there is no command
	 * @throws IOException If the command could not be executed or its output could not be read
	 */
	private static ArrayList<ReceiverInfo> parseReceivers(final String action, final String command) throws IOException
	{
		// Same selection as in loadReceivers(): a non-null action replaces command even when it is
		// empty.
		String cmd = (action != null) ? action : command;
		ArrayList<ReceiverInfo> dynamicReceivers = null;
		if (null != cmd && cmd.length() > 0)
		{
			ProcessStreams process = ShellExec.exec2(cmd);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.stdout));
			DynamicReceiverParser parser = new DynamicReceiverParser();
			parser.readLines(reader);
			dynamicReceivers = parser.getReceivers();
		}
		else
		{
			AppLogger.warning("dynamic-receivers will not be checked");
		}

		return dynamicReceivers;
	}

	/**
	 * Executes a command and returns a reader over its standard output.
	 * @param command Command to execute
	 * @return Reader over the command's standard output
	 * @throws IOException If the command could not be executed
	 */
	private static BufferedReader openReader(final String command) throws IOException
	{
		ProcessStreams process = ShellExec.exec2(command);
		
		return new BufferedReader(new InputStreamReader(process.stdout));
	}
}
