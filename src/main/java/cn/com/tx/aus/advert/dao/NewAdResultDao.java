package cn.com.tx.aus.advert.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A reply of the advert calls.
 */
public class NewAdResultDao implements Serializable {
    private boolean ok;
    private Data data;

    public boolean isOk() {
        return ok;
    }

    public Data getData() {
        return data;
    }

    /**
     * What a reply carries: the adverts by type, or a coupon url.
     */
    public static class Data implements Serializable {
        private List<TypeAdvertsDo> typeAdverts;
        private String url;

        public List<TypeAdvertsDo> getTypeAdverts() {
            return typeAdverts;
        }

        public String getUrl() {
            return url;
        }
    }
}
