/*
 * Wraps one reel model string; FavoriteStore builds these from its saved list.
 */
package model;

/**
 * One collected film, keyed by its reel model (HomeFilterBean.reelModel).
 */
public class FavoriteItem {
    public String reelModel;

    public FavoriteItem(String reelModel) {
        this.reelModel = reelModel;
    }
}
