/*
 * Writes plugin messages to text files under plugins/Citybuild-Core/logs and echoes them to
 * standard output. log appends a timestamped, level-tagged line to log.txt. When that write
 * throws, log hands the exception to logError. logError appends the stack trace to error-log.txt,
 * followed by a dashed separator. The two methods share only the folder path and keep no state
 * between calls.
 */
package cloud.quanovik.slipec.citybuild.core.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class Logger {
    public enum LogLevel {
        INFO(1), WARN(2), ERROR(3), CRITICAL(4), DEBUG(5);

        LogLevel(int level) {}
    }
    public void log(String message, LogLevel logLevel){
        try {
            Calendar calendar = Calendar.getInstance();
            // The path is relative to the server's working directory, not to the plugin's jar.
            File log = new File("./plugins/Citybuild-Core" + File.separatorChar + "logs" + File.separatorChar + "log.txt");
            // On the first call, the logs folder and the file are created, so FileWriter has an
            // existing target.
            if (!log.exists()) {
                log.getParentFile().mkdirs();
                log.createNewFile();
            }
            // The true flag opens the file in append mode, so each call adds to the existing log
            // instead of replacing it.
            FileWriter fileWriter = new FileWriter(log, true);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            // A message that begins with a newline gets no timestamp, so it starts on a fresh line
            // without one. For example, "\nDone" writes "Citybuild > INFORMATION: " followed by a
            // line break and "Done".
            if (!message.startsWith("\n")) {
                printWriter.write("[" + calendar.getTime() + "] ");
            }
            // Every level writes the same pattern. The console copy omits the timestamp and the
            // trailing newline, because println adds its own.
            switch (logLevel){
                case INFO:
                    printWriter.write("Citybuild > INFORMATION: " + message + "\n");
                    System.out.println("Citybuild > INFORMATION: " + message);
                    break;
                case DEBUG:
                    printWriter.write("Citybuild > DEBUG: " + message + "\n");
                    System.out.println("Citybuild > DEBUG: " + message);
                    break;
                case WARN:
                    printWriter.write("Citybuild > WARN: " + message + "\n");
                    System.out.println("Citybuild > WARN: " + message);
                    break;
                case ERROR:
                    printWriter.write("Citybuild > ERROR: " + message + "\n");
                    System.out.println("Citybuild > ERROR: " + message);
                    break;
                case CRITICAL:
                    printWriter.write("Citybuild > CRITICAL: " + message + "\n");
                    System.out.println("Citybuild > CRITICAL: " + message);
                    break;
            }
            // Closing flushes the buffered text to disk; without it the line could stay unwritten.
            printWriter.close();
        }catch (Exception e){
            // Any failure, including a null message or level, is routed to the separate error log.
            logError(e, "Citybuild > ERROR: Can't log message '" + message + "'");
        }



    }
    public void logError(Exception e, String message){
        try {
            File log = new File("./plugins/Citybuild-Core" + File.separatorChar + "logs" + File.separatorChar + "error-log.txt");
            if (!log.exists()){
                log.getParentFile().mkdirs();
                log.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(log, true);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            Calendar calendar = Calendar.getInstance();
            printWriter.write("[" + calendar.getTime() + "] ");
            e.printStackTrace(printWriter);
            System.out.println("Citybuild > ERROR: " + message);
            System.out.println(e.getLocalizedMessage());
            // The dashed block separates consecutive error entries in the shared error-log.txt.
            printWriter.write("\n \n---------------------------------------------------\n \n");
            printWriter.close();
        }catch (IOException ex){
            // Printed, not logged: log would call logError again for the same unwritable folder.
            System.out.println("Citybuild > ERROR: Can't log Error with message '" + message + "'");
        }



    }
}
