/*
 * Holds one group of an advert reply: a type code matching AdvertUtil.TYPE_* and the adverts under
 * it.
 */
package cn.com.tx.aus.advert.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The adverts of one type (AdvertUtil.TYPE_*).
 */
public class TypeAdvertsDo implements Serializable {
    private int type;
    private List<AdvertsDo> adverts;

    public int getType() {
        return type;
    }

    public List<AdvertsDo> getAdverts() {
        return adverts;
    }
}
