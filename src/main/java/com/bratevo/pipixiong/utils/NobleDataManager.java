/*
 * Keeps noble right and config data keyed by id, together with the resource pack that goes with
 * them, persisted through AgreementStore. The singleton's constructor reloads the stored version,
 * rights and config. update then stores a new version and config from the server and starts a zip
 * download. The download writes noble.zip under the files directory, unpacks it into a folder
 * named after the version and then resolves the resource root inside that folder. The downloading
 * flag keeps a second download from starting while one is running.
 */
package com.bratevo.pipixiong.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevo.net.client.RxNet;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.bean.NobleResourceComponent;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class NobleDataManager {

    /**
     * Keys are ids written as decimal strings, so getRight(7) looks up "7".
     */
    private Map<String, NobleRight> rights;
    private Map<String, NobleConfig> configs;

    /**
     * 解压路径
     */
    private File nobleDir;

    /**
     * zip 包资源
     */
    private File zipFile;

    /**
     * Set when a download starts and cleared in doFinally, so update calls made during a download
     * do not start another one.
     */
    private boolean downloading = false;
    /**
     * 当前版本
     */
    private String currentVersion;

    /**
     * Holds the version from the latest update call in this process, unlike currentVersion, which
     * is read from storage. unzipResources returns false while this is empty.
     */
    private String version;

    private static NobleDataManager instance;


    /**
     * Lazily creates the single instance under a class lock, so the first call needs BasicConfig's
     * app context to be ready.
     */
    public static NobleDataManager getInstance() {
        if (instance == null) {
            synchronized (NobleDataManager.class) {
                if (instance == null) {
                    instance = new NobleDataManager();
                }
            }
        }
        return instance;
    }


    private NobleDataManager() {
        new File(BasicConfig.INSTANCE.getAppContext().getExternalCacheDir(), "http");
        nobleDir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir() + "/noble");
        if (!nobleDir.exists()) nobleDir.mkdirs();
        zipFile = new File(nobleDir.getAbsolutePath() + "/noble.zip");

        // Resolves an already unpacked pack for the stored version; if no version was stored or
        // its folder is missing, this does nothing.
        currentVersion = AgreementStore.getNobleVersion();
        locateResources(currentVersion, false);

        Gson gson = new Gson();
        // A null map here is tolerated, because getRight and getConfig then return null.
        rights = gson.fromJson(AgreementStore.getNobleRights(), new TypeToken<Map<String, NobleRight>>() {}.getType());
        configs = gson.fromJson(AgreementStore.getNobleConfig(), new TypeToken<Map<String, NobleConfig>>() {}.getType());
    }

    private Map<String, NobleRight> getRights() {
        return rights;
    }

    private Map<String, NobleConfig> getConfigs() {
        return configs;
    }

    public NobleRight getRight(int id) {
        Map<String, NobleRight> map = getRights();
        if (map == null) return null;
        return map.get(String.valueOf(id));
    }

    public NobleConfig getConfig(int id) {
        Map<String, NobleConfig> map = getConfigs();
        if (map == null) return null;
        return map.get(String.valueOf(id));
    }

    public void saveRights(List<NobleRight> noble) {
        // A null or empty list changes nothing and writes nothing.
        if (CollectionUtils.isEmpty(noble)) return;
        if (rights == null) {
            rights = new HashMap<>(noble.size());
        }
        for (NobleRight right : noble) {
            // Merges by id: an incoming right replaces the stored one with the same id and other
            // ids are kept. The whole map is then written back as JSON.
            rights.put(String.valueOf(right.getId()), right);
        }
        AgreementStore.saveNobleRights(new Gson().toJson(rights));
    }

    public void update(NobleResourceComponent component) {
        // A zero version is ignored, so version keeps any value set by an earlier update in this
        // process.
        if (component != null && component.getVersion() != 0) {
            version = String.valueOf(component.getVersion());
            AgreementStore.saveNobleVersion(version);
        }
        if (component != null && !TextUtils.isEmpty(component.getResourceConfig())) {
            Gson gson = new Gson();
            // Replaces the whole config map instead of merging, and stores the raw JSON exactly as
            // received.
            configs = gson.fromJson(component.getResourceConfig(), new TypeToken<Map<String, NobleConfig>>() {}.getType());
            AgreementStore.saveNobleConfig(component.getResourceConfig());
        }
        // The download starts even when this update carried no version; unzipping then succeeds
        // only if an earlier update in this process set one.
        if (component != null && !TextUtils.isEmpty(component.getZipUrl())) {
            downloadZip(component.getZipUrl());
        }
    }

    private void downloadZip(String zipUrl) {
        if (TextUtils.isEmpty(zipUrl)) return;
        // A second request made while one is running is dropped, not queued.
        if (downloading) return;
        downloading = true;

        RxNet
                .create(NobleApi.class)
                .getZip(zipUrl)
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        downloading = false;
                    }
                })
                .flatMap(new Function<ResponseBody, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(ResponseBody responseBodys) throws Exception {
                        InputStream is = responseBodys.byteStream();
                        if (is == null) {
                            return Single.error(new Exception("下载贵族资源失败"));
                        }
                        // Any previous zip is removed so that the copy below starts from an empty
                        // file.
                        if (zipFile.exists()) {
                            zipFile.delete();
                        } else {
                            if (!zipFile.getParentFile().exists()) zipFile.getParentFile().mkdirs();
                        }
                        try {
                            OutputStream os = new FileOutputStream(zipFile);
                            try {
                                // Copies the body in 1 KB chunks; the finally blocks close both
                                // streams even if the copy throws.
                                int len = 0;
                                int bufferSize = 1024;
                                byte[] buffer = new byte[bufferSize];
                                while ((len = is.read(buffer, 0, bufferSize)) != -1) {
                                    os.write(buffer, 0, len);
                                }
                                os.flush();
                            } finally {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                        // Unpacking runs on the same io thread right after the copy, and its
                        // result becomes the value of the Single.
                        boolean state = unzipResources();
                        return Single.just(state);
                    }})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                        }
                    }
                });
    }

    /**
     * Needs both the zip file and a version. Entries are written under nobleDir/<version>/, after
     * which locateResources runs for the new version. Returns false when the zip is missing, the
     * version is empty, or any exception occurs during extraction.
     */
    private boolean unzipResources() {
        if (!zipFile.exists() || TextUtils.isEmpty(version)) return false;

        final String TAG = "NobleDataManager";

        long start = System.currentTimeMillis();

        // 解压
        ZipInputStream zipInput = null;
        BufferedOutputStream bufferOutput = null;
        try {
            zipInput = new ZipInputStream(new FileInputStream(zipFile));
            BufferedInputStream bufferedInput = new BufferedInputStream(zipInput);

            ZipEntry entry = null;
            // Every entry path is resolved against this version folder.
            String dir = nobleDir.getAbsolutePath() + "/" + version;
            File baseDir = new File(dir);
            while ((entry = zipInput.getNextEntry()) != null) {
                Log.e(TAG, "entry.getName(): " + entry.getName() + " isDir: " + entry.isDirectory());
                if (entry.isDirectory()) {
                    File dirFile = new File(dir, entry.getName());
                    // Entries whose path would resolve outside the version folder, such as "../x",
                    // are skipped; see isInsideDir.
                    if (!isInsideDir(baseDir, dirFile)) {
                        Log.e(TAG, "skip entry outside target dir: " + entry.getName());
                        continue;
                    }
                    // A plain file with the directory's name is replaced by a directory. Otherwise
                    // directories are not made here but when a file under them is written.
                    if (dirFile.exists() && dirFile.isFile()) {
                        if (dirFile.delete()) {
                            dirFile.mkdirs();
                        }
                    }
                    continue;
                }

                File file = new File(dir, entry.getName());
                if (!isInsideDir(baseDir, file)) {
                    Log.e(TAG, "skip entry outside target dir: " + entry.getName());
                    continue;
                }
                if (!file.exists()) {
                    new File(file.getParent()).mkdirs();
                } else {
                    if (file.exists() && file.isFile()) {
                        // A non-empty file already on disk is kept and its entry skipped, so
                        // unpacking into the same version folder twice does not rewrite the
                        // existing files.
                        if (file.length() > 0) continue;
                    }
                }
                FileOutputStream output = new FileOutputStream(file);
                bufferOutput = new BufferedOutputStream(output);
                int read;
                // Reads through the buffered wrapper one byte at a time until the zip stream
                // reports the end of the current entry.
                while ((read = bufferedInput.read()) != -1) {
                    bufferOutput.write(read);
                }
                bufferOutput.close();
                // Cleared after closing so that the finally block does not close it a second time.
                bufferOutput = null;
                output.close();
            }
            bufferedInput.close();
            zipInput.close();
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return false;
        } finally {
            // On the exception path these close whatever is still open; on success bufferOutput is
            // already null and zipInput was closed above.
            closeQuietly(bufferOutput);
            closeQuietly(zipInput);
        }

        Log.e(TAG, "total time: " + (System.currentTimeMillis() - start));

        locateResources(version, true);

        return true;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. With base /files/noble/5,
     * an entry "../x" becomes /files/noble/x and fails. Appending the separator also keeps a
     * sibling such as /files/noble/50 from matching /files/noble/5.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Chooses the pack's root folder inside nobleDir/<version>. A lone non-empty subfolder is used
     * as the root, several entries make the version folder itself the root, and otherwise the root
     * falls back to a resources subfolder.
     */
    private void locateResources(String version, boolean updated) {
        if (TextUtils.isEmpty(version)) return;
        if (nobleDir == null) return;

        File dir = new File(nobleDir.getAbsolutePath() + "/" + version);
        if (!dir.exists()) return;

        File[] files = dir.listFiles();
        File resources = null;
        // For example, a zip whose entries all sit under one top folder ends up with that folder
        // as the root. A single plain file or an empty subfolder falls through to the default.
        if (files.length == 1 && files[0].isDirectory() && files[0].list().length > 0) {
            resources = files[0];
            Log.e("NobleDataManager", "files[0]: " + files[0].getAbsolutePath());
        } else if (files.length > 1) {
            resources = dir;
            Log.e("NobleDataManager", "tmp: " + dir.getAbsolutePath());
        }

        if (resources == null) {
            resources = new File(nobleDir.getAbsolutePath() + "/" + version + "/resources");
            Log.e("NobleDataManager", "default: " + resources.getAbsolutePath());
        }

        if (updated) {
            resources.getAbsolutePath();
        } else {
            resources.getAbsolutePath();
        }
    }

    private interface NobleApi {

        /**
         * A Retrofit GET to the full URL passed in, sending the header need_update_url:false with
         * the request.
         */
        @retrofit2.http.Headers("need_update_url:false")
        @retrofit2.http.GET
        Single<ResponseBody> getZip(@retrofit2.http.Url String url);
    }

}
