/*
 * Factory for banner page holders, here returning NetworkImageHolderView.
 */
package cn.com.tx.aus.advert.banner;

public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
