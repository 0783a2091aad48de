// Stand-in for the Agora voice SDK (native; not in the build): an engine that records its channel, role, mutes and mixing, and plays nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Set;

public class RtcEngine {
    /** Returned by joinChannel when the engine is already in a channel. */
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private final IRtcEngineEventHandler handler;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String channelName;
    private int uid;
    private long joinedAt;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean allRemoteMuted;
    private final Set<Integer> mutedRemotes = new HashSet<>();
    private String mixingFile;
    private boolean mixingPaused;
    private String recordingFile;
    /** The engine made last (the app makes one). */
    private static RtcEngine created;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Only a null context is rejected: appId is ignored and no native engine starts, while the
     * SDK's create declares a checked Exception for a failed start.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null) throw new IllegalArgumentException("context is null");
        created = new RtcEngine(handler);
        return created;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (this.channelName != null) return ERR_JOIN_CHANNEL_REJECTED;
        this.channelName = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (SystemClock.uptimeMillis() & 0x7fffffff);
        joinedAt = SystemClock.uptimeMillis();
        int joinedUid = uid;
        mainThread.post(() -> {
            if (handler != null) handler.onJoinChannelSuccess(channelName, joinedUid, 0);
        });
        return 0;
    }

    public int leaveChannel() {
        if (channelName == null) return 0;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.uptimeMillis() - joinedAt) / 1000);
        channelName = null;
        mixingFile = null;
        recordingFile = null;
        mainThread.post(() -> {
            if (handler != null) handler.onLeaveChannel(stats);
        });
        return 0;
    }

    /**
     * The profile is neither applied nor stored, while the SDK switches between communication and
     * live broadcasting by it.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) return -2;
        clientRole = role;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /** Nothing is heard here, so no volumes are reported. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    /**
     * The string is neither parsed nor checked, while the SDK applies it and can return an error
     * code for bad input.
     */
    public int setParameters(String parameters) {
        return 0;
    }

    public int enableDeepLearningDenoise(boolean enabled) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) mutedRemotes.add(uid);
        else mutedRemotes.remove(uid);
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -2 : 0;
    }

    /** The file is recorded as mixing until stopped; nothing plays, so it never finishes. */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null) return -2;
        mixingFile = filePath;
        mixingPaused = false;
        return 0;
    }

    public int pauseAudioMixing() {
        mixingPaused = mixingFile != null;
        return 0;
    }

    public int resumeAudioMixing() {
        mixingPaused = false;
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        mixingPaused = false;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        return 0;
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        return 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        // Only the path is kept and nothing is written to it, while the SDK records the channel's
        // audio into the file.
        recordingFile = filePath;
        return 0;
    }

    // the recorded state, for tests

    /** Others in the channel speak: the engine reports their volumes, as it does each indication interval. */
    public static void othersSpeak(int... uids) {
        RtcEngine engine = created;
        if (engine == null || engine.channelName == null || engine.handler == null) return;
        IRtcEngineEventHandler.AudioVolumeInfo[] speakers = new IRtcEngineEventHandler.AudioVolumeInfo[uids.length];
        for (int i = 0; i < uids.length; i++) {
            speakers[i] = new IRtcEngineEventHandler.AudioVolumeInfo();
            speakers[i].uid = uids[i];
            speakers[i].volume = 255;
        }
        engine.mainThread.post(() -> engine.handler.onAudioVolumeIndication(speakers, 255));
    }

    public String getChannelName() {
        return channelName;
    }

    public int getClientRole() {
        return clientRole;
    }

    public boolean isAllRemoteMuted() {
        return allRemoteMuted;
    }

    public boolean isRemoteMuted(int uid) {
        return allRemoteMuted || mutedRemotes.contains(uid);
    }

    public String getRecordingFile() {
        return recordingFile;
    }

    public String getAudioMixingFile() {
        return mixingPaused ? null : mixingFile;
    }
}
