package com.talratia.resolve;

import com.talratia.deviceinfo.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Abstract class for parsing a file stream upon markers therein.
 */
public abstract class LineParser
{
	/** Capacity of the ring buffer of recent lines. */
	private final int capacity = 5;

	/** Ring buffer of the most recently read lines. */
	protected String[] lines = new String[capacity];

	/** Position of the most recently stored line in the ring buffer. */
	protected int index = -1;

	/** Becomes true after a marker line is found and stays true while handleLine() asks for more lines. */
	private Boolean matched = false;

	/** Number of lines handled since the marker line (0 for the marker line itself). */
	private int matchIndex = -1;

	/** Marker text that will be searched for. */
	protected String marker;

	/** Returns the most recently stored line. */
	private String currentLine()
	{
		return lines[index];
	}

	/** Stores a line into the ring buffer. */
	private void storeLine(final String line)
	{
		// Advances and wraps at capacity. With capacity 5 the positions run 0 to 4, and the sixth
		// line overwrites slot 0.
		index++;
		if (index == capacity)
		{
			index = 0;
		}
		lines[index] = line;
	}

	/**
	 * Stores a line into the ring buffer, then checks it for the marker and hands it to handleLine() when matched.
	 * @param line String with line to add
	 */
	private void addLine(final String line)
	{
		// Same storing as storeLine() followed by processLine().
		index++;
		if (index == capacity)
		{
			index = 0;
		}
		lines[index] = line;
		if (!matched)
		{
			// matchIndex restarts at -1 on every unmatched line so that the marker line is handled
			// as 0.
			matchIndex = -1;
			int found = lines[index].indexOf(marker);
			if (found > 0)
			{
				matched = true;
			}
		}

		// this must be outside the previous if statement, because it could be the first time it became matched.
		if (matched)
		{
			matchIndex++;
			// The result of handleLine() decides whether the next line continues the match or is
			// tested for the marker again.
			matched = handleLine(matchIndex, lines[index]);
		}
	}

	/**
	 * Gets the line that was stored four lines before the current one.
	 * @return Line four positions before the current one in the ring buffer
	 */
	protected final String getPreviousLine()
	{
		// step back four lines in the ring buffer
		int rewindIndex = -4;
		// Walking back four of five slots lands on the slot just after the current one, which
		// holds the oldest stored line. For example, index 1 steps to 0, 4, 3, 2 and returns
		// lines[2]. Until five lines are stored, that slot can still be null.
		int absBackVal = Math.abs(rewindIndex);
		int searchIndex = index;
		while (absBackVal > 0)
		{
			searchIndex--;
			if (searchIndex == -1)
			{
				// 4 is the last slot for capacity 5; this value has to change together with
				// capacity.
				searchIndex = 4;
			}
			absBackVal--;
		}
		return lines[searchIndex];
	}

	/**
	 * Checks the current line for the marker and hands it to handleLine() when matched.
	 */
	private void processLine()
	{
		if (!matched)
		{
			matchIndex = -1;
			int found = lines[index].indexOf(marker);
			if (found >= 0)
			{
				matched = true;
			}
		}

		// this must be outside the previous if statement, because it could be the first time it became matched.
		if (matched)
		{
			matchIndex++;
			matched = handleLine(matchIndex, lines[index]);
		}
	}

	/**
	 * Splits a line by spaces, commas, equal signs or forward slashes and gets a specific field in the line.
	 *
	 * @param line Line to split
	 * @param field Location of field to return. Counting starts at one
	 * @return Field at location or an empty string if field wasn't found
	 */
	public static String splitField(final String line, final int field)
	{
		String value = "";
		String delims = "[=, /]+";
		// Trimming first avoids an empty first token from leading spaces, and runs of delimiters
		// count as one. For example, "  a=1, b" gives "a", "1", "b".
		String[] tokens = line.trim().split(delims);
		// Fields outside 1 to the token count yield "" rather than throwing.
		if (0 < field && field <= tokens.length)
		{
			value = tokens[field - 1];
		}
		return value;
	}

	/**
	 * Gets integer located at field 2 of a line. Line is split by spaces, commas, equal signs or forward slashes.
	 *
	 * @param line Line to get integer from
	 * @return Integer at location or 0 if integer wasn't found
	 */
	public static int parseIntField(final String line) throws NumberFormatException
	{
		int value = 0;
		String sValue = "";
		try
		{
			sValue = splitField(line, 2);
			// The declared NumberFormatException never escapes; it is caught below and 0 is
			// returned.
			value = Integer.parseInt(sValue);
		}
		catch (NumberFormatException e)
		{
			// The logged value is always the default 0.
			AppLogger.debug("error formating " + sValue + " as integer. using default value " + value);
		}
		return value;
	}

	/**
	 * Reads lines from an input buffer stream. Every line is fed to parsing.
	 *
	 * @param bis Input buffer stream to be fed to parsing
	 */
	public final void readLines(final BufferedReader bis) throws IOException
	{
		try
		{
			while (true)
			{
				String currentLine = bis.readLine();
				// readLine() returns null only at end of stream.
				if (null == currentLine)
				{
					break;
				}
				storeLine(currentLine);
				processLine();
			}
		}
		catch (IOException e)
		{
			// The original exception survives only as message text.
			throw new IOException(e.getMessage() + ", while parsing.");
		}
	}

	/**
	 * Called for the marker line and for every following line as long as it returns true.
	 *
	 * @param currentIndex Number of lines since the marker line (0 for the marker line itself)
	 * @param currentLine Current line from stream
	 * @return True if the next line should also be handled, false to look for the marker again
	 */
	protected abstract boolean handleLine(final int currentIndex, final String currentLine);
}
