// Stand-in server's style, work and live-room endpoints (part of stubs/server). AI work (drawing, chat,
// dubbing, digital-human video, video-to-text) is recorded and answered from the request: the picture,
// sound or clip is made by Media from the prompt or text, the chat reply quotes the message. workType:
// 10 AI drawing (new ones are drafts until complemented), 20 chat reply, 21 dubbing audio, 110 album image,
// 330 album video, 2010 digital-human video, 2030/2031 digital-human clones, 3010 video-to-text; a live room is itemType 501 without a
// parent, its sound items have the room as parent.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.now;
import static server.Store.rec;
import static server.Store.same;

public final class RoutesWork {
    private RoutesWork() {
    }

    public static void register(StandInServer s) {
        Store st = s.store;
        s.openRoute("/api/DrawStyle_findDrawStyleList", r -> {
            long key = r.num("artAppKey", -1), parent = r.num("parentId", 0), size = r.num("sizeStyleId", 0);
            long healthy = r.num("healthyType", 0), id = r.num("drawStyleId", 0);
            String keyword = r.str("keyword");
            return Store.page(filter(st.styles, m -> same(m.get("artAppKey"), key) && (parent == 0 || same(m.get("parentId"), parent))
                    && (size == 0 || !m.containsKey("sizeStyleId") || same(m.get("sizeStyleId"), size))
                    && (healthy == 0 || !m.containsKey("healthyType") || same(m.get("healthyType"), healthy))
                    && (id == 0 || same(m.get("drawStyleId"), id)) && String.valueOf(m.get("styleName")).contains(keyword)
                    && (!m.containsKey("userId") || r.user != null && same(m.get("userId"), Store.lng(r.user.get("userId"))))), r);
        });
        s.openRoute("/api/DrawStyle_singleDrawStyle", r -> style(st, r.num("drawStyleId", 0)));
        s.route("/api/DrawWork_createDrawWork", r -> {
            if (Store.lng(RoutesAccount.memberInfo(st, r.user()).get("todayUsedWorkCount")) >= 10)
                throw new StandInServer.ApiError(500, "今日创作次数已用完");
            String prompt = r.need("workPrompt"), size = String.valueOf(style(st, r.num("sizeStyleId", 4511)).get("styleName"));
            StringBuilder names = new StringBuilder(String.valueOf(style(st, r.num("modelId", 4501)).get("styleName")));
            for (String ids : new String[]{r.str("styleIds"), r.str("artistIds")})
                for (String one : ids.split(",")) if (!one.trim().isEmpty()) names.append(",").append(style(st, Long.parseLong(one.trim())).get("styleName"));
            return result(drawing(st, r, prompt, size, names.toString()));
        });
        s.route("/api/DrawWork_createAIDrawWorkAgain", r -> {
            Map<String, Object> old = myWork(st, r);
            return result(drawing(st, r, (String) old.get("workPrompt"), (String) old.get("sizeName"), (String) old.get("styleNames")));
        });
        s.route("/api/DrawWork_complementDrawWork", r -> {
            myWork(st, r).put("draft", false);
            return "";
        });
        for (String action : new String[]{"getSingleDrawWork", "getSingleAudioDrawWork", "getOriginalDrawWorkDetail"})
            s.route("/api/DrawWork_" + action, r -> myWork(st, r));
        s.route("/api/DrawWork_getSingleDrawWorkStyleInfo", r -> {
            Map<String, Object> w = myWork(st, r);
            return rec("drawWorkId", w.get("drawWorkId"), "styleNames", w.get("styleNames"));
        });
        s.route("/api/DrawWork_getSingleDrawWorkHdImage", r -> {
            Map<String, Object> w = myWork(st, r);
            return rec("drawWorkId", w.get("drawWorkId"), "workHdImage", w.get("workImage") + "&hd=1");
        });
        s.route("/api/DrawWork_createChatAiDrawWork", r -> {
            if (Store.lng(RoutesAccount.memberInfo(st, r.user()).get("dayChatAiWorkCount")) <= 0)
                throw new StandInServer.ApiError(1001, "今日对话次数已用完");
            String prompt = r.need("inputPrompt"), role = String.valueOf(style(st, r.num("chatDrawStyleId", 4601)).get("styleName"));
            String reply = "【" + role + "】你说的是：「" + prompt + "」。围绕这句话（共 " + prompt.length() + " 个字），可以先说清楚要点，再补充细节与例子。";
            Map<String, Object> w = work(st, r, (int) r.num("workType", 20), prompt, "workText", reply, "inputPrompt", prompt,
                    "chatDrawStyleId", r.num("chatDrawStyleId", 4601), "aiChat", true);
            return result(w);
        });
        s.route("/api/DrawWork_createVideoToTextDrawWork", r -> {
            String url = r.need("videoUrl");
            String text = "视频 " + url + " 的文案：" + String.join("，", url.replaceAll("^\\w+://", "").split("[/?&=._-]+")) + "。";
            return result(work(st, r, 3010, "视频文案", "workText", text, "videoUrl", url, "composeWorkType", 1));
        });
        s.route("/api/DrawWork_myVideoToTextDrawWorkList", r -> Store.page(mine(st, r, w -> same(w.get("workType"), r.num("workType", 3010))), r));
        s.route("/api/DrawWork_createAvatarAudioDrawWork", r -> {
            String text = r.need("audioContent"), voice = String.valueOf(style(st, r.num("audioId", 0)).get("styleName"));
            Map<String, Object> w = work(st, r, 21, voice + "配音", "workText", text, "audioId", r.num("audioId", 0),
                    "speed", r.str("speed"), "pitch", r.str("pitch"));
            w.put("workAudioUrl", Media.sound(st, "work-" + w.get("drawWorkId"), text));
            return result(w);
        });
        s.route("/api/DrawWork_createAvatarVideoDrawWork", r -> {
            Map<String, Object> human = style(st, r.num("avatarDrawStyleId", 0));
            String text = r.str("audioContent").isEmpty() ? r.need("audioFileUrl") : r.str("audioContent");
            long seconds = Math.max(1, Media.audioMillis(text) / 1000);
            if (Store.lng(RoutesAccount.memberInfo(st, r.user()).get("limitVideoWorkSecond")) < seconds)
                throw new StandInServer.ApiError(500, "视频时长不足");
            String says = human.get("styleName") + "：" + text;
            Map<String, Object> w = work(st, r, 2010, says.length() > 20 ? says.substring(0, 20) : says, "workText", text, "videoSeconds", seconds,
                    "styleConfigData", StandInServer.json(rec("avatarDrawStyleId", human.get("drawStyleId"), "backgroundDrawStyleId", r.num("backgroundDrawStyleId", 0),
                            "backgroundDrawWorkId", r.num("backgroundDrawWorkId", 0), "audioDrawStyleId", r.num("audioDrawStyleId", 0))));
            w.put("workCoverImage", Seed.img("work-" + w.get("drawWorkId"), says));
            w.put("workVideoUrl", "/media/video/work-" + w.get("drawWorkId") + ".avi?text=" + StandInServer.enc(says));
            return result(w);
        });
        // A digital human cloned from the user's video (a resubmission replaces the old work): a style of
        // the user's own (2011, shown to that user only) and the clone work of the given workType.
        s.route("/api/DrawWork_createAvatarCloneDrawWork", r -> {
            if (r.num("drawWorkId", 0) != 0) st.works.remove(myWork(st, r));
            String title = r.need("workTitle"), cover = r.str("workCoverImage");
            long styleId = st.nextId();
            Map<String, Object> human = Seed.style(st, styleId, 2011, 3996L, title, "我的数字人");
            human.put("userId", r.userId());
            if (!cover.isEmpty()) human.put("styleImage", cover);
            human.put("styleConfigData", StandInServer.json(rec("avatarDrawStyleId", styleId, "avatarDrawStyleImage", human.get("styleImage"))));
            // A file that is not a video is rejected (199, with the reason); the original edition is a paid one: it
            // waits as unpaid (80) until its order is paid.
            boolean video = r.need("workVideoUrl").toLowerCase().matches(".*\\.(mp4|mov|avi|3gp|mkv|webm|m4v)(\\?.*)?");
            return result(work(st, r, (int) r.num("workType", 2030), title, "workVideoUrl", r.need("workVideoUrl"), "workCoverImage", cover,
                    "workInputImage", cover, "styleConfigData", human.get("styleConfigData"),
                    "workResultStatus", !video ? 199 : r.num("workType", 2030) == 2031 ? 80 : 200, "workResultMsg", video ? "" : "上传的文件不是视频"));
        });
        s.route("/api/DrawWork_createOriginalDrawWork", r -> {
            work(st, r, 110, "图片", "workImage", r.need("workImage"));
            return "";
        });
        s.route("/api/DrawWork_createOriginalVideoDrawWork", r -> {
            work(st, r, 330, "视频", "workImage", r.need("workCoverImage"), "workCoverImage", r.need("workCoverImage"), "workVideoUrl", r.need("workVideoUrl"));
            return "";
        });
        s.route("/api/DrawWork_removeDrawWork", r -> {
            st.works.remove(myWork(st, r));
            return "";
        });
        s.route("/api/DrawWork_myDrawWorkList", r -> Store.page(mine(st, r, w -> same(w.get("workType"), 10) && !Boolean.TRUE.equals(w.get("draft"))), r));
        s.route("/api/DrawWork_myDraftDrawWorkList", r -> Store.page(mine(st, r, w -> Boolean.TRUE.equals(w.get("draft"))), r));
        s.route("/api/DrawWork_myDraftDrawWorkCount", r -> rec("draftNumber", mine(st, r, w -> Boolean.TRUE.equals(w.get("draft"))).size()));
        for (String list : new String[]{"myVideoAlbumimgDrawWorkList", "myAlbumDrawWorkList"})
            s.route("/api/DrawWork_" + list, r -> Store.page(mine(st, r, w -> same(w.get("workType"), r.num("workType", 0))), r));
        // My digital humans: workType 0 lists both editions.
        s.route("/api/DrawWork_myAvatarVideoDrawWorkList", r -> {
            long type = r.num("workType", 0);
            return Store.page(mine(st, r, w -> type == 0 ? same(w.get("workType"), 2030) || same(w.get("workType"), 2031) : same(w.get("workType"), type)), r);
        });
        s.route("/api/SoundLiveItem_findSoundLiveItemList", r -> Store.page(items(st, r.userId(), r.num("parentId", 0)), r));
        s.route("/api/SoundLiveItem_createSoundLiveItem", r -> {
            long parent = r.num("parentId", 0), id = st.nextId();
            String name = r.need("itemName");
            Map<String, Object> item = rec("soundLiveItemId", id, "userId", r.userId(), "parentId", parent, "itemType", r.num("itemType", 501),
                    "itemName", name, "itemStatus", 200, "sourceType", r.num("sourceType", 0), "sourceUrl", r.str("sourceUrl"), "createTime", now());
            int count = items(st, r.userId(), parent).size();
            if (parent == 0) {
                item.put("avatarConfigData", StandInServer.json(rec("avatarDrawStyleId", r.num("avatarDrawStyleId", 4100))));
            } else {
                Map<String, Object> room = myItem(st, r.userId(), parent);
                if (count >= 200) throw new StandInServer.ApiError(500, "音频数量已达上限");
                String says = room.get("itemName") + "：" + name;
                item.put("itemDuration", Media.audioMillis(name));
                item.put("workVideoUrl", "/media/video/live-" + id + ".avi?text=" + StandInServer.enc(says));
            }
            item.put("sort", count);
            st.liveItems.add(item);
            return item;
        });
        s.route("/api/SoundLiveItem_updateSoundLiveItemSort", r -> {
            Map<String, Object> item = myItem(st, r.userId(), r.num("soundLiveItemId", 0));
            List<Map<String, Object>> siblings = items(st, r.userId(), Store.lng(item.get("parentId")));
            siblings.remove(item);
            siblings.add((int) Math.max(0, Math.min(siblings.size(), r.num("sort", 0))), item);
            for (int i = 0; i < siblings.size(); i++) siblings.get(i).put("sort", i);
            return "";
        });
        s.route("/api/SoundLiveItem_removeSoundLiveItem", r -> {
            long id = r.num("soundLiveItemId", 0);
            myItem(st, r.userId(), id);
            st.liveItems.removeIf(m -> same(m.get("soundLiveItemId"), id) || same(m.get("parentId"), id));
            return "";
        });
    }

