/*
 * Handles noble-status notifications. parseData copies the optional fields msg, nick, uid, avatar,
 * type and nobleInfo from the payload. It then posts a UserInfoProtocol on ProtocolBus, carrying
 * this attachment's first and second values and the parsed user fields. packData sends only
 * nobleInfo, nick and uid. nobleInfo is decoded with a Gson instance whose integer adapter also
 * accepts booleans and numeric strings.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.bratevo.common.bus.ProtocolBus;
import com.bratevo.pipixiong.bean.BaseProtocol;
import com.bratevo.pipixiong.bean.NobleInfo;
import com.bratevo.pipixiong.utils.UserInfoProtocol;
import com.orhanobut.logger.Logger;

import java.io.IOException;

public class NobleAttachment extends CustomAttachment {


    public String msg;
    public String nick;
    public long uid;
    public String avatar;
    public int type;
    public NobleInfo nobleInfo;

    /**
     * Copy of the constructor's second argument, kept in a field of its own.
     */
    public int mSecond;

    public NobleAttachment(int first, int second) {
        super(first, second);
        this.mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nobleInfo", nobleInfo);
        data.put("nick",nick);
        data.put("uid",uid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Returning here on null data also skips the ProtocolBus post at the end.
        if (data == null) return;
        Logger.d("收到贵族相关信息:%s", data.toJSONString());

        // Each key is read only when present, so a missing key keeps the field's earlier value,
        // which is null or 0 on a fresh instance.
        if (data.containsKey("msg")) {
            msg = data.getString("msg");
        }
        if (data.containsKey("nick")) {
            nick = data.getString("nick");
        }
        if (data.containsKey("uid")) {
            uid = data.getLong("uid");
        }
        if (data.containsKey("avatar")) {
            avatar = data.getString("avatar");
        }
        if (data.containsKey("type")) {
            type = data.getInteger("type");
        }
        if (data.containsKey("nobleInfo")) {
            JSONObject nobleInfoJsonObect = data.getJSONObject("nobleInfo");
            if (nobleInfoJsonObect != null) {
                GsonBuilder mGson = new GsonBuilder();
                // Registered for both the boxed and the primitive int type, so every int field of
                // NobleInfo goes through the adapter. For example, a JSON true becomes 1.
                mGson.registerTypeAdapter(Integer.class,intAsBooleanAdapter);
                mGson.registerTypeAdapter(int.class,intAsBooleanAdapter);
                nobleInfo = mGson.create().fromJson(nobleInfoJsonObect.toJSONString(), NobleInfo.class);
            }
        }

        // The post happens on every non-null parse, even when none of the keys was present; in
        // that case the event carries nulls and zeros.
        BaseProtocol<UserInfoProtocol.Data> userInfoProtocol = new UserInfoProtocol();
        userInfoProtocol.setFirst(first);
        userInfoProtocol.setSecond(second);
        UserInfoProtocol.Data pd = new UserInfoProtocol.Data();
        pd.setType(type);
        pd.setAvatar(avatar);
        pd.setNick(nick);
        pd.setUid(uid);
        pd.setNobleInfo(nobleInfo);
        userInfoProtocol.setData(pd);
        ProtocolBus.post(userInfoProtocol);

    }

    // Reads booleans, numbers and numeric strings as Integer
    private static final TypeAdapter<Integer> intAsBooleanAdapter = new TypeAdapter<Integer>() {
        // Writes plain numbers, so a value that was read from true is written back as 1, not as a
        // boolean.
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader reader) throws IOException {
            // Dispatches on the next token type. false gives 0, 7 gives 7, "12" gives 12 and null
            // gives null. A number that is not an exact int makes nextInt throw, and a non-numeric
            // string makes parseInt throw NumberFormatException.
            JsonToken peek = reader.peek();
            switch (peek) {
                case BOOLEAN:
                    return reader.nextBoolean() ? 1 : 0;
                case NUMBER:
                    return reader.nextInt();
                case STRING:
                    return Integer.parseInt(reader.nextString());
                case NULL:
                    reader.nextNull();
                    return null;

            }
            // Objects, arrays and any other token end up here, and the exception aborts the whole
            // NobleInfo parse.
            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    };


}
