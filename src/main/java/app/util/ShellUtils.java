/*
 * Runs shell command lines by piping them into one sh or su process, then collects the output and
 * exit code. Commands are written to the shell's stdin one per line, followed by exit, so they
 * share one shell session and run in order.
 */
package app.util;

import app.push.util.IoUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ShellUtils {

    /**
     * Keeps only the standard output text; the exit code and error text passed in are discarded.
     */
    public static class CommandResult {

        public String output;

        public CommandResult(int result, String successMsg, String errorMsg) {
            output = successMsg;
        }
    }

    public static CommandResult execCommand(final String command, final boolean isRoot) {
        return execCommands(new String[]{command}, isRoot, true);
    }

    /**
     * A null or empty array returns at once with code -1 and no output; -1 is also the code when
     * starting or waiting on the process throws.
     */
    public static CommandResult execCommands(String[] commands, boolean isRoot, boolean needResultMsg) {
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so {"ls", null} sends only ls.
                if (command == null) {
                    continue;
                }

                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.flush();

            if (needResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                // Lines are appended without separators, so output lines a and b read back as ab;
                // stdout is drained fully before stderr is read.
                while ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
            // Read first, so a command with more output than the pipe holds can finish.
            result = process.waitFor();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path, including after an
            // exception.
            IoUtils.closeQuietly(os, successResult, errorResult);

            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg != null ? errorMsg.toString() : null);
    }


}
