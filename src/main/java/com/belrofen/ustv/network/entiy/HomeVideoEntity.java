/*
 * Models the home-page response for Gson. sections is a list of the base model, and a deserializer
 * on the base type picks each section's concrete subclass from its type field. Every subclass
 * shares more_arg and adds its own list and display fields.
 */
package com.belrofen.ustv.network.entiy;

import com.belrofen.module.video.network.entity.VideoListEntity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The home page: its sections in order, each parsed into the model its "type" names
 * (banner, video, shortcut, article).
 */
public class HomeVideoEntity {

    public List<BaseHomeModel> sections;

    /**
     * Gson applies SectionDeserializer wherever BaseHomeModel is the declared type, such as each
     * element of sections.
     */
    @JsonAdapter(SectionDeserializer.class)
    public static class BaseHomeModel {
        public String more_arg;
    }

    public static class HomeVideoModel extends BaseHomeModel {
        public String title;
        public String more_act;
        public int media_type;
        public int show_type;
        public List<VideoListEntity.DataBean> list;
    }

    public static class HomeShortCutModel extends BaseHomeModel {
        public List<ShortcutItem> list;
    }

    public static class HomeArticleModel extends BaseHomeModel {
        public String title;
        public List<ArticleListEntity.DataBean> list;
    }

    public static class HomeBannerModel extends BaseHomeModel {
        public List<Item> list;

        public static class Item {
            public int id;
            public String img;
            public String title;
            public String web;
            public int media_type;
            public int season;
        }
    }

    /**
     * id names the screen: ShortcutAdapter.SCHEDULE or ShortcutAdapter.RANKING.
     */
    public static class ShortcutItem {
        public int id;
        public String title;
        public String icon;
    }

    static class SectionDeserializer implements JsonDeserializer<BaseHomeModel> {
        @Override
        public BaseHomeModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A section that is not a JSON object makes getAsJsonObject throw. Asking the context
            // for a subclass does not come back here, because @JsonAdapter is not inherited.
            JsonObject o = json.getAsJsonObject();
            // A missing type becomes empty and, like any other unknown type, yields null;
            // HomeFragment drops those nulls.
            String type = o.has("type") ? o.get("type").getAsString() : "";
            switch (type) {
                case "banner":
                    return context.deserialize(o, HomeBannerModel.class);
                case "video":
                    return context.deserialize(o, HomeVideoModel.class);
                case "shortcut":
                    return context.deserialize(o, HomeShortCutModel.class);
                case "article":
                    return context.deserialize(o, HomeArticleModel.class);
                default:
                    return null;
            }
        }
    }
}
