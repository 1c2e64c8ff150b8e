package com.galmeto.kkplugin.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Executes shell commands and gives results as output.
 */
public class ShellExecutor {
	/**
	 * exitCode is -1 when the command could not run or was interrupted; output fields are null
	 * unless output was requested.
	 */
	public static class CommandResult {
		public int exitCode; // Result code of the executed command
		public String output; // Output of the command
		public String errorOutput; // Error Output of the command

		public CommandResult(int exitCode, String output, String errorOutput) {
			this.exitCode = exitCode;
			this.output = output;
			this.errorOutput = errorOutput;
		}
	}

	/**
	 * Root counts as available only when su runs the echo and exits with 0.
	 */
	public static boolean isRootAvailable() {
		CommandResult result = execCommand("echo root", true, false);
		if (result != null && result.exitCode == 0)
			return true;
		return false;
	}

	public static CommandResult execCommand(String command, boolean asRoot,
			boolean needOutput) {
		return execCommands(new String[] { command }, asRoot, needOutput);
	}

	public static CommandResult execCommands(String[] commands, boolean asRoot,
			boolean needOutput) {

		// Null or empty input returns -1 without starting a shell.
		if (commands == null || commands.length == 0) {
			return new CommandResult(-1, null, null);
		}

		int exitCode = -1;
		Process process = null;
		DataOutputStream os = null;

		BufferedReader stdout = null;
		BufferedReader stderr = null;

		StringBuilder output = null;
		StringBuilder errorOutput = null;

		try {
			// One shell runs every command in order; su runs them as root.
			process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");

			os = new DataOutputStream(process.getOutputStream());

			for (String command : commands) {
				// Null commands are skipped.
				if (command != null) {
					os.write(command.getBytes());
					os.writeBytes("\n");
					os.flush();
				}
			}
			// Ends the shell so waitFor can return.
			os.writeBytes("exit\n");
			os.flush();
			// Both pipes are read to their end before waitFor, the error output on a thread of its
			// own, so a command writing a large amount of output never blocks on a full pipe; the
			// text is kept only when output was requested.
			output = new StringBuilder();
			errorOutput = new StringBuilder();
			stdout = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			stderr = new BufferedReader(new InputStreamReader(
					process.getErrorStream()));
			final BufferedReader errorReader = stderr;
			final StringBuilder errorText = errorOutput;
			Thread errorThread = new Thread(new Runnable() {
				public void run() {
					try {
						String line;
						while ((line = errorReader.readLine()) != null) {
							errorText.append(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			errorThread.start();
			String line;
			while ((line = stdout.readLine()) != null) {
				// Lines are joined with no separator.
				output.append(line);
			}
			errorThread.join();
			exitCode = process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			try {
				if (os != null) {
					os.close();
				}
				if (null != stdout) {
					stdout.close();
				}
				if (null != stderr) {
					stderr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The process is destroyed even when it has already exited.
			if (process != null) {
				process.destroy();
			}
		}

		return new CommandResult(exitCode, !needOutput || output == null ? null : output
				.toString(), !needOutput || errorOutput == null ? null : errorOutput
				.toString());
	}
}
