/*
 * Wraps one shared RtcEngine voice session for the current room: joinRoom reads the room from
 * RoomDataManager, joins, and picks the broadcaster or audience role, while the other public
 * methods control mute, roles, recording volume and audio mixing on whatever engine exists. Engine
 * callbacks arrive in EngineEventHandler, which either publishes RoomEvents on RoomChatManager's
 * processor directly or forwards them as Message codes to EngineMessageHandler. That handler runs
 * the first-join work and turns volume reports into a list of speaking mic positions. The engine
 * is created on the first join and dropped by leaveChannel or release, so the engine-control
 * methods do nothing or return -1 until a join has happened.
 */
package com.bratevo.pipixiong.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.utils.config.BasicConfig;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.processors.PublishProcessor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 音视频管理器
 */
public final class VoiceRoomManager {

	/**
	 * Null until initEngineAndJoin creates it; leaveChannel and release set it back to null, so
	 * the next join builds a fresh engine and event handler.
	 */
	private RtcEngine engine;
	private EngineEventHandler eventHandler;
	/**
	 * Holds the local uid as text, not the channel; case 1 of the message handler parses it to
	 * resolve the uid 0 that volume reports use for the local speaker.
	 */
	private String channelId;
	// ------------------- interactive states -------------------

	public boolean isHost;
	/**
	 * While true, setClientRole always sends the audience role to the engine; setBroadcaster sets
	 * it, and prepareAndJoin and release clear it.
	 */
	public boolean isBroadcaster;
	/**
	 * Mirrors the last mute-all value the engine accepted; joinAndApplyMute and joinWithRecording
	 * apply it again after joining.
	 */
	public boolean muted;
	/**
	 * Read on the first join success to start an .aac recording; set by joinWithRecording, cleared
	 * by release.
	 */
	private boolean recordingEnabled;
	/**
	 * Lets RoomChatManager.onEnterRoom run once per session; leaveChannel keeps it, release clears
	 * it.
	 */
	private boolean joinedOnce;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that first calls getInstance; engine callbacks are posted here to be processed on that
	 * thread.
	 */
	private Handler handler = new EngineMessageHandler(this);
	//存储已经在说话的人的位置列表
	private List<Integer> speakerUids = new ArrayList<Integer>();

	// ------------- end of interactive states ------------------

	private VoiceRoomManager() {

	}

	/**
	 * Clears the role and mute flags through prepareAndJoin, passing 2 and 3 as its clientRole and
	 * audioProfile arguments.
	 */
	private void prepareAndJoinDefault(long channel, long optionalUid) {
		prepareAndJoin(channel, optionalUid, 2, 3);
	}

	/**
	 * The instance is built on first access to getInstance, and class initialization makes that
	 * happen once.
	 */
	private static final class VoiceRoomHolder {
		private static final VoiceRoomManager instance = new VoiceRoomManager();
	}

	public static VoiceRoomManager getInstance() {
		return VoiceRoomHolder.instance;
	}

