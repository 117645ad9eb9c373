/*
 * Reply payload of AddFavoriteApi, adding one int favorite to BaseApiData; it reads 0 until set.
 */
package com.dalbevio.smartwear.sleep.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

public class AddFavoriteData extends BaseApiData {

    private int favorite;

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
