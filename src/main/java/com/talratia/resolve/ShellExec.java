package com.talratia.resolve;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Executes shell commands.
 */
public final class ShellExec
{
	/**
	 * Constructor.
	 */
	ShellExec()
	{
	}

	/**
	 * Stores the stdout and stderr streams of an executed command.
	 */
	public static final class ProcessStreams
	{
		/** Stdout stream. */
		public InputStream stdout;

		/** Stderr stream. */
		public InputStream stderr;

		/**
		 * Constructor.
		 * @param process A running process
		 */
		public ProcessStreams(final Process process)
		{
			// The streams belong to the caller; nothing here reads, closes or waits for the
			// process.
			this.stdout = process.getInputStream();
			this.stderr = process.getErrorStream();
		}
	}

	/**
	 * Reads the entire content of a stream into a byte buffer output stream and closes the stream.
	 *
	 * @param stream Stream to read from
	 * @return Buffer with the entire content of a stream
	 * @throws IOException I/O exception occurs if a read or close fail
	 */
	private static ByteArrayOutputStream readAll(final InputStream stream) throws IOException
	{
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		final byte[] buffer = new byte[500];

		// Reading data
		for (int howmuch = stream.read(buffer); howmuch > 0; howmuch = stream.read(buffer))
		{
			result.write(buffer, 0, howmuch);
		}

		stream.close();
		return result;
	}

	/**
	 * Executes a command and returns the stdout and stderr streams of the executed command.
	 *
	 * @param cmd Command to execute
	 * @return Stdout and stderr streams of the executed command
	 * @throws IOException If failed to execute the command
	 */
	public static ProcessStreams exec2(final String cmd) throws IOException
	{
		try
		{
			// Runtime.exec splits cmd on whitespace and runs it without a shell, so pipes and
			// redirections are passed as plain arguments.
			Process process = Runtime.getRuntime().exec(cmd);

			return new ProcessStreams(process);
		}
		catch (IOException e)
		{
			// Only the message is kept; the original exception is not attached as the cause.
			throw new IOException(e.getMessage() + ",failed to execute shell command " + cmd);
		}
	}

	/**
	 * Executes a command and determines whether its stderr stream is empty.
	 *
	 * @param command Command to execute
	 * @return True if executed command writes nothing to its stderr stream, false if it does
	 * @throws IOException If failed to execute the command or if failed to read
	 *                     its stderr stream
	 */
	private static boolean hasNoError(final String command) throws IOException
	{
		try
		{
			Process proc = Runtime.getRuntime().exec(command);
			ProcessStreams streams = new ProcessStreams(proc);
			// read() blocks until the command writes to stderr or closes it; -1 means it closed
			// stderr without writing anything.
			return streams.stderr.read() == -1;
		}
		catch (IOException e)
		{
			throw new IOException(e.getMessage() + ",failed to execute shell command " + command);
		}
	}

	/**
	 * Executes a command and determines whether its process is still running right afterwards.
	 *
	 * @param cmd A command whose process should be tested
	 * @return True if process is running, false otherwise
	 * @throws IOException If failed to execute process
	 */
	private static boolean isRunning(final String cmd) throws IOException
	{
		boolean bRVal = false;
		try
		{
			// exitValue() throws IllegalThreadStateException while the process has not exited, so
			// true means it was still running at this instant.
			Runtime.getRuntime().exec(cmd).exitValue();
		}
		catch (IllegalThreadStateException e)
		{
			bRVal = true;
		}
		catch (IOException e)
		{
			throw new IOException(e.getMessage() + ",failed to execute shell command " + cmd);
		}

		return bRVal;
	}
}
