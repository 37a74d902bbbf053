// Part of the back-end stand-in (StubServer): Baidu's IP location web API (LocationApi, GET /location/ip),
// answering the city that a setting names (settings.json "ip_city" or setIpCity), else a failure status.
package stubserver;

import com.google.gson.JsonElement;

import static stubserver.StubServer.map;

class CommonHandlers {
    volatile String ipCity;

    CommonHandlers(StubServer s) {
        JsonElement city = s.setting("ip_city");
        ipCity = city.isJsonNull() ? null : city.getAsString();
        s.raw("GET", "location/ip", this::ipLocation);
    }

    private Object ipLocation(RecordedRequest r) {
        String ak = r.param("ak"), city = ipCity;
        if (ak == null || ak.isEmpty()) return map("status", 101, "message", "AK参数不存在");
        if (city == null || city.isEmpty()) return map("status", 2, "message", "无法定位该IP");
        return map("status", 0, "address", "CN|" + city,
                "content", map("address", city, "address_detail", map("city", city)));
    }
}
