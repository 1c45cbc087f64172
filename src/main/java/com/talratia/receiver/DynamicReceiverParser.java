package com.talratia.receiver;

import com.talratia.resolve.LineParser;
import com.talratia.resolve.ReceiverInfo;

import java.util.ArrayList;

/**
 * Parses command output to find receivers registered for the SMS_RECEIVED action.
 */
public final class DynamicReceiverParser extends LineParser
{
	/** Initial capacity of the list of receiver information. */
	private final int capacity = 10;

	/** List of receiver information. */
	private ArrayList<ReceiverInfo> receivers;

	/**
	 * Constructor sets initial capacity and sets marker to the line that names the SMS_RECEIVED action.
	 */
	public DynamicReceiverParser()
	{
		// Capacity 10 is only the initial size; the list grows past it.
		receivers = new ArrayList<ReceiverInfo>(capacity);
		marker = "Action: \"android.provider.Telephony.SMS_RECEIVED\"";
	}

	/**
	 * @return List of receiver information
	 */
	public final ArrayList<ReceiverInfo> getReceivers()
	{
		return receivers;
	}

	/**
	 * Handles the line after the marker line: reads the priority from it and the package name from the line
	 * four lines earlier, and stores them as a receiver.
	 */
	@Override
	protected final boolean handleLine(final int index, final String currentLine)
	{
		String line;
		boolean doWeHandleNextLine = true;
		// Index 0 is the marker line itself. It returns true, so the next line arrives here as
		// index 1.
		if (1 == index)
		{
			ReceiverInfo receiver = new ReceiverInfo();
			line = getPreviousLine();
			// For example, "priority=100 ..." gives 100 from field 2; a non-numeric field gives 0.
			int priority = parseIntField(currentLine);
			// The fourth field of the line three lines above the marker line.
			String packageName = splitField(line, 4);
			receiver.setPriority(priority);
			receiver.setPackageName(packageName);
			receivers.add(receiver);
			// False makes the parser search for the marker again from the next line.
			doWeHandleNextLine = false;
		}
		return doWeHandleNextLine;
	}
}
