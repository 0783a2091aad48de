// Stand-in backend's routes for start-up, accounts, sign-in, SMS, profiles, follows and invites, see README.
package com.bratevo.server;

import com.bratevo.server.BackendServer.Bytes;
import com.bratevo.server.BackendServer.Fail;
import com.bratevo.server.BackendServer.Req;
import com.bratevo.server.Store.Photo;
import com.bratevo.server.Store.Upload;
import com.bratevo.server.Store.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class AccountRoutes {

    static void register(BackendServer s) {
        Store st = s.store;

        s.on("api/web/client/init", r -> {
            Map<String, Object> init = new LinkedHashMap<>();
            init.put("certificationType", 2);
            init.put("exchangeGoldRate", 1.0);
            init.put("exchangeRate", 1.0);
            init.put("openBoxSwitch", true);
            init.put("openBoxSwitchLevelNo", 0);
            init.put("publicChatRoomId", Store.PUBLIC_CHAT_ROOM_ID);
            init.put("publicChatRoomUid", String.valueOf(Store.PUBLIC_CHAT_ROOM_ID));
            init.put("teenagerMode", 0);
            init.put("domainList", List.of());
            return BackendServer.seal(init);
        });
        s.on("api/web/version/getNewestVersion", r -> {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("updateVersion", st.newestVersion);
            v.put("updateStatus", st.updateStatus);
            v.put("updateOs", "android");
            v.put("updateVersionDesc", "");
            v.put("updateDownloadLink", s.baseUrl() + "download/app.apk");
            return v;
        });

        // sign-in: access token, then tickets
        s.on("oauth/token", r -> {
            User u = st.userByPhone(r.str("username", r.str("phone", "")));
            if (u == null || u.password == null || !u.password.equals(r.str("password", ""))) throw new Fail(401, "用户名或密码错误");
            return account(st, u);
        });
        s.on("oauth/ticket", r -> {
            Long uid = st.tokens.get(r.str("access_token", ""));
            if (uid == null) throw new Fail(401, "登录已过期，请重新登录");
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("ticket", st.issueTicket(uid));
            ticket.put("expires_in", "3600");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("issue_type", r.str("issue_type", "multi"));
            info.put("tickets", List.of(ticket));
            return info;
        });
        s.on("api/oauth/account/third/login", r -> {
            String openid = r.str("type", "") + ":" + r.str("openid", "");
            if (r.str("openid") == null) throw new Fail(400, "缺少openid");
            User u = st.users.values().stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
            if (u == null) {
                u = st.createUser(null, null, null);
                u.openid = openid;
            }
            return account(st, u);
        });
        s.on("api/oauth/account/logout", r -> {
            Long uid = st.tokens.get(r.str("access_token", ""));
            if (uid == null) throw new Fail(401, "未登录");
            st.signOut(uid);
            return "退出成功";
        });

        // registration: image captcha, SMS code, account
        s.on("api/oauth/account/image", r -> {
            String phone = r.str("phone", "");
            // the app's digest name is blank (Md5Utils), so it sends no sign: a sign that is sent must match
            String sign = r.str("sign");
            if (sign != null && !sign.equalsIgnoreCase(md5(phone + r.str("nonce", "") + r.str("timestamp", "")))) throw new Fail(400, "签名错误");
            String code = String.valueOf(1000 + st.random.nextInt(9000));
            st.captchas.put(phone, code);
            System.out.println("captcha for " + phone + ": " + code);
            return new Bytes("image/png", image(code));
        });
        s.on("api/oauth/account/verifyCode", r -> {
            String code = st.captchas.get(r.str("phone", ""));
            if (code == null || !code.equals(r.str("verifyCode"))) throw new Fail(400, "图形验证码错误");
            return "验证成功";
        });
        s.on("api/web/sms/code", r -> {
            String phone = r.str("phone", "");
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
            int type = r.integer("type");
            // 1 register or complete info, 4 bind: a free number; 3 reset password, 5 Alipay, 7 verify: a registered one
            if ((type == 1 || type == 4) && st.userByPhone(phone) != null) throw new Fail(400, "该手机号已被注册");
            if ((type == 3 || type == 5 || type == 7) && st.userByPhone(phone) == null) throw new Fail(400, "该手机号未注册");
            String code = String.valueOf(100000 + st.random.nextInt(900000));
            st.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return "发送成功";
        });
        s.on("api/web/sms/verify", r -> {
            checkSms(st, r.str("mobile", ""), r.str("code"));
            return "验证成功";
        });
        s.on("api/oauth/account/register", r -> {
            String phone = r.str("phone", "");
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
            if (st.userByPhone(phone) != null) throw new Fail(400, "该手机号已注册");
            String captcha = st.captchas.get(phone);
            if (captcha == null || !captcha.equals(r.str("verifyCode"))) throw new Fail(400, "图形验证码错误");
            checkSms(st, phone, r.str("smsCode"));
            st.captchas.remove(phone);
            st.createUser(phone, r.str("password", ""), null);
            return null;
        });
        s.on("api/oauth/account/pwd/reset", r -> {
            User u = st.userByPhone(r.str("phone", ""));
            if (u == null) throw new Fail(400, "该手机号未注册");
            checkSms(st, u.phone, r.str("smsCode"));
            u.password = r.str("newPwd", "");
            u.isBindPasswd = true;
            return "重置成功";
        });
        s.on("api/oauth/account/pwd/modify", r -> {
            User u = st.user(r.me());
            if (u.password == null || !u.password.equals(r.str("pwd", ""))) throw new Fail(400, "原密码错误");
            u.password = r.str("newPwd", "");
            return "修改成功";
        });
        s.on("api/oauth/account/pwd/set", r -> {
            User u = st.user(r.me());
            if (u.isBindPasswd) throw new Fail(400, "已设置过登录密码");
            u.password = r.str("newPwd", "");
            u.isBindPasswd = true;
            return "设置成功";
        });
        s.on("user/isBindPhone", r -> {
            if (!st.user(r.num("uid")).isBindPhone) throw new Fail(400, "未绑定手机");
            return true;
        });
        s.on("api/web/user/bindPhone", r -> {
            bindPhone(st, st.user(r.me()), r.str("phone", ""), r.str("code"));
            return "绑定成功";
        });

        // profiles
        s.on("api/web/user/query", r -> st.user(r.num("uid") != 0 ? r.num("uid") : r.me()));
        BackendServer.Route list = r -> {
            List<User> found = new ArrayList<>();
            for (String id : r.str("uids", "").split(",")) {
                if (id.trim().matches("\\d+") && st.users.containsKey(Long.parseLong(id.trim()))) found.add(st.user(Long.parseLong(id.trim())));
            }
            return found;
        };
        s.on("api/web/user/list", list);
        s.on("user/list", list);
        s.on("api/web/user/getSimpleUser", r -> st.user(st.users.values().stream()
                .filter(u -> u.bearId == r.num("bearId") || u.uid == r.num("bearId")).findFirst()
                .orElseThrow(() -> new Fail(404, "用户不存在")).uid));
        s.on("api/web/user/updateUser", r -> {
            User u = st.user(r.me());
            if (r.str("nick") != null) u.nick = r.str("nick");
            if (r.str("avatar") != null) u.avatar = r.str("avatar");
            if (r.str("gender") != null) u.gender = r.integer("gender");
            if (r.str("birth") != null) birth(u, r.str("birth"));
            if (r.str("signture") != null) u.signture = r.str("signture");
            if (r.str("userVoice") != null) u.userVoice = r.str("userVoice");
            if (r.str("voiceDura") != null) u.voiceDura = r.integer("voiceDura");
            if (r.str("region") != null) u.region = r.str("region");
            if (r.str("userDesc") != null) u.userDesc = r.str("userDesc");
            if (st.rooms.containsKey(u.uid)) st.rooms.get(u.uid).avatar = u.avatar;
            return st.user(u.uid);
        });
        s.on("api/web/user/update", r -> {
            User u = st.user(r.me());
            if (r.str("bindPhone") != null) bindPhone(st, u, r.str("bindPhone"), r.str("verifyCode"));
            if (r.str("birth") != null) birth(u, r.str("birth"));
            if (r.str("gender") != null) u.gender = r.integer("gender");
            if (r.str("inviteCode") != null) invite(st, u, r.str("inviteCode"));
            // completing the basic info gives a default nick and avatar (third-party sign-ins set theirs next)
            if (u.nick == null) u.nick = "用户" + u.bearId;
            if (u.avatar == null) u.avatar = "https://img.example.invalid/avatar/default_" + u.gender + ".png";
            return st.user(u.uid);
        });
        s.on("api/web/photo/upload", r -> {
            User u = st.user(r.me());
            for (String url : r.str("photoStr", "").split(",")) {
                if (url.isBlank()) continue;
                if (u.privatePhoto.size() >= 9) throw new Fail(400, "最多上传9张照片");
                Photo p = new Photo();
                p.pid = st.nextPid();
                p.photoUrl = url.trim();
                p.seqNo = u.privatePhoto.size() + 1;
                u.privatePhoto.add(p);
            }
            return "上传成功";
        });
        // uploads (room covers, avatars, album photos): kept in memory and served back at their url
        s.on("api/web/file/upload", r -> {
            long me = r.me();
            if (r.parts.isEmpty()) throw new Fail(400, "请选择要上传的文件");
            String host = r.header("Host");
            String base = host != null ? "http://" + host + "/" : s.baseUrl();
            return r.parts.stream().map(part -> {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("originalName", part.filename);
                if (part.body.length == 0) {
                    info.put("success", false);
                    return info;
                }
                Upload up = new Upload();
                up.uid = me;
                up.time = Store.now();
                up.originalName = part.filename;
                up.body = part.body;
                BufferedImage img = null;
                try {
                    img = ImageIO.read(new ByteArrayInputStream(part.body));
                } catch (IOException e) {
                    // not an image ImageIO decodes: kept, without a size
                }
                if (img != null) {
                    up.width = img.getWidth();
                    up.height = img.getHeight();
                }
                String ext = extension(part.filename, part.body);
                up.format = ext;
                up.type = part.type != null && !part.type.contains("*") ? part.type : contentType(ext);
                up.name = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
                st.uploads.put(up.name, up);
                info.put("success", true);
                info.put("filename", up.name);
                info.put("url", base + "files/" + up.name);
                info.put("format", up.format);
                info.put("width", up.width);
                info.put("height", up.height);
                return info;
            }).collect(Collectors.toList());
        });
        s.on("files/*", r -> {
            Upload up = st.uploads.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (up == null) throw new Fail(404, "文件不存在");
            return new Bytes(up.type, up.body);
        });
        s.on("api/web/photo/delPhoto", r -> {
            if (!st.user(r.me()).privatePhoto.removeIf(p -> p.pid == r.num("pid"))) throw new Fail(404, "照片不存在");
            return "删除成功";
        });
        s.on("api/web/user/paymentPasswd/modify", r -> {
            User u = st.user(r.me());
            if (u.payPassword == null || !u.payPassword.equals(r.str("oldPasswd", ""))) throw new Fail(400, "原支付密码错误");
            u.payPassword = r.str("newPasswd", "");
            return "修改成功";
        });
        s.on("api/web/user/paymentPasswd/reset", r -> {
            User u = st.user(r.me());
            u.payPassword = r.str("newPasswd", "");
            u.isBindPaymentPwd = true;
            return "设置成功";
        });
        s.on("api/web/user/openOrClose", r -> {
            User u = st.user(r.me());
            String pwd = r.str("password", "");
            if (u.hasSetParentPwd && !pwd.equals(u.parentPassword)) throw new Fail(400, "密码错误");
            u.parentPassword = pwd;
            u.hasSetParentPwd = true;
            u.parentMode = r.integer("status") == 1;
            return u.parentMode;
        });

        // invites
        s.on("api/web/user/invite/code", r -> Map.of("inviteCode", st.user(r.num("uid")).inviteCode));
        s.on("api/web/user/invite/save", r -> {
            invite(st, st.user(r.me()), r.str("inviteCode", ""));
            return "填写成功";
        });
        s.on("api/web/user/invite/status", r -> st.user(r.num("uid")).invitedBy != 0);

        // follows and likes
        s.on("api/web/fans/addFocus", r -> {
            long me = r.me(), target = r.num("focusUid");
            st.user(target);
            if (me == target) throw new Fail(400, "不能关注自己");
            st.follows.computeIfAbsent(me, k -> new HashSet<>()).add(target);
            return followCounts(st, me, target);
        });
        s.on("api/web/fans/cancelFocus", r -> {
            long me = r.me(), target = r.num("focusUid");
            st.follows.getOrDefault(me, new HashSet<>()).remove(target);
            return followCounts(st, me, target);
        });
        s.on("api/web/fans/isFocused", r -> st.follows.getOrDefault(r.me(), Set.of()).contains(r.num("focusUid")));
        s.on("api/web/fans/followList", r -> fansPage(st, r, new ArrayList<>(st.follows.getOrDefault(r.num("uid"), Set.of()))));
        s.on("api/web/fans/fansList", r -> fansPage(st, r, st.follows.entrySet().stream()
                .filter(e -> e.getValue().contains(r.num("uid"))).map(Map.Entry::getKey).collect(Collectors.toList())));
        s.on("fans/like", r -> {
            st.user(r.num("likedUid"));
            st.likes.computeIfAbsent(r.me(), k -> new HashSet<>()).add(r.num("likedUid"));
            return "点赞成功";
        });
        s.on("fans/islike", r -> st.likes.getOrDefault(r.num("uid"), Set.of()).contains(r.num("isLikeUid")));

        // statistics and logs
        s.on("basicusers/record", r -> {
            st.records.add(r.params);
            return null;
        });
        s.on("aliyun/log/gettoken", r -> {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            token.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            token.put("securityToken", UUID.randomUUID().toString());
            token.put("expiration", Instant.ofEpochMilli(Store.now() + 3600_000L).toString());
            return token;
        });
        s.on("usershare/save", r -> {
            r.me();
            st.records.add(r.params);
            return null;
        });
    }

    private static Map<String, Object> account(Store st, User u) {
        if (u.closed) {
            Fail f = new Fail(406, "账号已被封禁");
            f.extra.put("reason", u.closeReason);
            f.extra.put("date", Store.now() + 30 * Store.DAY); // unban time in ms, as BaseResult.date reads it
            throw f;
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("uid", u.uid);
        a.put("netEaseToken", u.netEaseToken);
        a.put("access_token", st.issueToken(u));
        a.put("token_type", "bearer");
        a.put("expires_in", 7 * 24 * 3600);
        return a;
    }

    static void checkSms(Store st, String phone, String code) {
        String sent = st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Fail(400, "短信验证码错误");
        st.smsCodes.remove(phone);
    }

    private static void bindPhone(Store st, User u, String phone, String code) {
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        User other = st.userByPhone(phone);
        if (other != null && other != u) throw new Fail(400, "该手机号已被绑定");
        checkSms(st, phone, code);
        if (u.phone != null) st.phones.remove(u.phone);
        u.phone = phone;
        u.isBindPhone = true;
        st.phones.put(phone, u.uid);
    }

    private static void invite(Store st, User u, String code) {
        if (u.invitedBy != 0) throw new Fail(400, "已填写过邀请码");
        User inviter = st.users.values().stream().filter(x -> x.inviteCode.equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> new Fail(400, "邀请码不存在"));
        if (inviter == u) throw new Fail(400, "不能填写自己的邀请码");
        u.invitedBy = inviter.uid;
    }

    private static void birth(User u, String birth) {
        u.birthStr = birth;
        try {
            u.birth = new SimpleDateFormat("yyyy-MM-dd").parse(birth).getTime();
        } catch (ParseException e) {
            if (birth.matches("\\d+")) u.birth = Long.parseLong(birth);
        }
    }

    private static Map<String, Object> followCounts(Store st, long me, long target) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fansNum", st.user(target).fansNum);
        m.put("followNum", st.user(me).followNum);
        return m;
    }

    private static List<Map<String, Object>> fansPage(Store st, Req r, List<Long> uids) {
        int size = Math.max(1, r.integer("pageSize")), from = (Math.max(1, r.integer("pageNo")) - 1) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(uids.size(), from + size); i++) {
            User u = st.user(uids.get(i));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("uid", u.uid);
            f.put("nick", u.nick);
            f.put("avatar", u.avatar);
            f.put("userDesc", u.userDesc);
            f.put("gender", u.gender);
            f.put("defUser", u.defUser);
            f.put("newUser", u.newUser);
            f.put("birth", u.birth);
            f.put("userLevelVo", u.userLevelVo);
            f.put("fansNum", u.fansNum);
            f.put("onRoomUid", u.onRoomUid);
            if (u.onRoomUid != 0) {
                f.put("title", st.rooms.get(u.onRoomUid).title);
                f.put("userInRoom", st.rooms.get(u.onRoomUid));
            }
            page.add(f);
        }
        return page;
    }

    /** The file's extension by its name, else by its first bytes (png, jpg, gif, webp), else none. */
    private static String extension(String filename, byte[] body) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot >= 0 && dot < filename.length() - 1 && filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            return filename.substring(dot + 1).toLowerCase();
        }
        if (body.length >= 4 && (body[0] & 0xff) == 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') return "png";
        if (body.length >= 3 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8) return "jpg";
        if (body.length >= 4 && body[0] == 'G' && body[1] == 'I' && body[2] == 'F') return "gif";
        if (body.length >= 12 && body[8] == 'W' && body[9] == 'E' && body[10] == 'B' && body[11] == 'P') return "webp";
        return "";
    }

    private static String contentType(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp3": return "audio/mpeg";
            case "aac": case "m4a": return "audio/mp4";
            default: return "application/octet-stream";
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] image(String code) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 18, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
