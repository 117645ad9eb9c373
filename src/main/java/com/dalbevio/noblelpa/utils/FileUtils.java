/*
 * Appends timestamped lines to text files on device storage and turns exceptions into printable
 * text. saveApdu and saveLog put a local time stamp in front of the line and pass it to
 * writeTxtToFile. writeTxtToFile creates the directory and file if needed and appends the line
 * with a CRLF. Failures inside writeTxtToFile are caught and dropped.
 */
package com.dalbevio.noblelpa.utils;

import android.os.Build;
import android.os.Environment;

import com.dalbevio.noblelpa.SmdpServerTe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileUtils {
    /**
     * Returns the full printStackTrace text, including any cause chain, or null if building it
     * fails.
     */
    public static String getExceptionDetail(Exception e) {
        String msg = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream writer = new PrintStream(baos);
            e.printStackTrace(writer);
            msg = baos.toString();

            writer.close();
            baos.close();
        } catch (Exception ex) {
        }

        return msg;
    }

    private static File makeFilePath(String filePath, String fileName) {
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            String info = "" + e;
        }
    }

    /**
     * Writes to hdbclpa/APDU.txt under the shared external storage root on every Android version,
     * with an "MM-dd HH:mm:ss" stamp.
     */
    public static void saveApdu(String apdu) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date curDate = Calendar.getInstance().getTime();
        String dateString = formatter.format(curDate);

        String filePath = Environment.getExternalStorageDirectory() + "/hdbclpa/";
        String fileName = "APDU.txt";

        apdu = dateString + ": " + apdu;

        writeTxtToFile(apdu, filePath, fileName);
    }

    public static void saveLog(String log) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMdd HH:mm:ss");
        Date curDate = Calendar.getInstance().getTime();
        String dateString = formatter.format(curDate);
        String filePath;
        // From API level R on, logs go to the app's own external files directory, taken from the
        // SmdpServerTe context. Before R they go to hdbclpa/ under external storage. The stamp
        // here has no dash: "MMdd HH:mm:ss".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hdbclpa/";
        else
            filePath = SmdpServerTe.getInstance().getContext().getExternalFilesDir(null).getPath();

        String fileName = "log.txt";

        log = dateString + ": " + log;

        writeTxtToFile(log, filePath, fileName);
    }

    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs creates any missing parent directories; its result is not checked, so a
            // failure only shows up later as a write error.
            file.mkdirs();
        }
        String strFilePath = filePath + "/" + fileName;
        File fileNew = new File(strFilePath);
        if (!fileNew.exists()) {
            try {
                fileNew.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            // Mode "rwd" writes file content through to storage on each write. Seeking to the
            // current length makes every call append rather than overwrite.
            RandomAccessFile raf = new RandomAccessFile(fileNew, "rwd");
            raf.seek(fileNew.length());
            // getBytes uses the platform default charset.
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            String info = "Error on write File:" + e;
        }
    }
}
