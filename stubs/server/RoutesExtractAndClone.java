// Stand-in server's video-extract and voice-clone endpoints (part of stubs/server). Video extract is answered from the request:
// a clip (made by Media) that shows the link. Voice clones are kept for real: a clone is a voice (artAppKey
// 2021) of the signed-in user, in that user's voice group "克隆音色" (2020), with the uploaded recording as
// its sound; both carry the userId, so the style list shows them to that user only.
package server;

import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.now;
import static server.Store.rec;
import static server.Store.same;

public final class RoutesExtractAndClone {
    private RoutesExtractAndClone() {
    }

    public static void register(StandInServer s) {
        Store st = s.store;
        s.route("/api/DrawWork_createVideoExtractDrawWork", r -> {
            String url = r.need("videoUrl");
            Map<String, Object> w = RoutesWork.work(st, r, 3020, "视频提取", "workText", url);
            Object id = w.get("drawWorkId");
            w.put("workCoverImage", Seed.img("extract-" + id, url));
            w.put("workVideoUrl", "/media/video/extract-" + id + ".avi?text=" + StandInServer.enc(url));
            return w;
        });
        s.route("/api/DrawStyle_mySoundCloneList", r -> {
            long userId = r.userId();
            return Store.page(filter(st.styles, m -> same(m.get("artAppKey"), 2021) && same(m.get("userId"), userId)), r);
        });
        s.route("/api/DrawStyle_createSoundClone", r -> {
            String name = r.need("styleName"), audio = r.need("styleAudioUrl");
            long userId = r.userId();
            Map<String, Object> group;
            synchronized (st) {
                group = find(st.styles, m -> same(m.get("artAppKey"), 2020) && same(m.get("userId"), userId));
                if (group == null) {
                    group = Seed.style(st, st.nextId(), 2020, 0, "克隆音色", "音色分组");
                    group.put("userId", userId);
                }
            }
            Map<String, Object> voice = Seed.style(st, st.nextId(), 2021, Store.lng(group.get("drawStyleId")), name, "克隆音色");
            voice.putAll(rec("styleAudioUrl", audio, "userId", userId, "createTime", now()));
            return voice;
        });
    }
}