    static Map<String, Object> style(Store st, long id) {
        Map<String, Object> m = find(st.styles, x -> same(x.get("drawStyleId"), id));
        if (m == null) throw new StandInServer.ApiError(500, "风格不存在：" + id);
        return m;
    }

    private static Map<String, Object> result(Map<String, Object> work) {
        return rec("drawWorkId", work.get("drawWorkId"));
    }

    /** A new finished work of the signed-in user, newest first. */
    static Map<String, Object> work(Store st, StandInServer.Req r, int workType, String title, Object... fields) {
        Map<String, Object> w = rec("drawWorkId", st.nextId(), "userId", r.userId(), "workType", workType, "workTitle", title,
                "workResultStatus", 200, "popularity", 0, "createTime", now());
        w.putAll(rec(fields));
        st.works.add(0, w);
        return w;
    }

    /** An AI drawing of the prompt, kept as a draft. */
    private static Map<String, Object> drawing(Store st, StandInServer.Req r, String prompt, String size, String styleNames) throws IOException {
        String[] wh = size.split(":");
        int w = 1024, h = wh.length == 2 ? (int) (1024L * Integer.parseInt(wh[1].trim()) / Integer.parseInt(wh[0].trim())) : 1024;
        Map<String, Object> work = work(st, r, 10, prompt.length() > 20 ? prompt.substring(0, 20) : prompt, "workMsg", prompt, "workPrompt", prompt,
                "sizeName", size, "styleNames", styleNames, "itemWidth", w, "itemHeight", h, "draft", true, "aiDrawing", true, "composeWorkType", 1);
        work.put("workImage", Seed.img("work-" + work.get("drawWorkId"), prompt));
        work.put("itemSize", Media.picturePng("work-" + work.get("drawWorkId"), prompt, 512).length);
        return work;
    }

