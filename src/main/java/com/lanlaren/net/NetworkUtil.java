/*
 * Talks to the LUT and log servers over HttpURLConnection and stores LUT files in
 * Globals.lutFolder. The blocking helpers doGet, doPost and doMapPost return the first line of a
 * 200 response, or a fallback JSON with success false otherwise; doMapPost also decrypts that line
 * with AesEncryption. The public entry points do their work on a new thread. getLutList and
 * getLUTInfo send AES-encrypted device info, serve JSON cached in SpUtils, and hand network
 * results to the main thread through mHandler. downloadLutFile streams a file and reports through
 * DownloadProgressListener, and the two upload methods share a five-second throttle.
 */
package com.lanlaren.net;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.Globals;
import com.Utils.Pref;
import com.Version;
import com.lanlaren.DefaultErrorActivity;
import com.lanlaren.Log;
import com.lanlaren.Res;
import com.lanlaren.Toast;
import com.lanlaren.model.LutListModel;
import com.lanlaren.model.LutListModel.LutModel;
import com.lanlaren.model.ResultModel;
import com.lanlaren.util.ContentProviderUtils;
import com.lanlaren.util.CubeUtil;
import com.lanlaren.util.ImageUtil;
import com.lanlaren.util.SpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

    /**
     * Callbacks of downloadLutFile, all called on its worker thread rather than the main thread;
     * onDownloadStart comes only when a download really starts, not for a file already on disk.
     */
    public interface DownloadProgressListener {
        void onDownloadStart();

        /**
         * Receives total * 100 / Content-Length after each chunk, then a closing 100 just before
         * onDownloadSuccess.
         */
        void onProgress(int process);

        /**
         * The path is the PNG converted from a cube when one exists, otherwise the downloaded file
         * itself.
         */
        void onDownloadSuccess(String path);

        /**
         * Called for any exception in the worker, including a file name that resolves outside the
         * LUT folder.
         */
        void onDownloadError();
    }

    /**
     * Result callback of getLUTInfo; a cache hit calls onDownloadSuccess on the worker thread,
     * while network results arrive through mHandler on the main thread.
     */
    public interface DownloadInfoListener<T> {

        void onDownloadSuccess(T result);

        void onDownloadError();
    }


    /** The LUT server, by setting (system property agc.lut.server). */
    public static final String AGCTOOLKIT_HOST = System.getProperty("agc.lut.server", "https://gapi.camera-tools.example/?");

    /** The log-upload server, by setting (system property agc.log.server). */
    public static final String LOG_HOST = System.getProperty("agc.log.server", "https://api.camera-tools.example");
    /**
     * Main-looper Handler the LUT requests use to run listener callbacks on the UI thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    private static long timeUpload = 0L; // 上次日志上传时间,5s内多次错误如果重复上传日志

    /**
     * Throttle shared by uploadLogs and uploadTg: true only when more than 5000 ms have passed
     * since the last accepted call, and then the timestamp is reset. Since timeUpload starts at 0,
     * the first call passes; a call 3 s after an accepted one returns false and leaves the
     * timestamp alone, so the window counts from the last accepted upload.
     */
    private static boolean canUpload(){
        long duration = System.currentTimeMillis() - timeUpload;
        Log.d("canUpload="+(duration > 5000));
        if (duration > 5000){
            timeUpload = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Blocking GET that returns only the first line of a 200 response body; a non-200 code or any
     * exception yields the fallback JSON below.
     */
    public static String doGet(String requestURL) {
        try {
            URL url = new URL(requestURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 请求成功
                InputStream is = connection.getInputStream();
                // readLine keeps just the first line, so a multi-line body is cut off after its
                // first line break.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    return reader.readLine();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback has success false and an empty result but no code field.
        return "{ \"success\": false,\n" +
                "   \"errorMsg\": \"后台服务器开小差了!\",\n" +
                "     \"result\":{}}";
    }

    /**
     * Sends input as a UTF-8 JSON body and returns the first response line decrypted by
     * AesEncryption; callers pass text they have already encrypted. Failures return a fallback
     * carrying code -1, which onLutResponse and getLUTInfo treat as a non-zero result.
     */
    public static String doMapPost(String urlStr, String input){
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty(
                    "Content-Type", "application/json");
            byte[] outInput = input.getBytes(StandardCharsets.UTF_8);
            // Runs while the connection is still unconnected; HttpURLConnection refuses
            // getRequestProperties once connected, so this call has to come before
            // getOutputStream.
            getCurlCommand(conn, input);

            try(OutputStream os = conn.getOutputStream()) {
                os.write(outInput);
            }

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 请求成功
                InputStream is = conn.getInputStream();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    return AesEncryption.decrypt(reader.readLine());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception="+e);
        }

        // The code -1 makes the LUT callers take their error path instead of reading data.
        return "{ \"success\": false,\n" +
                "   \"errorMsg\": \"后台服务器开小差了!\",\n" +
                "     \"result\":{},\"code\": -1}";
    }


    /**
     * Posts the map as one JSON object built by getParams and returns the first response line, or
     * the fallback JSON without a code on a non-200 status or an exception.
     */
    public static String doPost(String requestURL, HashMap<String, String> hashMap) {
        String type = "POST";
        try {
            // 建立连接
            URL url = new URL(requestURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // 设置参数
            connection.setRequestMethod(type);
            connection.setDoOutput(true); // 需要输出

            // 设置参数
            try (OutputStream os = connection.getOutputStream()) {
                os.write(getParams(hashMap).getBytes());
            }
            // 正式请求

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 请求成功
                InputStream is = connection.getInputStream();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    return reader.readLine();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception="+e.toString());
        }

        return "{ \"success\": false,\n" +
                "   \"errorMsg\": \"后台服务器开小差了!\",\n" +
                "     \"result\":{}}";
    }

    /**
     * Returns at once with no callback when fileUrl is null or empty; otherwise works on a new
     * thread. The file keeps filename inside Globals.lutFolder, is fetched into a .temp sibling
     * and is renamed when complete.
     */
    public static void downloadLutFile(String filename, String fileUrl, DownloadProgressListener progressListener) {
        if (fileUrl == null || fileUrl.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For "film.cube" this gives "film", the base for the .temp and .png siblings.
                    String fileNameNoExt = removeFileExtension(filename);

                    Log.d("NetworkUtil", "removeFileExtension = " + fileNameNoExt);
                    File filesDir = Globals.lutFolder;
                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }

                    File lutFile = new File(filesDir, filename);
                    // Canonical-path checks reject names such as "../x.cube" that would put the
                    // file, its temp or its PNG outside the LUT folder; the IOException ends in
                    // onDownloadError.
                    if (!isInsideFolder(filesDir, lutFile)
                            || !isInsideFolder(filesDir, new File(filesDir, fileNameNoExt + ".temp"))
                            || !isInsideFolder(filesDir, new File(filesDir, fileNameNoExt + ".png"))) {
                        throw new IOException("Invalid LUT file name: " + filename);
                    }
                    String lutPath = lutFile.getAbsolutePath();
                    // An existing final file counts as done, since only a completed download is
                    // renamed to this name.
                    if (lutFile.exists()) {
                        if (lutPath.toLowerCase().endsWith("cube")) {
                            // 如果有转换成 png 文件，不再下载
                            File pngFile = new File(filesDir, fileNameNoExt + ".png");
                            if (pngFile.exists()) {
                                lutPath = pngFile.getAbsolutePath();
                            }
                        }
                        Log.d("NetworkUtil", "LUT exist: " + lutPath);
                        if (progressListener != null) {
                            progressListener.onDownloadSuccess(lutPath);
                        }
                        return;
                    }

                    if (progressListener != null) {
                        progressListener.onDownloadStart();
                    }

                    // Drops any temp left by an interrupted earlier run before writing afresh.
                    File tempLutFile = new File(filesDir, fileNameNoExt + ".temp");
                    if (tempLutFile.exists()) {
                        tempLutFile.delete();
                    }
                    tempLutFile.createNewFile();

                    URL url = new URL(fileUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    // 获取文件的总大小
                    int fileLength = connection.getContentLength();

                    try (InputStream inputStream = connection.getInputStream();
                         OutputStream outputStream = new FileOutputStream(tempLutFile)) {

                        byte[] data = new byte[1024];
                        int count;
                        long total = 0;

                        // Progress is total * 100 / fileLength, where fileLength comes from
                        // Content-Length; e.g. 512000 of 1024000 bytes gives 50. Without a
                        // Content-Length (-1) only the final 100 is sent.
                        while (( count = inputStream.read(data)) != -1) {
                            outputStream.write(data, 0, count);
                            total += count;

                            // 计算下载进度并回调
                            int progress = (int) (total * 100 / fileLength);
                            if (progressListener != null && fileLength > 0) {
                                progressListener.onProgress(progress);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Only a finished download gets the final name, so a failed one is fetched again.
                    tempLutFile.renameTo(lutFile);

                    lutPath = lutFile.getAbsolutePath();
                    // Cube files are converted to a PNG beside them. If CubeUtil returns null or the
                    // PNG can't be written, the cube path itself is reported.
                    if (lutPath.toLowerCase().endsWith("cube")) {
                        Log.d("NetworkUtil", "cube download successful, change format to png.");
                        // 转换成PNG
                        Bitmap bitmap = CubeUtil.getLutPathBitmap(lutPath);
                        if (bitmap != null) {
                            File pngFile = new File(filesDir, fileNameNoExt + ".png");
                            pngFile.createNewFile();
                            if (ImageUtil.saveBitmapFile(bitmap, pngFile.getAbsolutePath(), 100)) {
                                lutPath = pngFile.getAbsolutePath();
                            }
                        }
                    }

                    // onProgress(100) always comes before success, which covers a response with no
                    // Content-Length.
                    if (progressListener != null) {
                        progressListener.onProgress(100);
                        progressListener.onDownloadSuccess(lutPath);
                    }

                    Log.d("NetworkUtil", "cube download finish " + lutPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressListener != null) {
                        progressListener.onDownloadError();
                    }
                }
            }
        }).start();
    }


    /**
     * Sends device details, version info, several aux prefs and a URL-encoded report from
     * buildContent to LOG_HOST on a new thread; nothing is sent when canUpload refuses. A reply
     * with a non-empty key sets DefaultErrorActivity.uploadLogsLink to LOG_HOST plus "/?key=" and
     * the key.
     */
    public static void uploadLogs(final String content) {
        if (!canUpload()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("package", Globals.getAppContext().getPackageName());
                map.put("gcam_version", Globals.GcamVersion);
                map.put("version", Version.version);
                map.put("git_hash", Version.buildVersion);
                map.put("git_date", Version.buildDate);
                map.put("manufacturer", Build.MANUFACTURER);
                map.put("device", Build.DEVICE);
                map.put("model", Build.MODEL);
                map.put("brand", Build.BRAND);
                map.put("board", Build.BOARD);
                map.put("hardware", Build.HARDWARE);
                map.put("android_version", Build.VERSION.RELEASE);
                map.put("sdk",  String.valueOf(Build.VERSION.SDK_INT));

                map.put("device_interface", Pref.getAuxPrefStringValue("pref_device_key"));
                map.put("hdr_model", Pref.getAuxPrefStringValue("pref_model_key"));
                map.put("stream_config", Pref.getAuxPrefStringValue("pref_opmode_photo_key"));
                map.put("xml_filename", Pref.getStringValue("pref_config_filename_key"));


                map.put("content", NetworkUtil.encode(buildContent(content)));
                // On failure doPost's fallback has no key, so optString yields "" and the else
                // branch logs the failure.
                String result = doPost(LOG_HOST,map);
                try {
                    JSONObject json = new JSONObject(result);
                    String key = json.optString("key");
                    if (!key.isEmpty()) {
                        DefaultErrorActivity.uploadLogsLink = LOG_HOST + "/?key="+key;
                        Log.e("result=" + result + "," + "地址=" +DefaultErrorActivity.uploadLogsLink);
                    }else {
                        Log.e("result=" + result + "上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts content as the text field of a Telegram Bot API sendMessage call, under the same
     * throttle as uploadLogs; the response is ignored.
     */
    public static void uploadTg(final String content) {
        if (!canUpload()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("chat_id", "YOUR_CHAT_ID");
                map.put("text", content);
                doPost("https://api.telegram.org/botYOUR_BOT_TOKEN/sendMessage",map);
            }
        }).start();
    }

    /**
     * URL-encodes as UTF-8, so spaces become "+" and newlines "%0A"; the checked exception is
     * rethrown unchecked.
     */
    private static String encode(String url) {
        try {
            return URLEncoder.encode(url, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getCause());
        }
    }

    /**
     * Plain-text report: an APK INFO header with the same fields uploadLogs puts in its map, then
     * the cause after a CAUSE OF ERROR banner.
     */
    private static String buildContent(String cause){
        return "* * * * * * * * APK INFO * * * * * * * *\n"
                + "package: " + Globals.getAppContext().getPackageName() + "\n"
                + "gcam_version: " + Globals.GcamVersion + "\n"
                + "version: " + Version.version + "\n"
                + "git_hash: " + Version.buildVersion + "\n"
                + "git_date: " + Version.buildDate + "\n"

                + "manufacturer: " + Build.MANUFACTURER + "\n"
                + "device: " + Build.DEVICE + "\n"
                + "model: " + Build.MODEL + "\n"
                + "brand: " + Build.BRAND + "\n"
                + "board: " + Build.BOARD + "\n"
                + "hardware: " + Build.HARDWARE + "\n"
                + "android_version: " + Build.VERSION.RELEASE + "\n"
                + "sdk: " + Build.VERSION.SDK_INT + "\n"

                + "device_interface: " + Pref.getAuxPrefStringValue("pref_device_key") + "\n"
                + "hdr_model: " + Pref.getAuxPrefStringValue("pref_model_key") + "\n"
                + "stream_config: " + Pref.getAuxPrefStringValue("pref_opmode_photo_key") + "\n"
                + "xml_filename: " + Pref.getStringValue("pref_config_filename_key") + "\n"
                + "\n* * * * * * * * CAUSE OF ERROR * * * * * * * *\n"
                + cause;
    }

    /**
     * Turns the map into one flat JSON object string; an entry that JSONObject rejects is printed
     * and left out.
     */
    private static String getParams(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> p : map.entrySet()) {
            try {
                jsonObject.put(p.getKey(),p.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }


    /**
     * Calls listener.onSuccess first with the list cached under LUT_JSON, if there is one, and
     * then again with the server list, so it can fire twice. On a non-zero code the cache is kept,
     * and only when no cache exists does it fall back to the bundled lut_list raw resource.
     * Exceptions reach onFail on the worker thread.
     */
    public static void getLutList(final OnNetworkListener<List<LutListModel>> listener, boolean visToast) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String dbJson = SpUtils.getInstace(Globals.getAppContext()).getString("LUT_JSON", null);
                    if (dbJson != null) {
                        ResultModel<List<LutListModel>> resultModel = onLutResponse(dbJson);
                        mHandler.post(() -> {
                            if (listener != null) {
                                listener.onSuccess(resultModel);
                            }
                        });
                    }

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("os", "Android");
                    jsonObject.put("package", Globals.getAppContext().getPackageName());
                    jsonObject.put("gcam_version", Globals.GcamVersion);
                    jsonObject.put("version", Version.version);
                    jsonObject.put("manufacturer", Build.MANUFACTURER);
                    jsonObject.put("device", Build.DEVICE);
                    jsonObject.put("model", Build.MODEL);
                    jsonObject.put("brand", Build.BRAND);
                    jsonObject.put("board", Build.BOARD);
                    jsonObject.put("hardware", Build.HARDWARE);
                    jsonObject.put("android_version", Build.VERSION.RELEASE);
                    jsonObject.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
                    // uid is added only when AgcUid has been set to a non-empty value.
                    if (AgcUid != null && !AgcUid.isEmpty()) {
                        jsonObject.put("uid", AgcUid);
                    }

                    String enData = AesEncryption.encrypt(jsonObject.toString());
                    // AGCTOOLKIT_HOST ends in "?" by default, so the action and the encrypt flag
                    // form its query string; encrypt=AES_ENCRYPT goes with the body encrypted
                    // above.
                    String url = AGCTOOLKIT_HOST + "ct=lut&ac=lut_process_list&encrypt="+AES_ENCRYPT;
                    String result = NetworkUtil.doMapPost(url, enData);

                    ResultModel<List<LutListModel>> resultModel = onLutResponse(result);
                    if (resultModel.getCode() == 0) {
                        if (visToast) {
                            Toast.show("d", "Successfully");
                        }
                        mHandler.post(() -> {
                            if (listener != null) {
                                listener.onSuccess(resultModel);
                            }
                        });
                        // The raw response is cached, not the parsed model, so the next call
                        // parses it again through onLutResponse.
                        SpUtils.getInstace(Globals.getAppContext()).save("LUT_JSON", result);
                        return;
                    } else {
                        if (dbJson == null || dbJson.isEmpty()) {
                            String resStr = Res.openRawStr("lut_list");
                            if (resStr != null) {
                                ResultModel<List<LutListModel>> localModel = onLutResponse(resStr);
                                mHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onSuccess(localModel);
                                    }
                                });
                            }
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Uses a per-id cache under LUT_INFO_JSON_ plus the id. A parsable hit calls onDownloadSuccess
     * directly on the worker thread and skips the network, while a corrupt entry falls through to
     * the request. On code 0 the data object is cached and delivered through mHandler; other codes
     * or a JSONException give onDownloadError.
     */
    public static void getLUTInfo(String id, DownloadInfoListener<LutModel> downloadInfoListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = "LUT_INFO_JSON_" + id;
                String dbJson = SpUtils.getInstace(Globals.getAppContext()).getString(key, null);
                if (dbJson != null) {
                    try {
                        JSONObject dbJsonObject = new JSONObject(dbJson);
                        LutModel lutModel = new LutModel(dbJsonObject);
                        downloadInfoListener.onDownloadSuccess(lutModel);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("os", "Android");
                    jsonObject.put("package", Globals.getAppContext().getPackageName());
                    jsonObject.put("gcam_version", Globals.GcamVersion);
                    jsonObject.put("version", Version.version);
                    jsonObject.put("manufacturer", Build.MANUFACTURER);
                    jsonObject.put("device", Build.DEVICE);
                    jsonObject.put("model", Build.MODEL);
                    jsonObject.put("brand", Build.BRAND);
                    jsonObject.put("board", Build.BOARD);
                    jsonObject.put("hardware", Build.HARDWARE);
                    jsonObject.put("android_version", Build.VERSION.RELEASE);
                    jsonObject.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
                    jsonObject.put("lutid", id);

                    if (AgcUid != null && !AgcUid.isEmpty()) {
                        jsonObject.put("uid", AgcUid);
                    }

                    String jsonStr = jsonObject.toString();
                    String enData = AesEncryption.encrypt(jsonStr);
                    String url = AGCTOOLKIT_HOST + "ct=lut&ac=lut_info&encrypt="+AES_ENCRYPT;
                    String result = NetworkUtil.doMapPost(url, enData);

                    JSONObject jsonObjData = new JSONObject(result);
                    ResultModel<LutModel> resultModel = new ResultModel<>();
                    int code = jsonObjData.optInt("code");
                    resultModel.setCode(code);
                    resultModel.setMsg(jsonObjData.optString("msg"));
                    if (resultModel.getCode() == 0) {
                        JSONObject jsonObj = jsonObjData.optJSONObject("data");
                        // Cached before delivery, so a later call for the same id is answered
                        // without a request.
                        SpUtils.getInstace(Globals.getAppContext()).save(key, jsonObj.toString());
                        LutModel lutModel = new LutModel(jsonObj);
                        if (downloadInfoListener == null) return;
                       mHandler.post(() -> downloadInfoListener.onDownloadSuccess(lutModel));
                    } else {
                        if (downloadInfoListener == null) return;
                        mHandler.post(() -> downloadInfoListener.onDownloadError());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (downloadInfoListener != null) {
                        mHandler.post(() -> downloadInfoListener.onDownloadError());
                    }
                }
            }
        }).start();
    }



    /**
     * Optional user id that both LUT requests send as uid; empty means none.
     */
    public static String AgcUid = "";

    /**
     * Parses the server's code and msg, and only code 0 fills data, which is otherwise left unset.
     * Each category gets a LutListModel whose list starts with one shared LutModel made by
     * toAgcToolLink, followed by the category's entries.
     */
    private static ResultModel<List<LutListModel>> onLutResponse(String result) throws JSONException {
        JSONObject jsonObjData = new JSONObject(result);
        ResultModel<List<LutListModel>> resultModel = new ResultModel<>();
        int code = jsonObjData.optInt("code");
        resultModel.setCode(code);
        resultModel.setMsg(jsonObjData.optString("msg"));
        if (resultModel.getCode() == 0) {
            JSONArray jsonArr = jsonObjData.optJSONArray("data");
            List<LutListModel> list = new ArrayList<>();
            LutModel agcToolkitLutModel = new LutModel();
            agcToolkitLutModel.toAgcToolLink();
            for (int i = 0; i < jsonArr.length(); i++) {
                LutListModel modelList = new LutListModel();
                JSONObject jsonObjItem = jsonArr.getJSONObject(i);
                modelList.setName(jsonObjItem.optString("name"));
                modelList.setNameCn(jsonObjItem.optString("name_cn"));
                modelList.setId(jsonObjItem.optInt("id"));
                List<LutModel> lutModels = new ArrayList<>();
                modelList.setList(lutModels);
                JSONArray jsonArrItem = jsonObjItem.optJSONArray("list");
                lutModels.add(0, agcToolkitLutModel);
                for (int j = 0; j < jsonArrItem.length(); j++) {
                    JSONObject jsonObj = jsonArrItem.getJSONObject(j);
                    LutModel lutModel = new LutModel(jsonObj);
                    lutModels.add(lutModel);
                }

                // Without the pro toolkit installed, the list is padded with that same shared
                // model up to ten items: a category with 3 entries has 4 items and gains 6 more.
                // With it installed, the list stays at its entries plus one.
                while (!ContentProviderUtils.INSTALLED_AGC_TOOLKIT_PRO && lutModels.size() < 10) {
                    lutModels.add(agcToolkitLutModel);
                }

                list.add(modelList);
            }
            resultModel.setData(list);
        }
        return resultModel;
    }

    /**
     * Value of the encrypt query parameter sent with both LUT requests, whose bodies go through
     * AesEncryption.
     */
    public static final int AES_ENCRYPT = 1;
    /** * 获取字符串 curl 命令 * @param conn 连接 * @return curl命令 */
    public static String getCurlCommand(HttpURLConnection conn, String method) { StringBuilder commandBuilder = new StringBuilder();
        // 添加请求方法 
        commandBuilder.append("curl -X ").append(conn.getRequestMethod());
        // 添加请求头
        for (Map.Entry<String, List<String>> header : conn.getRequestProperties().entrySet()) {
            // Each header value gets its own -H option, so a repeated header appears several
            // times.
            for (String value : header.getValue()) {
                commandBuilder.append(" -H '").append(header.getKey()).append(": ").append(value).append("'");
            }
        }
        // 添加请求正文(如果有)
        if ("POST".equals(conn.getRequestMethod()) || "PUT".equals(conn.getRequestMethod())) {
            // The parameter named method holds the body text, which is added only for POST or PUT.
            commandBuilder.append(" --data '").append(method).append("'");
        } // 添加请求 URL 
        commandBuilder.append(" '").append(conn.getURL().toString()).append("'");
        return commandBuilder.toString();
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first, and adds a separator to
     * the base so that "/data/lut2/a" does not count as inside "/data/lut"; the folder itself
     * doesn't count as inside either.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Cuts at the last dot: "a.b.cube" gives "a.b", ".cube" gives "", and a name without a dot
     * gives null.
     */
    public static String removeFileExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int lastDotIndex = filename.lastIndexOf('.');
        if (lastDotIndex == -1) {
            return null;
        }
        return filename.substring(0, lastDotIndex);
    }

    /**
     * Returns the part after the last dot: "a.b.cube" gives "cube", "name." gives "", and a name
     * without a dot gives null.
     */
    public static String getFileExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int lastDotIndex = filename.lastIndexOf('.');
        if (lastDotIndex == -1) {
            return null;
        }
        return filename.substring(lastDotIndex + 1);
    }
}
