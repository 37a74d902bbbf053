// 片源解析插件：JsParser 运行 get(requestJson)，读片源页里的 player_data，按加密方式取出各清晰度的地址，
// 回传 {code, seek, source: {m3u8|mp4: [{url, size, time}]}, header}。宿主方法见 parser.Proxy。
// 打包：zip -X -j parser.zip parser.js（VideoHandlers 把它的 md5 写进 OTA 配置）
var Proxy = Packages.com.belrofen.module.video.parser.Proxy;
var UA = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";
var FAIL = JSON.stringify({code: 404});

function playerData(html) {
    var m = /player_data\s*=\s*(\{[\s\S]*?\});/.exec(html);
    return m ? JSON.parse(m[1]) : null;
}

function slices(url) {
    return [{url: url, size: 0, time: 0}];
}

function get(requestJson) {
    var req = JSON.parse(requestJson);
    var header = {"User-Agent": UA, "Referer": req.url};
    var data = playerData(String(Proxy.httpGet(req.url, JSON.stringify({"User-Agent": UA}))));
    if (data == null) return FAIL;
    var source = {};
    if (data.type == "aes") {
        var mode = "AES/ECB/PKCS5Padding";
        source.m3u8 = slices(String(Proxy.aesDecrypt(data.m3u8, data.key, "", mode)));
        source.mp4 = slices(String(Proxy.aesDecrypt(data.mp4, data.key, "", mode)));
    } else if (data.type == "rc4") {
        var body = "vid=" + data.vid + "&sign=" + encodeURIComponent(String(Proxy.encry_RC4(data.vid, data.vid)).trim());
        var resp = JSON.parse(String(Proxy.httpPost(data.api, JSON.stringify(header), body)) || "{}");
        if (resp.code !== 0) return FAIL;
        var urls = JSON.parse(String(Proxy.decry_RC4(resp.data, resp.key)));
        for (var k in urls) source[k] = slices(urls[k]);
    } else if (data.type == "inline") {
        source.m3u8 = slices(String(Proxy.saveFile(data.m3u8, data.vid)));
    } else {
        return FAIL;
    }
    return JSON.stringify({code: 200, seek: 0, source: source, header: header});
}
