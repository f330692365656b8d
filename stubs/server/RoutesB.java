// Stand-in server's area-B endpoints (part of stubs/server). Video extract is answered from the request:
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

public final class RoutesB {
    private RoutesB() {
    }

    public static void register(StandInServer s) {
        Store st = s.store;
        s.route("/api/DrawWork_createVideoExtractDrawWork", r -> {
            String url = r.need("videoUrl");
            long id = st.nextId();
            Map<String, Object> w = rec("drawWorkId", id, "userId", r.userId(), "workType", 3020, "workTitle", "视频提取", "workText", url,
                    "workResultStatus", 200, "createTime", now(), "workCoverImage", Seed.img("extract-" + id, url),
                    "workVideoUrl", "/media/video/extract-" + id + ".avi?text=" + StandInServer.enc(url));
            st.works.add(0, w);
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
                    long gid = st.nextId();
                    group = rec("drawStyleId", gid, "artAppKey", 2020, "parentId", 0L, "styleName", "克隆音色", "styleDesc", "音色分组",
                            "styleImage", Seed.img("style-" + gid, "克隆音色"), "isVipExclusive", 0, "userId", userId);
                    st.styles.add(group);
                }
            }
            long id = st.nextId();
            Map<String, Object> voice = rec("drawStyleId", id, "artAppKey", 2021, "parentId", group.get("drawStyleId"), "styleName", name,
                    "styleDesc", "克隆音色", "styleImage", Seed.img("style-" + id, name), "styleAudioUrl", audio, "isVipExclusive", 0,
                    "userId", userId, "createTime", now());
            st.styles.add(voice);
            return voice;
        });
    }
}
