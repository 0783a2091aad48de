/*
 * Loads, stores and sends chat-room face animations: two face lists are kept, one decrypted from
 * the stored JSON in init() and one received online, and lookups prefer the online list when it
 * has faces. When the shared face.zip is missing or its MD5 differs from the online list, the zip
 * is downloaded on an IO thread, renamed into place, extracted into a directory named by the list
 * version, and every FaceInfo is pointed at the picture directory before FaceIsReadyEvent is
 * posted. Sending builds a FaceAttachment with random result indexes and sends it through
 * RoomChatManager. Sent and received face messages set isShowingFace for the current user's
 * results, and a timer clears it three seconds later while posting a local tip. init() must run
 * before the file-based methods because it sets facesRootDir and facesZipPath.
 */
package com.bratevo.pipixiong.bean.room.face;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.RequestError;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.bean.ProgressInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.event.room.FaceIsReadyEvent;
import com.bratevo.pipixiong.event.room.ReceiveFaceEvent;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.loader.InitModelImpl;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.FaceAttachment;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.crypto.DesCipher;
import com.bratevo.utils.crypto.Md5Utils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Only reached through get(); all state lives in the single instance, and the download callbacks
 * switch back to the main thread before they touch it.
 */
public class DynamicFaceModel extends BaseModel implements IDynamicFaceModel{

    /**
     * Volatile so that the double-checked locking in get() never hands out a partly built
     * instance.
     */
    private static volatile IDynamicFaceModel instance = null;
    /**
     * Set to <filesDir>/faces in init(); each list version is extracted into a subdirectory named
     * by its version number, for example <filesDir>/faces/5.
     */
    private File facesRootDir;
    /**
     * One zip path shared by every version, so a new download replaces the old packet;
     * hasFacesZipPacket rebuilds the same path from facesRootDir instead of reading this field.
     */
    private File facesZipPath;
    /**
     * Null until onReceiveOnlineFaceJson parses a list, and reset to null when a later parse
     * fails.
     */
    private FaceListInfo onlineFacesList;
    /**
     * Parsed once in init() from the stored JSON; it is the fallback whenever the online list has
     * no faces.
     */
    private FaceListInfo offlineFaceList;
    /**
     * Keeps a second download from starting; the download observer clears it in both onError and
     * onComplete.
     */
    private boolean isRequestingZip;
    /**
     * True while one of the current user's face results is playing; set in parseAttachment and
     * cleared by the three-second timers.
     */
    private boolean isShowingFace;

    private DynamicFaceModel(){}

    /**
     * The MD5 of the zip is only computed when the list has faces, because hashing the file is the
     * costly part.
     */
    private boolean checkFaceCanUseOrNot(FaceListInfo faceListInfo) {
        boolean valid = checkFaceListInfoValid(faceListInfo);
        boolean packet = false;
        if (valid) {
            packet = hasFacesZipPacket(faceListInfo.getZipMd5());
        }
        return valid && packet;
    }

    /**
     * A null list, a null face list and an empty face list all count as invalid.
     */
    private boolean checkFaceListInfoValid(FaceListInfo faceListInfo) {
        return faceListInfo != null && faceListInfo.getFaces() != null && faceListInfo.getFaces().size() > 0;
    }

