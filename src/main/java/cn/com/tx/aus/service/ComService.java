/*
 * Sends form-encoded POST requests to F.SERVER_URL plus a path and parses the whole JSON reply
 * into the requested class through JsonUtil. The instance methods only name an endpoint and its
 * fields, while the static post does the work on the calling thread. It blocks up to the connect
 * and read timeouts, so callers must run it off the UI thread. Any IOException, including an HTTP
 * error status once the reply is read, becomes a null result.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.advert.dao.NewAdResultDao;
import cn.com.tx.aus.util.JsonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Calls to the server, at F.SERVER_URL. Each answers null when no reply came.
 */
public class ComService {
    private static final ComService instance = new ComService();

    public static ComService getInstance() {
        return instance;
    }

    public AusResultDo checkMobile(String imei, String maker, String androidId, String model) {
        return post("com/checkMobile", AusResultDo.class,
                "imei", imei, "maker", maker, "androidId", androidId, "model", model);
    }

    public AusResultDo sendRecord(String udid, String adList) {
        return post("com/sendRecord", AusResultDo.class, "udid", udid, "adList", adList);
    }

    public NewAdResultDao downloadRecord(String udid, String adId) {
        return post("com/downloadRecord", NewAdResultDao.class, "udid", udid, "adId", adId);
    }

    public AusResultDo bindCoupon(String code) {
        return post("com/bindCoupon", AusResultDo.class, "code", code);
    }

    /**
     * Posts the name, value pairs as a form to path and reads the JSON reply as type.
     */
    public static <T> T post(String path, Class<T> type, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            // params come in name, value pairs: index i is a name and i + 1 its value.
            for (int i = 0; i < params.length; i += 2) {
                // A null value is sent as an empty field, as in name=.
                String value = params[i + 1] == null ? "" : params[i + 1];
                // Only values are URL-encoded, names go as given: ("code", "a b") gives code=a+b.
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            // SERVER_URL is read on each call, so a change to it applies to the next request.
            HttpURLConnection conn = (HttpURLConnection) new URL(F.SERVER_URL + path).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // With doOutput set, HttpURLConnection sends the request as a POST.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole reply as one token.
                return JsonUtil.Json2Object(in.useDelimiter("\\A").next(), type);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
