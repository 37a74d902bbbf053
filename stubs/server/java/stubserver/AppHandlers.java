// Part of the back-end stand-in (StubServer): the app shell's paths - the article host (list by hottest/latest with
// paging, details, keyword search), the home page (its sections computed from data/app/home.json, the videos and the
// articles), a home section's "more" list, the ranking and the broadcast schedule (data/app/schedule.json: each
// show's weekdays; a show's episode on a day is its airing count since 1 January). Data in data/app and data/video.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.map;

class AppHandlers {
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> shows = new ArrayList<>();
    private final JsonObject home;

    AppHandlers(StubServer s) {
        for (JsonElement e : s.readJson("video/videos.json").getAsJsonArray()) videos.add(e.getAsJsonObject());
        for (JsonElement e : s.readJson("app/articles.json").getAsJsonArray()) articles.add(e.getAsJsonObject());
        for (JsonElement e : s.readJson("app/schedule.json").getAsJsonArray()) shows.add(e.getAsJsonObject());
        home = s.readJson("app/home.json").getAsJsonObject();
        s.api("POST", "media/article/list/", r -> map("articles", page(articleBeans(r, ordered("1".equals(r.param("order")))),
                num(r.param("page"), 1), num(r.param("count"), 20))));
        s.api("POST", "media/article/details/", this::articleDetail);
        s.api("POST", "media/article/search/", this::searchArticles);
        s.api("POST", "media/video/homepage/", this::homePage);
        s.api("POST", "media/video/home/more/", this::homeMore);
        s.api("POST", "media/video/ranking/", r -> map("totalpages", 1, "currpages", 1,
                "videos", videoBeans(r, matching(new JsonObject()))));
        s.api("POST", "media/video/schedule/list/", this::schedule);
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String media(RecordedRequest r, String name) {
        return "http://" + r.header("host") + "/media/file/" + name;
    }

    private static <T> List<T> page(List<T> all, int pageNum, int size) {
        size = Math.max(1, size);
        int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Hottest = most comments first; latest = newest publish time first. */
    private List<JsonObject> ordered(boolean latest) {
        List<JsonObject> sorted = new ArrayList<>(articles);
        sorted.sort(latest ? Comparator.comparing((JsonObject a) -> str(a, "publish_time")).reversed()
                : Comparator.comparingInt((JsonObject a) -> a.get("comments").getAsInt()).reversed());
        return sorted;
    }

    private static List<Object> articleBeans(RecordedRequest r, List<JsonObject> list) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : list) {
            out.add(map("id", a.get("id").getAsInt(), "title", str(a, "title"), "summary", str(a, "summary"),
                    "author", str(a, "author"), "author_img", media(r, str(a, "author_img")),
                    "publish_time", str(a, "publish_time"), "comments", a.get("comments").getAsInt(),
                    "pic", media(r, str(a, "pic")), "style", a.get("style").getAsInt()));
        }
        return out;
    }

    private Object articleDetail(RecordedRequest r) {
        int id = num(r.param("id"), -1);
        for (JsonObject a : articles) {
            if (a.get("id").getAsInt() == id) {
                return map("id", id, "content", str(a, "content").replace("{media}", media(r, "")));
            }
        }
        return null;
    }

