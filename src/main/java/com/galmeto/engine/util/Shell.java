/*
 * Runs a command through su and collects its standard output lines; available runs id that way to
 * check for root.
 */
package com.galmeto.engine.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs commands in a root shell ("su -c").
 */
public class Shell {

    public static class SU {

        /** True when a root shell runs and reports uid 0. */
        public static boolean available() {
            List<String> out = run("id");
            for (String line : out) {
                // Substring match on any output line; no output at all, as when su is missing or
                // denied, means false.
                if (line.contains("uid=0")) {
                    return true;
                }
            }
            return false;
        }

        /** Runs the command as root and returns its output lines; empty when su is missing. */
        public static List<String> run(String cmd) {
            List<String> lines = new ArrayList<String>();
            try {
                // The command goes as one argument after -c, so su's shell parses it; only
                // standard output is read below, standard error is not collected.
                java.lang.Process process = Runtime.getRuntime().exec(new String[] { "su", "-c", cmd });
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
                // Waits for exit after output ends; the exit code is not checked, so a failing
                // command returns whatever it printed.
                process.waitFor();
            } catch (Exception e) {
                // Any failure, such as su not being found or an interrupt, discards lines already
                // read and yields an empty list, never null.
                lines.clear();
            }
            return lines;
        }
    }
}