    /** The signed-in user's work named by drawWorkId. */
    static Map<String, Object> myWork(Store st, StandInServer.Req r) {
        long id = r.num("drawWorkId", 0), userId = r.userId();
        Map<String, Object> w = find(st.works, x -> same(x.get("drawWorkId"), id) && same(x.get("userId"), userId));
        if (w == null) throw new StandInServer.ApiError(500, "作品不存在");
        return w;
    }

    private static List<Map<String, Object>> mine(Store st, StandInServer.Req r, java.util.function.Predicate<Map<String, Object>> keep) {
        long userId = r.userId();
        return filter(st.works, w -> same(w.get("userId"), userId) && keep.test(w));
    }

    private static List<Map<String, Object>> items(Store st, long userId, long parent) {
        List<Map<String, Object>> list = new ArrayList<>(filter(st.liveItems, m -> same(m.get("userId"), userId) && same(m.get("parentId"), parent)));
        list.sort((a, b) -> Long.compare(Store.lng(a.get("sort")), Store.lng(b.get("sort"))));
        return list;
    }

    private static Map<String, Object> myItem(Store st, long userId, long id) {
        Map<String, Object> m = find(st.liveItems, x -> same(x.get("soundLiveItemId"), id) && same(x.get("userId"), userId));
        if (m == null) throw new StandInServer.ApiError(500, "直播项不存在");
        return m;
    }
}
