// Stand-in backend's calls to the IM server: hands each open room's chat room to the IM stand-in, see README.
package com.bratevo.server;

import com.bratevo.server.Store.Room;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend opens a room's chat room on the IM server (chat room id = roomId, creator = the owner)
 * with the extension the app reads on entering: "roomInfo" (the room's JSON) and "micQueue" (seat
 * -1..7 to the seat's JSON {position, micLock, micMute}); a seat's change goes to the members as a
 * ChatRoomInfoUpdated notification {type 2, micInfo}, a change of the room itself as {type 1,
 * roomInfo}; a closed room's chat room closes. The IM server here is the IM stand-in (stubs/nim,
 * Rooms) in the app's process: this server reaches it when it runs in that process (tests, the start
 * command); run on its own it has no IM and hands nothing on.
 */
final class ImRooms {

    private ImRooms() {
    }

    /** Opens the room's chat room if the IM doesn't hold it yet, with the room's present state. */
    static void hand(Room room) {
        if (room.valid) call("createRoom", new Class<?>[]{String.class, String.class, Map.class}, String.valueOf(room.roomId), String.valueOf(room.uid), extension(room));
    }

    /** The room closed: the IM closes its chat room, which sends its members out. */
    static void closed(Room room) {
        call("closeRoom", new Class<?>[]{String.class}, String.valueOf(room.roomId));
    }

    /** A seat was locked or muted: the new extension, and the seat to the members. */
    static void seatChanged(Room room, int position) {
        updated(room, 2, "micInfo", seat(room, position));
    }

    /** The room itself changed (settings, screen, leave mode, gift values): the new extension, and the room to the members. */
    static void roomChanged(Room room) {
        updated(room, 1, "roomInfo", BackendServer.GSON.toJson(room));
    }

    /** The room's new extension, and the notification {type, key: value} to its members. */
    private static void updated(Room room, int type, String key, Object value) {
        Map<String, Object> notify = new LinkedHashMap<>();
        notify.put("type", type);
        notify.put(key, value);
        call("updateRoom", new Class<?>[]{String.class, Map.class, Map.class}, String.valueOf(room.roomId), extension(room), notify);
    }

    /** A custom message (first, second, data) the backend sends to the room in the account's name. */
    static void message(Room room, long from, int first, int second, Map<String, Object> data) {
        Map<String, Object> attach = new LinkedHashMap<>();
        attach.put("first", first);
        attach.put("second", second);
        attach.put("data", data);
        call("sendCustom", new Class<?>[]{String.class, String.class, String.class},
                String.valueOf(room.roomId), String.valueOf(from), BackendServer.GSON.toJson(attach));
    }

    private static Map<String, Object> extension(Room room) {
        Map<String, String> queue = new LinkedHashMap<>();
        for (int position = -1; position < 8; position++) queue.put(String.valueOf(position), seat(room, position));
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("roomInfo", BackendServer.GSON.toJson(room));
        ext.put("micQueue", BackendServer.GSON.toJson(queue));
        return ext;
    }

    private static String seat(Room room, int position) {
        Map<String, Object> seat = new LinkedHashMap<>();
        seat.put("position", position);
        seat.put("micLock", room.lockedPositions.getOrDefault(position, false));
        seat.put("micMute", room.mutedPositions.getOrDefault(position, false));
        return BackendServer.GSON.toJson(seat);
    }

    private static void call(String name, Class<?>[] types, Object... args) {
        try {
            Class<?> rooms = Class.forName("com.netease.nimlib.sdk.impl.Rooms", true, ImRooms.class.getClassLoader());
            rooms.getMethod(name, types).invoke(rooms.getMethod("get").invoke(null), args);
        } catch (ClassNotFoundException e) {
            // no IM in this process
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