	/**
	 * Stops mixing before leaving and drops the engine; queued handler messages are discarded so
	 * they don't run after the leave. Unlike release, the role, mute, recording and joinedOnce
	 * flags are kept.
	 */
	public void leaveChannel() {
		if (engine != null) {
			stopMixing();
			engine.leaveChannel();
			engine = null;
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	public int resumeMixing() {
		return engine != null ? engine.resumeAudioMixing() : -1;
	}

	public int stopMixing() {
		return engine != null ? engine.stopAudioMixing() : -1;
	}

	/**
	 * 加入音频房间
	 *
	 * @param uid
	 */
	public void joinRoom(long uid) {

		// Requires RoomDataManager to already hold a room; its room id becomes the channel name
		// and uid becomes the local engine uid.
		RoomInfo info = RoomDataManager.getInstance().roomInfo;
		VoiceRoomManager.getInstance().prepareAndJoinDefault(info.getRoomId(), uid);
		//房主
		if (info.getUid() == uid && info.getType() != 3) {
			// Only the room owner, and only when the room type is not 3, gets the broadcaster
			// role. prepareAndJoin has just cleared isBroadcaster, so the requested role reaches
			// the engine unchanged.
			VoiceRoomManager.getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
		} else {
			//其它观众
			VoiceRoomManager.getInstance().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
		}
	}


	/**
	 * muted changes only when the engine returns 0, so the field tracks the last accepted state.
	 */
	public void setAllRemoteMuted(boolean muted) {
		if (engine == null) {
			return;
		}
		if (engine.muteAllRemoteAudioStreams(muted) == 0) {
			this.muted = muted;
		}
	}


	public void setRecordingVolume(int volume) {
		if (engine != null) {
			engine.adjustRecordingSignalVolume(volume);
		}
	}

	/**
	 * Joins without resetting flags, unlike joinRoom, then applies the stored mute state again.
	 * The uid is cast to int, so values above Integer.MAX_VALUE wrap.
	 */
	public void joinAndApplyMute(long channel, long optionalUid) {
		initEngineAndJoin(channel, (int) optionalUid, 2, 3);
		setAllRemoteMuted(muted);
	}

	public int pauseMixing() {
		return engine != null ? engine.pauseAudioMixing() : -1;
	}


	//设置用户声音
	public void setClientRole(int clientRole) {
		// isHost follows the requested role, not the one sent: asking for broadcaster gives false,
		// any other role gives true.
		if (engine != null) {
			engine.setClientRole(isBroadcaster ? Constants.CLIENT_ROLE_AUDIENCE : clientRole);
			isHost = clientRole != Constants.CLIENT_ROLE_BROADCASTER;
		}
	}

	public void joinWithRecording(long channel, long optionalUid, boolean record) {
		// Set before joining so the first join-success message sees it and starts the recording.
		recordingEnabled = record;
		initEngineAndJoin(channel, (int) optionalUid, 5, 3);
		setAllRemoteMuted(muted);
	}


	/**
	 * Rebuilds channelId from the uid and clears isBroadcaster and muted, so a normal room join
	 * starts unmuted.
	 */
	private void prepareAndJoin(long channel, long optionalUid, int clientRole, int audioProfile) {
		this.channelId = optionalUid + "";
		this.isBroadcaster = false;
		this.muted = false;
		initEngineAndJoin(channel, (int) optionalUid, clientRole, audioProfile);
	}

	/**
	 * Engine setup runs only when no engine exists; with an existing engine this only updates
	 * channelId and joins again.
	 */
	private void initEngineAndJoin(long channel, int optionalUid, int clientRole, int audioProfile) {

		if (engine == null) {
			try {
				eventHandler = new EngineEventHandler(this);
				// A creation failure is rethrown as a RuntimeException carrying the stack trace,
				// so the join never continues with a null engine.
				engine = RtcEngine.create(BasicConfig.INSTANCE.getAppContext(), "YOUR_AGORA_APP_ID", eventHandler);
			} catch (Exception e) {
				throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
			}
			engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING );
			engine.setAudioProfile(1, 5);
			// Asks for volume reports every 600 ms; each one reaches onAudioVolumeIndication and
			// becomes a case 1 message.
			engine.enableAudioVolumeIndication(600, 3, true);
			engine.setDefaultAudioRoutetoSpeakerphone(true);
			engine.setParameters("{\"che.audio.keep.audiosession\":true}");
			engine.setParameters("{\"che.audio.stream_type\":3}");
			engine.setParameters("{\"che.audio.audioMode\":0}");
			engine.setParameters("{\"che.audio.enable.aec\":true}");
			engine.setParameters("{\"che.audio.enable.agc\":true}");
			engine.setParameters("{\"che.audio.enable.ns\":true}");

			engine.enableDeepLearningDenoise(true);
			// The engine log goes to external storage under the package name, in
			// log/agora-rtc.log.
			engine.setLogFile(
					Environment.getExternalStorageDirectory()
							+ File.separator
							+ BasicConfig.INSTANCE.getAppContext().getPackageName()
							+ "/log/agora-rtc.log");

		}
		this.channelId = String.valueOf(optionalUid);
		// Joins with a null token, using the room id as the channel name; the outcome returns
		// through onJoinChannelSuccess.
		engine.joinChannel(null, String.valueOf(channel), null, optionalUid);
	}

	/**
	 * Same teardown as leaveChannel plus a reset of every session flag; joinedOnce returns to
	 * false so onEnterRoom runs again on the next join.
	 */
	public void release() {
		if (engine != null) {
			stopMixing();
			engine.leaveChannel();
			engine = null;
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		isHost = true;
		this.isBroadcaster = false;
		this.muted = false;
		recordingEnabled = false;
		joinedOnce = false;
	}

	public void muteRemoteStream(int uid, boolean muted) {
		if (engine != null) {
			engine.muteRemoteAudioStream(uid, muted);
		}
	}

	/**
	 * true requests the audience role and false the broadcaster role; isBroadcaster changes only
	 * if the engine returns 0.
	 */
	public void setBroadcaster(boolean broadcaster) {
		if (engine == null) {
			return;
		}
		if (engine.setClientRole(broadcaster ? Constants.CLIENT_ROLE_AUDIENCE : Constants.CLIENT_ROLE_BROADCASTER) == 0) {
			this.isBroadcaster = broadcaster;
		}
	}

	/**
	 * Applies one value to the overall, local playout and published mixing volume.
	 */
	public void setMixingVolume(int volume) {
		if (engine != null) {
			engine.adjustAudioMixingVolume(volume);
			engine.adjustAudioMixingPlayoutVolume(volume);
			engine.adjustAudioMixingPublishVolume(volume);
		}
	}

	/**
	 * Any running mix is stopped first so only one file plays; returns the engine's result, or -1
	 * when there is no engine or the start throws.
	 */
	public int startMixing(String file, boolean replaceMic, int loopback) {

		if (engine != null) {
			engine.stopAudioMixing();
			try {
				return engine.startAudioMixing(file, replaceMic, false, loopback);
			} catch (Exception e) {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Engine callbacks that need manager state go through the owner's handler; connection and
	 * mixing events are published straight onto RoomChatManager's event processor.
	 */
	private static class EngineEventHandler extends IRtcEngineEventHandler {

		/**
		 * True for each new handler, so only the first onJoinChannelSuccess per engine posts
		 * message 0.
		 */
		private boolean joined;
		private WeakReference<VoiceRoomManager> owner;



		EngineEventHandler(VoiceRoomManager mp) {
			owner = new WeakReference<>(mp);
			joined = true;

		}

		//发声人改变的回调
		@Override
		public void onActiveSpeaker(int uid) {
			super.onActiveSpeaker(uid);
		}

		@Override
		public void onAudioMixingFinished() {
			super.onAudioMixingFinished();

			// Publishes event code 40 when the current mixing file ends.
			PublishProcessor<RoomEvent> roomBus = RoomChatManager.getInstance().getEventProcessor();
			RoomEvent event = new RoomEvent();
			event.setEvent(40);
			roomBus.onNext(event);

		}

		@Override
		public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
			super.onAudioVolumeIndication(speakers, totalVolume);
			VoiceRoomManager data = owner.get();
			if (data != null) {
				// The speakers array goes to the message handler as message 1, where it is mapped
				// to mic positions.
				Message msg = data.handler.obtainMessage();
				msg.what = 1;
				msg.obj = speakers;
				data.handler.sendMessage(msg);
			}


		}

		@Override
		public void onConnectionInterrupted() {
			super.onConnectionInterrupted();
			// Interruption and loss both publish the same code 39.
			PublishProcessor<RoomEvent> roomBus = RoomChatManager.getInstance().getEventProcessor();
			RoomEvent event = new RoomEvent();
			event.setEvent(39);
			roomBus.onNext(event);

		}

		@Override
		public void onConnectionLost() {
			super.onConnectionLost();
			PublishProcessor<RoomEvent> roomBus = RoomChatManager.getInstance().getEventProcessor();
			RoomEvent event = new RoomEvent();
			event.setEvent(39);
			roomBus.onNext(event);
		}

		@Override
		public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			super.onJoinChannelSuccess(channel, uid, elapsed);
			if (owner.get() != null && joined) {
				joined = false;
				owner.get().handler.sendEmptyMessage(0);
			}

		}

		@Override
		public void onLastmileQuality(int quality) {
			super.onLastmileQuality(quality);

			// Quality values of 3 and above publish event 38; lower values are ignored.
			if (quality >= 3) {
				PublishProcessor<RoomEvent> roomBus = RoomChatManager.getInstance().getEventProcessor();
				RoomEvent event = new RoomEvent();
				event.setEvent(38);
				roomBus.onNext(event);
			}
		}


		@Override
		public void onLeaveChannel(RtcStats stats) {
			super.onLeaveChannel(stats);

		}

		@Override
		public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
			super.onRejoinChannelSuccess(channel, uid, elapsed);
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			super.onUserJoined(uid, elapsed);
		}

		@Override
		public void onUserMuteAudio(int uid, boolean muted) {
			super.onUserMuteAudio(uid, muted);
			// Only mute notifications are forwarded, as message 2 carrying the uid; unmutes are
			// dropped.
			VoiceRoomManager data = owner.get();
			if (data != null) {
				if (muted) {
					Message msg = data.handler.obtainMessage();
					msg.what = 2;
					msg.obj = uid;
					data.handler.sendMessage(msg);
				}
			}
		}

	}

	/**
	 * Handles the codes posted by EngineEventHandler: 0 after the first join, 1 for volume
	 * reports, 2 for remote mutes.
	 */
	private static class EngineMessageHandler extends Handler {

		private WeakReference<VoiceRoomManager> owner;

		EngineMessageHandler(VoiceRoomManager mp) {
			super();
			owner = new WeakReference<>(mp);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VoiceRoomManager data = owner.get();
			if (data == null) {
				return;
			}
			switch (msg.what) {
				case 0:
					// joinedOnce is read through getInstance, the same singleton as data, so
					// onEnterRoom runs on the first join only until release clears it.
					if (!getInstance().joinedOnce) {
						RoomChatManager.getInstance().onEnterRoom();
					}
					getInstance().joinedOnce = true;
					if (data.recordingEnabled) {
						// The file goes to external storage under the package name, in
						// audio/<current millis>.aac.
						data.engine.startAudioRecording(Environment.getExternalStorageDirectory()
								+ File.separator
								+ BasicConfig.INSTANCE.getAppContext().getPackageName()
								+ "/audio/"
								+ System.currentTimeMillis()
								+ ".aac", 0);
					}
					break;
				case 1:
					IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) msg.obj;
					// With no current room the report is skipped before the list is cleared, so
					// the previous positions stay.
					RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
					if (roomInfo == null) {
						return;
					}
					// Cleared before the empty check, so an empty report empties the list but
					// publishes no event.
					if (data.speakerUids.size() > 0) {
						data.speakerUids.clear();
					}

					if (speakers == null || speakers.length == 0) {
						return;
					}

					for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
						int uid = speaker.uid;
						// The engine reports the local speaker as uid 0, so it is replaced with
						// the local uid parsed from channelId.
						if (speaker.uid == 0) {

							uid = Integer.valueOf(data.channelId);
						}
						// Integer.MIN_VALUE from findMicIndex is treated as no mic position; the
						// owner of a type 2 room gets position -1 instead.
						int micPosition = RoomDataManager.getInstance().findMicIndex(uid);
						RoomInfo roomInfoCached = RoomDataManager.getInstance().roomInfo;
						if (uid == roomInfoCached.getUid() && roomInfoCached.getType() == 2 && micPosition == Integer.MIN_VALUE) {
							micPosition = -1;
						}
						//没有找到属于自己的位置--闭麦
						if (micPosition == Integer.MIN_VALUE && uid == AuthModel.get().getUid()) {
							VoiceRoomManager.getInstance().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
							//没有麦位进行闭麦
						} else if (micPosition == Integer.MIN_VALUE && uid != AuthModel.get().getUid()) {
							VoiceRoomManager.getInstance().muteRemoteStream(uid, true);
						}
						//找到了麦位则记录该麦位
						if (micPosition != Integer.MIN_VALUE) {
							// Positions, not uids, are stored in report order: local uid 0
							// resolving to position 2 and a remote speaker at position 5 give [2,
							// 5].
							data.speakerUids.add(micPosition);
						}
					}
					//发送正在发声的麦位列表
					PublishProcessor<RoomEvent> roomBus = RoomChatManager.getInstance().getEventProcessor();
					RoomEvent event = new RoomEvent();
					event.setEvent(13);
					// The event carries the speakerUids list object itself, which the next report
					// clears and refills.
					event.setMicPositionList(data.speakerUids);
					roomBus.onNext(event);
					break;
				case 2:
					Integer uid = (Integer) msg.obj;
					break;

			}
		}
	}

}
