/*
 * Runs an external process in a given folder and returns what it wrote to standard output, for
 * example "1512000\n" from echo 1512000.
 */
package info.prirovel;

import java.io.File;
import java.io.InputStream;

// Runs a command and collects what it prints.
final class ShellRunner {

	/**
	 * Returns the command's standard output. A command that can't be run gives what was read so
	 * far, usually an empty string.
	 */
	String run(String[] command, String workingDir) {
		StringBuilder result = new StringBuilder();
		try {
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.directory(new File(workingDir));
			// A missing folder or program makes start throw, so the result stays empty.
			Process process = builder.start();
			InputStream input = process.getInputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads until the process closes its output; the exit code and standard error are
			// never looked at.
			while ((len = input.read(buffer)) != -1) {
				result.append(new String(buffer, 0, len));
			}
			input.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result.toString();
	}
}
