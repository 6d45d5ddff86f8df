package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the app's backend: the endpoints of the start (/Library/..., the job seeker's
 * profile) and the images that answers point at (/img/&lt;name&gt;.png).
 */
final class LibraryHandler {
    private LibraryHandler() {
    }

    static void register(Router r, Store s) {
        // MyApplication.requestProvinceInfo: "?url=" + the site's siteUrl (utils/WebSiteManager).
        // ResultCallback<String>: the body is cached as is and sent back in every SubSiteInfo header.
        r.get("/Library/GetSubSite", req -> {
            String url = site(req.query("url"));
            for (JsonObject site : s.all("sites")) {
                if (!url.isEmpty() && (url.equals(site(Store.str(site, "siteUrl"))) || url.equals(site(Store.str(site, "siteMurl"))))) {
                    return Response.ok(site);
                }
            }
            return Response.error("未找到该分站");
        });

        // LauncherActivity.requestLaunchImage: "?picType=23", ResultCallback<String>, parsed as
        // List<LaunchBean>; the first entry's imageFile is downloaded as the next launch image.
        r.get("/Library/Picture", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : s.where("pictures", p -> Store.str(p, "picType").equals(req.query("picType")))) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("imageFile", s.url(Store.str(p, "imageFile")));
                list.add(copy);
            }
            return list.size() == 0 ? Response.emptyList() : Response.ok(list);
        });

        // an uploaded picture by its file name (GenBAccountCvSoap.photo), else a colour made from the name
        r.prefix("GET", "/img/", req -> {
            Response uploaded = GenBAccountCvSoap.photo(s, req.path.substring("/img/".length()));
            if (uploaded.status == 200) {
                return uploaded;
            }
            String name = req.path.substring("/img/".length()).replaceFirst("\\.[A-Za-z]+$", "");
            return Response.bytes("image/png", Png.solid(name, 90, 160));
        });

        // ApiRequest.requestPaMain (PaMainBean). A login whose account no longer exists gets id "0":
        // MyApplication then clears the cached profile and token.
        r.get("/Personal/Pamain", req -> {
            Store.Session login = s.personal(req);
            if (login == null) {
                return Response.unauthorized();
            }
            JsonObject main = s.personalMain(login.userId);
            if (main == null) {
                JsonObject gone = new JsonObject();
                gone.addProperty("id", "0");
                return Response.ok(gone);
            }
            return Response.ok(main);
        });

        // ApiRequest.requestCheckAppUpdate (VersionInfoBean: version, isMust, description, downloadURL).
        // The request carries no parameters, only the app's version in the DeviceInfo header; the
        // answer is the latest version the store knows, and the app compares it with its own.
        r.get("/Library/getversion", req -> {
            JsonObject latest = null;
            for (JsonObject v : s.all("versions")) {
                if (latest == null || Store.num(v, "versionCode", 0) > Store.num(latest, "versionCode", 0)) {
                    latest = v;
                }
            }
            if (latest == null) {
                return Response.error("暂无版本信息");
            }
            JsonObject answer = latest.deepCopy();
            answer.addProperty("downloadURL", s.url(Store.str(latest, "downloadURL")));
            StubServer.log("getversion: app says " + appVersion(req) + ", latest " + Store.str(latest, "version"));
            return Response.ok(answer);
        });

        // MyApplication.PaIosBindJPush / CpIosBindJPush: {"UniqueId": registration id}, ResultCallback<String>.
        r.post("/Library/PushBind", req -> {
            Store.Session login = s.session(req);
            if (login == null) {
                return Response.unauthorized();
            }
            s.bindPush(login, req.field("UniqueId"));
            return Response.success("绑定成功");
        });
    }

    /** A site address as compared: without scheme, trailing slash or case. */
    private static String site(String url) {
        String u = url.trim().toLowerCase(Locale.ROOT).replaceFirst("^[a-z]+://", "");
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    /** The "APP版本：x.y.z" part of the DeviceInfo header. */
    private static String appVersion(Request req) {
        String info;
        try {
            info = java.net.URLDecoder.decode(req.header("DeviceInfo").replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            info = req.header("DeviceInfo");
        }
        int i = info.indexOf("APP版本：");
        if (i < 0) {
            return "?";
        }
        String rest = info.substring(i + "APP版本：".length());
        int comma = rest.indexOf(',');
        return comma < 0 ? rest : rest.substring(0, comma);
    }
}