    private Object searchArticles(RecordedRequest r) {
        String kw = r.param("kw") == null ? "" : r.param("kw").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : ordered(true)) {
            String text = (str(a, "title") + " " + str(a, "summary")).toLowerCase(Locale.ROOT);
            if (!kw.isEmpty() && text.contains(kw)) found.add(a);
        }
        return map("articles", articleBeans(r, found));
    }

    /** Videos whose fields equal the filter's values, highest score first. */
    private List<JsonObject> matching(JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos) {
            boolean ok = true;
            for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
                ok &= f.getValue().getAsString().equals(str(v, f.getKey()));
            }
            if (ok) out.add(v);
        }
        out.sort(Comparator.comparingDouble((JsonObject v) -> v.get("score").getAsDouble()).reversed());
        return out;
    }

    private static List<Object> videoBeans(RecordedRequest r, List<JsonObject> list) {
        List<Object> out = new ArrayList<>();
        for (JsonObject v : list) {
            out.add(map("id", v.get("id").getAsInt(), "title", str(v, "title"), "pic_v", media(r, str(v, "pic")),
                    "grade", v.has("grade") ? v.get("grade").getAsInt() : 0, "score", v.get("score").getAsDouble(),
                    "tag", str(v, "tag"), "genre", str(v, "genre"),
                    "desc", str(v, "desc"), "release_time", str(v, "release_time"), "type", v.get("type").getAsInt(),
                    "episode_cnt", v.get("episode_cnt").getAsInt(), "latest", v.getAsJsonArray("episodes").size()));
        }
        return out;
    }

    private JsonObject video(int id) {
        for (JsonObject v : videos) if (v.get("id").getAsInt() == id) return v;
        return null;
    }

    /** A "more" section lists its sid's filter from "lists"; any other lists {type: media_type, more_act: more_arg}. */
    private JsonObject sectionFilter(JsonObject section) {
        if ("more".equals(str(section, "more_act"))) {
            JsonObject f = home.getAsJsonObject("lists").getAsJsonObject(str(section, "more_arg"));
            return f == null ? new JsonObject() : f;
        }
        JsonObject f = new JsonObject();
        f.addProperty("type", str(section, "media_type"));
        f.addProperty(str(section, "more_act"), str(section, "more_arg"));
        return f;
    }

    private Object homePage(RecordedRequest r) {
        List<Object> sections = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject();
            String type = str(sec, "type");
            int count = sec.has("count") ? sec.get("count").getAsInt() : Integer.MAX_VALUE;
            List<Object> list = new ArrayList<>();
            Map<String, Object> out = map("type", type, "more_arg", str(sec, "more_arg"), "list", list);
            if ("banner".equals(type)) {
                for (JsonElement i : sec.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject v = item.has("video") ? video(item.get("video").getAsInt()) : null;
                    list.add(v == null
                            ? map("id", 0, "img", media(r, str(item, "img")), "title", str(item, "title"),
                                    "web", "http://" + r.header("host") + "/" + str(item, "web"), "media_type", 0, "season", 0)
                            : map("id", v.get("id").getAsInt(), "img", media(r, str(v, "pic")), "title", str(v, "title"),
                                    "web", "", "media_type", v.get("type").getAsInt(),
                                    "season", item.has("season") ? item.get("season").getAsInt() : 0));
                }
            } else if ("shortcut".equals(type)) {
                for (JsonElement i : sec.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    list.add(map("id", item.get("id").getAsInt(), "title", str(item, "title"), "icon", media(r, str(item, "icon"))));
                }
            } else if ("video".equals(type)) {
                list.addAll(page(videoBeans(r, matching(sectionFilter(sec))), 1, count));
                for (String k : new String[]{"title", "more_act"}) out.put(k, str(sec, k));
                out.put("media_type", sec.get("media_type").getAsInt());
                out.put("show_type", sec.get("show_type").getAsInt());
            } else if ("article".equals(type)) {
                list.addAll(page(articleBeans(r, ordered("1".equals(str(sec, "more_arg")))), 1, count));
                out.put("title", str(sec, "title"));
            }
            sections.add(out);
        }
        return map("sections", sections);
    }

    private Object homeMore(RecordedRequest r) {
        JsonObject filter = home.getAsJsonObject("lists").getAsJsonObject(r.param("sid") == null ? "" : r.param("sid"));
        List<Object> all = filter == null ? new ArrayList<>() : videoBeans(r, matching(filter));
        int size = home.get("more_page_size").getAsInt(), pageNum = Math.max(1, num(r.param("page"), 1));
        return map("totalpages", (all.size() + size - 1) / size, "currpages", pageNum, "videos", page(all, pageNum, size));
    }

    private Object schedule(RecordedRequest r) {
        LocalDate day = LocalDate.of(num(r.param("year"), 1970), num(r.param("month"), 1), num(r.param("day"), 1));
        int weekday = day.getDayOfWeek().getValue();
        List<Object> all = new ArrayList<>();
        for (JsonObject show : shows) {
            List<Integer> days = new ArrayList<>();
            for (JsonElement d : show.getAsJsonArray("days")) days.add(d.getAsInt());
            if (!days.contains(weekday) || !str(show, "area").equals(r.param("area"))) continue;
            int episode = 0;
            for (LocalDate d = day.withDayOfYear(1); !d.isAfter(day); d = d.plusDays(1)) {
                if (days.contains(d.getDayOfWeek().getValue())) episode++;
            }
            all.add(map("id", show.get("id").getAsInt(), "title", str(show, "title"), "genre", str(show, "genre"),
                    "pic_v", media(r, "poster.png"),
                    "grade", show.has("grade") ? show.get("grade").getAsInt() : 0, "latest", episode));
        }
        int size = Math.max(1, num(r.param("count"), 20)), pageNum = Math.max(1, num(r.param("page"), 1));
        return map("totalpages", (all.size() + size - 1) / size, "currpages", pageNum, "videos", page(all, pageNum, size));
    }
}
