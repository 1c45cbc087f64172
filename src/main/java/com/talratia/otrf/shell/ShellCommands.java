/*
 * Runs shell commands through Runtime.exec to answer two yes-or-no questions: whether a command
 * writes nothing to its error stream, and whether it is still running right after launch. Launch
 * failures are rethrown as IOException with the command appended to the message. ProcessOutput
 * exposes the error stream of a started process.
 */
package com.talratia.otrf.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ShellCommands {
	ShellCommands() {}
	private static ByteArrayOutputStream readFully(InputStream is) throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buff = new byte[500];
		int len = is.read(buff);
		// read returns -1 at end of stream, which ends the loop, and the stream is closed once
		// drained.
		while (len > 0) {
			output.write(buff, 0, len);
			len = is.read(buff);
		}
		is.close();
		return output;
	}
	private static ProcessOutput exec3(String command) throws IOException {
		ProcessOutput result = null;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			result = new ProcessOutput(process);
		} catch (IOException iOException) {
			throw new IOException(iOException.getMessage() + "," + "failed to execute shell command " + command);
		}
		return result;
	}
	/**
	 * Runs the command and reports whether its error stream is empty.
	 */
	public static boolean isOutputEmpty(String command) throws IOException
	{
		boolean result = false;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			ProcessOutput pResult = new ProcessOutput(process);
			// read blocks until the command writes one error byte or closes the stream, so a
			// silent, long-running command keeps this call waiting.
			result = (pResult.errorStream.read()==-1);
		}	catch (IOException iOException) {
			throw new IOException(iOException.getMessage() + "," + "failed to execute shell command " + command);
		}
		return result;
	}
	/**
	 * Starts the command and reports whether it has not yet exited.
	 */
	public static boolean isStillRunning(String command) throws IOException
	{
		boolean result = false;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			// exitValue throws IllegalThreadStateException while the process has not ended, and
			// that is caught below as true. A command that exits before this check reports false.
			process.exitValue();
			
		}
		catch(IllegalThreadStateException threadStateException)
		{
			result = true;
		}
		catch (IOException iOException) {
			throw new IOException(iOException.getMessage() + "," + "failed to execute shell command " + command);
		}
		return result;
	}
	public static final class ProcessOutput {
		public ProcessOutput (Process process) {
			process.getInputStream();
			this.errorStream = process.getErrorStream();
		}
		private InputStream  inputStream;
		public InputStream errorStream;
	}
}