    /**
     * Draws count indexes in the inclusive range [start, end]. With repeat 0, count must not
     * exceed end - start + 1, because the loop only stops once it has collected count distinct
     * values. Since nextInt needs a positive bound, end must be at least start.
     */
    public static List<Integer> generateRandomNumber(int count, FaceInfo faceInfo) {
        int minNum = faceInfo.getResultIndexStart();
        int maxNum = faceInfo.getResultIndexEnd();

        List<Integer> numberList = new ArrayList<>();
        Random random = new Random();
        while (numberList.size() < count) {
            // nextInt(n) yields 0..n-1, and adding minNum shifts that into range; for example,
            // start 1 and end 6 give nextInt(6) + 1, which is 1..6.
            int num = random.nextInt(maxNum - minNum + 1) + minNum;
            // repeat == 0: every index may appear only once
            if(faceInfo.getRepeat() == 0){
                if (!numberList.contains(num)) {
                    numberList.add(num);
                }
            }else {
                // Any other repeat value allows duplicates, so every draw is kept and the list
                // ends with exactly count entries.
                numberList.add(num);
            }


        }

        return numberList;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static IDynamicFaceModel get() {
        if (instance == null) {
            synchronized (DynamicFaceModel.class) {
                if (instance == null) {
                    instance = new DynamicFaceModel();
                }
            }
        }

        return instance;
    }

    /**
     * The comparison ignores case, so upper- and lower-case hex digests both match. Any exception
     * thrown while hashing is printed and the result stays false, so an unreadable zip counts as
     * absent.
     */
    private boolean hasFacesZipPacket(String checkMd5) {
        File zipFile = new File(facesRootDir.getAbsolutePath() + "/face.zip");
        boolean result = false;
        try {
            long ms = System.currentTimeMillis();
            String fileMd5 = Md5Utils.md5OfFile(zipFile);
            Logger.d("zip", fileMd5 + " time: " + (System.currentTimeMillis() - ms));
            result = checkMd5.equalsIgnoreCase(fileMd5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("has zip packet", result + "");
        return result;
    }

    @SuppressLint("CheckResult")
    private void onSendRoomMessageSuccess(ChatRoomMessage imMessage) {
        if (imMessage.getMsgType() != MsgTypeEnum.custom) {
            return;
        }

        CustomAttachment attachment = (CustomAttachment) imMessage.getAttachment();
        parseAttachment(attachment);

        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
            FaceAttachment faceAttachment = (FaceAttachment) attachment;
            // Only the first receiver decides whether the timer and the local tip are scheduled.
            FaceReceiveInfo faceReceiveInfo = faceAttachment.getFaceReceiveInfos().get(0);
            if (findFaceInfoById(faceReceiveInfo.getFaceId()) == null
                    || faceReceiveInfo.getResultIndexes() == null
                    || faceReceiveInfo.getResultIndexes().size() <= 0) {

                return;
            }

            // the face animation is considered finished after 3 seconds
            Single.just(imMessage).delay(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((chatRoomMessage, e) -> {

                        // The flag is cleared before the error check, so it also resets when the
                        // delayed Single fails.
                        isShowingFace = false;

                        if (e != null) {
                            return;
                        }

                        // The tip is posted only after the delay, so it follows the animation
                        // instead of appearing at send time.
                        RoomChatManager.getInstance().sendLocalTip(imMessage);
                    });
        }
    }

    /**
     * Posts ReceiveFaceEvent for any face attachment that has receivers. It then sets
     * isShowingFace when a receiver is the current user, the face exists locally and results are
     * present. It never clears the flag; only the timers do that.
     */
    private void parseAttachment(CustomAttachment attachment) {
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
            FaceAttachment faceAttachment = (FaceAttachment) attachment;
            List<FaceReceiveInfo> faceReceiveInfos = faceAttachment.getFaceReceiveInfos();

            if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
                return;
            }

            Logger.d("face receive infos results: " + faceReceiveInfos);

            // Posted before the local checks, so listeners also see faces that are absent from
            // both lists.
            EventBus.getDefault().post(new ReceiveFaceEvent(faceReceiveInfos));

            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo faceReceiveInfo = faceReceiveInfos.get(i);
                if (findFaceInfoById(faceReceiveInfo.getFaceId()) != null) {
                    if (AuthModel.get().getUid() == faceReceiveInfo.getUid()) {
                        if (faceReceiveInfo.getResultIndexes() != null
                                && faceReceiveInfo.getResultIndexes().size() > 0) {
                            isShowingFace = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the picture directory for a version and stores it in every face. For example, with
     * version 5, if <root>/5 holds only a non-empty directory "face", that directory is used; two
     * or more entries select <root>/5 itself; anything else falls back to <root>/5/face. If the
     * version directory is missing, the method returns and the faces keep their previous
     * directory.
     */
    private void setPicRootDirectoryIntoFaceInfo(FaceListInfo faceListInfo) {
        if (faceListInfo == null || facesRootDir == null) return;
        File versionDir = new File(facesRootDir.getAbsolutePath() + "/" + faceListInfo.getVersion());
        if (!versionDir.exists()) return;

        File picRootDir = null;

        File[] files = versionDir.listFiles();
        int versionDirFileCount = files.length;
        // a single non-empty sub directory holds the pictures, otherwise the version directory itself
        if (versionDirFileCount == 1 && files[0].isDirectory() && files[0].list().length > 0) {
            picRootDir = files[0];
            Logger.d("files[0]: " + files[0].getAbsolutePath());
        }else if (files.length > 1){
            picRootDir = versionDir;
            Logger.d("tmp: " + versionDir.getAbsolutePath());
        }

        if (picRootDir == null) {
            File defaultDir = new File(facesRootDir.getAbsolutePath() + "/" + faceListInfo.getVersion() + "/face");
            picRootDir = defaultDir;
            Logger.d("default: " + defaultDir.getAbsolutePath());
        }

        // Every face in the list gets the same directory.
        for (int i = 0; i < faceListInfo.getFaces().size(); i++) {
            faceListInfo.getFaces().get(i).setPicturesRootDirectory(picRootDir.getAbsolutePath());
        }
    }

    /**
     * Extracts face.zip into <root>/<version>, but only when the zip exists and its MD5 equals the
     * list's zipMd5. Otherwise it returns early, and neither the directory update nor
     * FaceIsReadyEvent happens.
     */
    private void unzipFaceZipFile(FaceListInfo faceListInfo) {
        try {
            if (!facesZipPath.exists()) return;
            if (faceListInfo == null) return;
            String zipMd5 = Md5Utils.md5OfFile(facesZipPath);
            if (!faceListInfo.getZipMd5().equalsIgnoreCase(zipMd5)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        long ms = System.currentTimeMillis();

        // Declared outside the try so the finally block can close whichever streams are still open
        // after an exception.
        ZipInputStream zipInputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(facesZipPath));
            // Wraps the zip stream, so each read returns only the current entry's bytes and yields
            // -1 at the entry's end; getNextEntry then moves on to the next one.
            BufferedInputStream inputStream = new BufferedInputStream(zipInputStream);
            ZipEntry entry;
            File saveFile;
            String rootDir = facesRootDir.getAbsolutePath() + "/" + faceListInfo.getVersion();
            while ((entry = zipInputStream.getNextEntry()) != null) {
                Logger.d("hehe", "entry.getName(): " + entry.getName() + " isDir: " + entry.isDirectory());
                if (entry.isDirectory()) {
                    File file = new File(rootDir, entry.getName());
                    // Compares canonical paths and skips any entry, such as "../x", that would
                    // resolve outside the version directory.
                    if (!isInsideDirectory(new File(rootDir), file)) {
                        continue;
                    }

                    // A directory entry only replaces a regular file of the same name; missing
                    // directories are created later, when a file entry calls mkdirs on its parent.
                    if(file.exists() && file.isFile() && file.delete()) {
                        file.mkdirs();
                    }
                }else {
                    saveFile = new File(rootDir, entry.getName());
                    if (!isInsideDirectory(new File(rootDir), saveFile)) {
                        continue;
                    }
                    if (!saveFile.exists()) {
                        new File(saveFile.getParent()).mkdirs();
                    }else {
                        if(saveFile.exists() && saveFile.isFile()){
                            long length = saveFile.length();
                            // Existing non-empty files are kept, so a repeated extraction into a
                            // partly filled directory only writes missing or empty files.
                            if(length > 0) continue;
                        }
                    }

                    // Each file gets its own streams, which are closed after the copy;
                    // outputStream keeps the last one so the finally block can close it if the
                    // copy throws.
                    FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                    outputStream = new BufferedOutputStream(fileOutputStream);
                    int len;
                    while ((len = inputStream.read()) != -1) {
                        outputStream.write(len);
                    }
                    outputStream.close();
                    fileOutputStream.close();
                }
            }

            inputStream.close();
            zipInputStream.close();
        } catch (Exception e) {
            // An extraction error is only logged, and the method still goes on to set the
            // directories and post the ready event.
            Logger.d("hehe", "", e);
        } finally {
            closeQuietly(outputStream);
            closeQuietly(zipInputStream);
        }

        Logger.d("hehe", "total time: " + (System.currentTimeMillis() - ms));

        setPicRootDirectoryIntoFaceInfo(faceListInfo);
        EventBus.getDefault().post(new FaceIsReadyEvent());
    }

    /**
     * The trailing separator stops a sibling such as /faces/50 from passing as inside /faces/5.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Null is ignored, and a failure to close is printed instead of thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean usable() {
        // getContext() is the application context, which ActivityWindowUtils.isActivityAlive
        // always rejects (it is no Activity); the context only has to be there.
        return getContext() != null;
    }

    @Override
    public boolean canUseNobleFaceOrNot(FaceInfo faceInfo) {
        // Non-noble faces are allowed for everyone. A noble face needs a logged-in uid, a cached
        // user with noble data, and a level of at least nobleId; for example, level 3 against
        // nobleId 4 gives false.
        if (!faceInfo.isNobleFace()) return true;

        long uid = AuthModel.get().getUid();
        UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(uid);

        return uid != 0 && userInfo != null && userInfo.getNobleUsers() != null && userInfo.getNobleUsers().getLevel() >= faceInfo.getNobleId();
    }

    @Override
    public FaceInfo findFaceInfoById(int faceId) {
        FaceListInfo faceListInfo;
        if (checkFaceListInfoValid(onlineFacesList)) {
            faceListInfo = onlineFacesList;
        }else if(checkFaceListInfoValid(offlineFaceList)){
            faceListInfo = offlineFaceList;
        }else {
            faceListInfo = null;
        }

        if(faceListInfo == null) {
            return null;
        }

        FaceInfo faceInfo = null;
        List<FaceInfo> faces = faceListInfo.getFaces();
        int size = faces.size();

        for (int i = 0; i < size; i++) {
            if (faces.get(i).getId() == faceId) {
                faceInfo = faces.get(i);
                break;
            }
        }

        return faceInfo;
    }

    @Override
    public List<FaceInfo> getFaceInfos() {
        if (checkFaceCanUseOrNot(onlineFacesList)) {
            File versionDir = new File(facesRootDir.getAbsolutePath() + "/" + onlineFacesList.getVersion());
            if(versionDir.exists()) {
                String[] list = versionDir.list();
                // A non-empty directory counts as extracted; its contents are not checked.
                if (list.length > 0) {
                    setPicRootDirectoryIntoFaceInfo(onlineFacesList);
                }else {
                    unzipFaceZipFile(onlineFacesList);
                }
            }else {
                unzipFaceZipFile(onlineFacesList);
            }
            return onlineFacesList.getFaces();
        }else {
            getOnlineFaceJsonOrZip();

            if (checkFaceCanUseOrNot(offlineFaceList)) {
                return offlineFaceList.getFaces();
            }

            return null;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getOnlineFaceJsonOrZip() {
        if (onlineFacesList == null) {
            InitModelImpl.get().fetchInitInfo().subscribe(initInfo -> {
                onReceiveOnlineFaceJson(initInfo.getFaceJson().getJson());
            });
        }else {
            if (!hasFacesZipPacket(onlineFacesList.getZipMd5())) {
                getOnlineFaceZipFile();
            }
        }
    }

    @Override
    public void getOnlineFaceZipFile() {
        if (isRequestingZip) return;
        isRequestingZip = true;

        Logger.d("getOnlineFaceZipFile", "start getting zip file");
        if(facesZipPath.exists()) {
            facesZipPath.delete();
        }else {
            File parentFile = facesZipPath.getParentFile();
            if(!parentFile.exists()){
                parentFile.mkdirs();
            }
        }

        String url = onlineFacesList.getZipUrl();
        // The Retrofit call is made inside create, so both the request and the file writing run on
        // the IO scheduler that is chosen below.
        Observable.<ProgressInfo>create(emitter -> {
            RxNet.create(Api.class).downloadFaceResource(url).subscribe(new SingleObserver<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(ResponseBody responseBody) {

                    OutputStream outputStream = null;
                    InputStream inputStream = null;

                    // download into a ".tmp" file and rename it once complete
                    String path = facesZipPath.getAbsolutePath();
                    path += ".tmp";
                    File zipFile = new File(path);
                    try {

                        if(!zipFile.exists()){
                            boolean newFile = zipFile.createNewFile();
                            if(!newFile) {
                                emitter.onError(new RequestError("can not create file !"));
                                return;
                            }
                        }

                        outputStream = new BufferedOutputStream(new FileOutputStream(zipFile));

                        inputStream = responseBody.byteStream();
                        if (inputStream == null) {
                            emitter.onError(new RequestError());
                            return;
                        }

                        byte[] buff = new byte[1024];
                        int len;
                        // OkHttp reports -1 when the length is unknown, and the progress totals
                        // then carry -1.
                        long total = responseBody.contentLength();
                        long sum = 0;

                        while ((len = inputStream.read(buff)) != -1) {
                            outputStream.write(buff, 0, len);
                            sum += len;

                            emitter.onNext(new ProgressInfo(sum, total));
                        }
                        outputStream.flush();

                        Logger.d("File download completed");

                        // Removing the four characters of ".tmp" gives back the face.zip path.
                        zipFile.renameTo(new File(path.substring(0, path.length() - 4)));

                        Logger.d("File rename completed");

                        // A final progress value of total/total marks completion even when the
                        // summed bytes were reported against -1.
                        emitter.onNext(new ProgressInfo(total, total));
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            Logger.d("entity to bytes consumingContent error");
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    emitter.onError(e);
                }

            });
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProgressInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProgressInfo t) {
                Logger.d("zip " + t.getProgress());
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("zip error");
                // The flag is reset so that a later call can try again.
                isRequestingZip = false;
            }

            @Override
            public void onComplete() {
                Logger.d("zip response dir: " + facesRootDir.getAbsolutePath());
                // Runs on the main thread, so extraction and the ready event happen there.
                unzipFaceZipFile(onlineFacesList);

                isRequestingZip = false;
            }
        });
    }

    @Override
    public FaceInfo getPlayTogetherFace() {
        if(!checkFaceCanUseOrNot(onlineFacesList)) {
            getOnlineFaceJsonOrZip();
        }
        return findFaceInfoById(17);
    }

    @Override
    public void init() {
        String faceJson = AgreementStore.getFaceJson();
        try {
            offlineFaceList = new Gson().fromJson(DesCipher.decrypt(faceJson), FaceListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        facesRootDir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir() + "/faces");
        facesZipPath = new File(facesRootDir.getAbsolutePath() + "/face.zip");
        if(!facesRootDir.exists()){
            facesRootDir.mkdirs();
        }


        // Points the offline faces at their version directory if it was already extracted in an
        // earlier run.
        setPicRootDirectoryIntoFaceInfo(offlineFaceList);
    }

    @Override
    public boolean isShowingFace() {
        return isShowingFace;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages == null || messages.size() <= 0) return;

        for (ChatRoomMessage msg : messages) {
            if (msg.getMsgType() != MsgTypeEnum.custom) {
                continue;
            }

            CustomAttachment attachment = (CustomAttachment) msg.getAttachment();
            parseAttachment(attachment);

            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                FaceAttachment faceAttachment = (FaceAttachment) attachment;
                List<FaceReceiveInfo> faceReceiveInfos = faceAttachment.getFaceReceiveInfos();
                if (CollectionUtils.isEmpty(faceReceiveInfos)) {
                    continue;
                }

                FaceReceiveInfo faceReceiveInfo = faceReceiveInfos.get(0);
                if (findFaceInfoById(faceReceiveInfo.getFaceId()) == null
                        || faceReceiveInfo.getResultIndexes() == null
                        || faceReceiveInfo.getResultIndexes().size() <= 0) {

                    continue;
                }

                Single.just(msg).delay(3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((chatRoomMessage, e) -> {

                            isShowingFace = false;

                            if (e != null) {
                                return;
                            }

                            RoomChatManager.getInstance().sendLocalTip(msg);
                        });
            }
        }
    }

    @Override
    public void onReceiveOnlineFaceJson(String json) {
        if(StringUtil.isEmpty(json)) return;
        if(!facesRootDir.exists()) facesRootDir.mkdirs();

        FaceListInfo online = null;
        try {
            online = new Gson().fromJson(DesCipher.decrypt(json), FaceListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned before the null check, so a failed parse also clears the previous online list.
        this.onlineFacesList = online;
        // Stored still encrypted; init() decrypts it on the next start.
        AgreementStore.saveFaceJson(json);
        if (onlineFacesList == null) return;

        boolean isOfflineJsonValid = offlineFaceList != null && offlineFaceList.getVersion() < onlineFacesList.getVersion();
        if (!isOfflineJsonValid && hasFacesZipPacket(onlineFacesList.getZipMd5())) {
            File versionDir = new File(facesRootDir.getAbsolutePath() + "/" + onlineFacesList.getVersion());
            if(versionDir.exists()) {
                String[] list = versionDir.list();
                if (list.length > 0) {
                    setPicRootDirectoryIntoFaceInfo(onlineFacesList);
                }else {
                    unzipFaceZipFile(onlineFacesList);
                }
            }else {
                unzipFaceZipFile(onlineFacesList);
            }
        }else {
            getOnlineFaceZipFile();
        }
    }

    @Override
    public void sendAllFace(FaceInfo faceInfo) {
        if (!usable()) return;
        if (!canUseNobleFaceOrNot(faceInfo)) return;

        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(roomInfo.getUid());
        if (userInfo == null) return;

        // keyAt and get walk the SparseArray in ascending key order, so the receivers follow seat
        // order.
        SparseArray<RoomQueueInfo> micMemberInfos = RoomDataManager.getInstance().micQueue;

        List<FaceReceiveInfo> faceReceiveInfos = new ArrayList<>();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            int key = micMemberInfos.keyAt(i);
            RoomQueueInfo roomQueueInfo = micMemberInfos.get(key);
            ChatRoomMember member = roomQueueInfo.mChatRoomMember;
            if(member == null || TextUtils.isEmpty(member.getNick()) || TextUtils.isEmpty(member.getAccount())) {
                continue;
            }
            FaceReceiveInfo info = new FaceReceiveInfo();
            info.setFaceId(faceInfo.getId());
            info.setNick(member.getNick());
            info.setUid(Long.valueOf(member.getAccount()));
            // Always one index per receiver, whatever resultCount is.
            info.setResultIndexes(generateRandomNumber(1, faceInfo));
            faceReceiveInfos.add(info);
        }

        FaceAttachment attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_FACE_SEND);

        attachment.setUid(userInfo.getUid());
        attachment.setFaceReceiveInfos(faceReceiveInfos);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);

        // Send errors are ignored; only a returned message is parsed locally.
        RoomChatManager.getInstance().sendMessageRx(message, false).subscribe((chatRoomMessage, throwable) -> {
            if (chatRoomMessage != null) {
                onSendRoomMessageSuccess(chatRoomMessage);
            }
        });
    }

    @Override
    public void sendFace(FaceInfo faceInfo) {
        if (!usable()) return;
        if (!canUseNobleFaceOrNot(faceInfo)) return;

        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        UserInfo loginUser = UserRepositoryImpl.get().getCurrentUser();

        List<FaceReceiveInfo> faceReceiveInfos = new ArrayList<>();

        FaceReceiveInfo info = new FaceReceiveInfo();
        info.setNick(loginUser.getNick());
        info.setFaceId(faceInfo.getId());
        info.setUid(loginUser.getUid());
        if(faceInfo.getResultCount() > 0) {
            info.setResultIndexes(generateRandomNumber(faceInfo.getResultCount(), faceInfo));
        }
        faceReceiveInfos.add(info);

        FaceAttachment attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_FACE_SEND);
        attachment.setUid(loginUser.getUid());
        attachment.setFaceReceiveInfos(faceReceiveInfos);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);

        RoomChatManager.getInstance().sendMessageRx(message, false).subscribe((chatRoomMessage, throwable) -> {
            if (chatRoomMessage != null) {
                onSendRoomMessageSuccess(chatRoomMessage);
            }
        });
    }
    private interface Api {
        @GET
        @Headers({"_NO_PARAMS_HEADER_:1", "need_update_url:false"})
        @Streaming
        Single<ResponseBody> downloadFaceResource(@Url String url);
    }
}
