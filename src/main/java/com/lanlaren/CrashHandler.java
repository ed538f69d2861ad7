/*
 * Installs itself as the process-wide uncaught exception handler and, once init has run, keeps its
 * output under a Downloads folder named after Globals.GcamVersion. On a crash it appends the stack
 * trace and device details to a per-day crash file. It then either shows DefaultErrorActivity when
 * isForeground is set, or passes the crash to the handler it replaced. The static logging helpers
 * share the paths and the enable flag that init sets, and they do nothing until init has assigned
 * logFile. It also offers reflective system property reads and a lookup of the current profile
 * title.
 */
package com.lanlaren;

import agc.Agc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.Globals;
import com.Utils.Lens;
import com.Utils.Pref;
import com.lanlaren.pref.ConfigLoader;
import com.lanlaren.util.AgcUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final boolean DEBUG = true;
    private static final String TAG = "AGC";

    /**
     * Relative default; init replaces it with the absolute logs folder, so crash files land there
     * only after init.
     */
    private static String PATH = "agc_paths/";

    private static String FILE_NAME = "crash";
    // log文件的后缀名
    private static String FILE_NAME_SUFFIX = ".txt";

    /**
     * Empty until init fills LOG_PATH and COLOR_PATH; both then end with a slash, so file names
     * are appended directly.
     */
    private static String LOG_PATH = "", COLOR_PATH = "", LOG_FILE_NAME = "log";

    /**
     * Resolved once in the static block; stays null if the class or method cannot be found, and
     * getProp then returns its default.
     */
    private static Method SystemPropertiesGetMethod = null;
    private static Class<?> SystemPropertiesClass = null;

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context mContext;

    /**
     * Both are null until init, and the logging methods treat a non-null logFile as the sign that
     * init has run.
     */
    private static File logFile, awbFile;
    // 传给错误页面的堆栈信息最大长度
    private static final int MAX_STACK_TRACE_SIZE = 131071;

    /**
     * While false, uncaughtException skips the error page and hands the crash to the previous
     * handler.
     */
    public static boolean isForeground = false;
    /**
     * Defaults to true, but init overwrites it from pref_enable_log_file_key: any menu value above
     * 0 enables file logging.
     */
    public static boolean isEnableLogToFile = true;

    static {
        try {
            // SystemProperties is looked up by name through reflection; any failure is ignored and
            // leaves both fields null.
            SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            SystemPropertiesGetMethod = SystemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
        } catch (Exception e) {
        }
    }

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {

    }

    /**
     * 将崩溃日志追加写入本地文件
     *
     * @param e  异常
     * @throws IOException 
     */
    private File dumpExceptionToSDCard(Throwable e) throws IOException {
        Log.w(TAG, "PATH: " + PATH + "\nException: " + e.toString());
        StringWriter crashInfo = new StringWriter();
        e.printStackTrace(new PrintWriter(crashInfo));
        File dir = new File(PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 获取系统时间年月日时分秒
        long current = (System.currentTimeMillis());
        String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));
        // 获取系统时间年月日
        String dateFormat = new SimpleDateFormat("yyyyMMdd").format(new Date(current));
        // One crash file per day: a second crash on the same day appends to the same
        // crash_yyyyMMdd.txt, and the second-precision timestamp line separates the entries.
        File file = new File(PATH + FILE_NAME + "_" + dateFormat + FILE_NAME_SUFFIX);
        if (!file.exists()) {
            // Only an IOException from createNewFile leaves this method, for example when mkdirs
            // above failed; write failures below are logged and swallowed.
            file.createNewFile();
        }
        Log.w(TAG, "LOGPATH=" + file.getAbsolutePath());
        try {
            // Opened in append mode so earlier crashes of the day are kept.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            pw.print("Crash time: ");
            pw.println(str);
            // A NameNotFoundException from dumpPhoneInfo is caught below and logged like any other
            // write failure.
            dumpPhoneInfo(pw);
            pw.println();
            e.printStackTrace(pw);
            pw.println("---------------------------------end----------------------------------");
            pw.println();
            pw.close();
        } catch (Exception e2) {
            Log.e(TAG, "dumpExceptionToSDCard" + e2.toString());
        }
        return file;
    }

    /**
     * 转储手机信息
     *
     * @param pw
     * @throws PackageManager.NameNotFoundException
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {

        // 应用的版本名称和版本号
        PackageManager pm = mContext.getPackageManager();
        // Uses mContext, so this only works after init has stored the application context.
        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('(');
        pw.print(pi.versionCode);
        pw.println(')');

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        //设备标识
        pw.print("Android ID: ");
        pw.println(getAndroidId());

        // 手机厂商
        pw.print("Vendor: ");
        pw.println(android.os.Build.MANUFACTURER);

        // 手机型号
        pw.print("Model: ");
        pw.println(android.os.Build.MODEL);

        // cpu架构
        pw.print("CPU ABI: ");
        pw.println(android.os.Build.CPU_ABI);
    }

    /**
     * 返回设备唯一标识ANDROID_ID
     */
    private String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return sInstance;
    }

    public static String getProfileTitle() {
        try {
            // The active profile index defaults to 1; a value of 0 or less means no profile and
            // yields null.
            final int ai = Pref.MenuValue("lib_patch_profile_key", 1);
            if (ai < 1) return null;
            final String def = "配置" + ai;
            // The key combines index and camera, e.g. index 2 on camera id 0 reads
            // lib_profile_title_key_p2_0 and falls back to 配置2.
            return Pref.getStringValue("lib_profile_title_key_p" + ai + "_" + Lens.getCurrentCameraID(), def);
        } catch (Exception t) {
            // Any exception returns null, the same result as the no-profile case.
            return null;
        }
    }

    public static String getProp(String key, String def) {
        try {
            // get is a static method, so the class object passed as receiver is ignored; the
            // result is the system value for key, or def.
            return SystemPropertiesClass == null || SystemPropertiesGetMethod == null ? def :
                    (String) SystemPropertiesGetMethod.invoke(SystemPropertiesClass, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        } catch (Throwable t) {
            return def;
        }
    }

    public static void initHandler(Context context) {
        CrashHandler.getInstance().init(context);
    }

    /**
     * 将信息log记录到文件中
     *
     * @param fileName
     * @param msg
     */
    public static void logWriteToFile(String fileName, String msg) {
        // Overwrites rather than appends, because append is false.
        logWriteToFile(fileName, msg, false);
    }

    /**
     * 将信息log记录到文件中
     *
     * @param fileName
     * @param msg
     * @param append
     */
    public static void logWriteToFile(String fileName, String msg, boolean append) {
        // Skipped when file logging is disabled or init has not run.
        if (!isEnableLogToFile || logFile == null) return;
        // One file per name: fileName awb gives LOG_PATH plus awb.txt.
        String LogFile = LOG_PATH + fileName + FILE_NAME_SUFFIX;
        File file = new File(LogFile);
        if (!file.exists()) {
            //创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // With append false the file is truncated, so it holds only msg afterwards.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, append)));
            pw.println(msg);
            pw.close();
        } catch (Exception e) {
            Log.e(TAG, "logWriteToFile: " + e.toString());
        }
    }

    public static void writeLog(String level, String msg) {
        if (!isEnableLogToFile || logFile == null) return;
        long current = (System.currentTimeMillis());
        String dateFormat = new SimpleDateFormat("yyyyMMdd").format(new Date(current));
        // All callers share the daily file log_yyyyMMdd.txt in the logs folder.
        String LogFile = LOG_PATH + LOG_FILE_NAME + "_" + dateFormat + FILE_NAME_SUFFIX;
        File file = new File(LogFile);
        if (!file.exists()) {
            //创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            String str = new SimpleDateFormat("HH:mm:ss").format(new Date());
            // Each line reads HH:mm:ss, the upper-cased level, then msg; level w with msg started
            // becomes the time followed by W started. A null level throws here and the line is
            // dropped silently by the empty catch.
            msg = str + " " + level.toUpperCase() + " " + msg;
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            pw.println(msg);
            pw.close();
        } catch (Exception e) {
        }
    }

    /**
     * 初始化
     *
     * @param context 
     */
    public void init(Context context) {
        // AgcUtil is initialised before this handler replaces the default one.
        AgcUtil.init(context);
        // The previous default handler is captured before this one replaces it (once: a second
        // init must not hand crashes on to this handler itself). The application context is
        // stored instead of the caller's, so a crash never pins an Activity.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context.getApplicationContext();
        // All paths hang off Downloads/AGC.<GcamVersion>, so each version writes to its own
        // folder, and crash files and plain logs share the logs folder.
        String gcam = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/AGC." + Globals.GcamVersion;
        PATH = gcam + "/logs/";
        LOG_PATH = gcam + "/logs/";
        COLOR_PATH = gcam + "/colors/";
        Log.d(TAG, "init LOG_PATH: " + LOG_PATH);
        // Assigning logFile is what enables logWriteToFile and writeLog, since both return early
        // while it is null.
        logFile = new File(LOG_PATH);
        if (!logFile.exists()) logFile.mkdirs();
        awbFile = new File(COLOR_PATH);
        if (!awbFile.exists()) awbFile.mkdirs();
        isEnableLogToFile = Pref.MenuValue("pref_enable_log_file_key", 1) > 0;
        // Agc receives the same log folder and enable flag, so both sides follow one switch.
        Agc.configLogPath(LOG_PATH, isEnableLogToFile);
        Agc.configColorPath(COLOR_PATH);
        // Uses the caller's context rather than mContext; both resolve to this app's database
        // folder.
        Agc.configDatabasePath(context.getDatabasePath("data.db").getAbsolutePath());
        Agc.configPreferencePath(ConfigLoader.getFileSharedPreferences(context).getAbsolutePath());
    }

    /**
     * 错误跳转页面
     */
    public void launchErrorActivity(String log) {
        // Keeps the intent extra bounded: a longer trace is cut to 131047 characters plus the
        // 24-character marker, exactly 131071 in total.
        if (log.length() > MAX_STACK_TRACE_SIZE) {
            log = log.substring(0, MAX_STACK_TRACE_SIZE - 24) + " [stack trace too large]";
        }
        Intent intent = new Intent(mContext, DefaultErrorActivity.class);
        intent.putExtra(DefaultErrorActivity.EXTRA_STACK_TRACE, log);
        // NEW_TASK is required when starting an activity from the application context; CLEAR_TASK
        // drops the app's existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        // The process ends right after the start request, so on this path control does not return
        // to uncaughtException.
        Process.killProcess(Process.myPid());
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Written first so the trace is saved on disk before the error page or the previous
            // handler takes over.
            dumpExceptionToSDCard(ex);
            // In the background no error page is shown: after the dump the crash goes on to the
            // previous handler, as it does when the dump throws IOException. launchErrorActivity
            // kills the process itself.
            if (!isForeground) {
                handOn(thread, ex);
                return;
            }
            // The error page gets the full trace text, not the dump file.
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            launchErrorActivity(sw.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "e.printStackTrace()=" + e.toString());
        }
        // Reached when the dump threw IOException; the trace then goes to stderr before the crash
        // is passed on.
        ex.printStackTrace();
        handOn(thread, ex);
    }

    /** The previous handler ends the crashed process; without one it is ended here. */
    private void handOn(Thread thread, Throwable ex) {
        if (mDefaultCrashHandler != null) mDefaultCrashHandler.uncaughtException(thread, ex);
        else Process.killProcess(Process.myPid());
    }

}
