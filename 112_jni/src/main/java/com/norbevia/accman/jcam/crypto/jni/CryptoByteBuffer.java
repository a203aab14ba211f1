/*
 * Picks a platform strategy from os.name and gives subclasses helpers that run an external command
 * and read what it prints. getInstance is the factory, and each subclass implements getByteBuffer2
 * and getByteBuffer3 from machine attributes gathered through these helpers.
 * executeAndGetCommandOutput calls executeSystemCommand and reduces its output to a single token.
 */
package com.norbevia.accman.jcam.crypto.jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public abstract class CryptoByteBuffer {

    public static CryptoByteBuffer getInstance() {
        CryptoByteBuffer cbb = null;
        // Lower-casing makes the tests case-insensitive, and the first matching branch wins. Mac
        // hosts reuse the Linux variant.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("windows")) {
            cbb = new WinCryptoByteBuffer();
        } else if (os.contains("linux")) {
            cbb = new LinuxCryptoByteBuffer();
        } else if (os.contains("aix") || os.contains("390")) {
            cbb = new AixMvsCryptoByteBuffer();
        } else if (os.contains("sunos")) {
            cbb = new SolarisCryptoByteBuffer();
        } else if (os.contains("mac")) {
            cbb = new LinuxCryptoByteBuffer();
        } else {
            // Any unrecognised os.name fails here instead of falling back to a default.
            throw new RuntimeException("CBB:getInstance: unsupported platform");
        }
        return cbb;
    }

    public byte[] getByteBuffer() {
        return null;
    }

    public abstract byte[] getByteBuffer2(int nFips);

    public abstract byte[] getByteBuffer3(int nFips);

    protected static BufferedReader executeSystemCommand(List<String> command) {
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = new ProcessBuilder(command).start();
            // Only standard output is wrapped, and reading is left to the caller.
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        } catch (IOException e) {
            // A start failure, such as a missing executable, becomes an unchecked exception.
            throw new RuntimeException("executeSystemCommand: IO exception when running command" + command.get(0));
        }
        return bufferedReader;
    }

    protected static String executeAndGetCommandOutput(List<String> command) {
        String cmdOutput = null;
        BufferedReader bufReader = executeSystemCommand(command);
        try {
            // Returns the first line that is not empty once whitespace is removed
            String aLine;
            while ((aLine = bufReader.readLine()) != null) {
                // All whitespace is removed, including inside the line, so "  Power Macintosh "
                // becomes "PowerMacintosh". If every line is blank or there is no output,
                // cmdOutput stays null.
                String strippedLine = aLine.replaceAll("\\s", "");
                if (strippedLine.length() > 0) {
                    cmdOutput = strippedLine;
                    break;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("executeAndGetCommandOutput: IO exception when running command "
                    + command.get(0));
        }
        return cmdOutput;
    }

}
