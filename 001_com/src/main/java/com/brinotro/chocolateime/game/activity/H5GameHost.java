/*
 * Lets JS bridges reach the game page's banner container, game id and source tag.
 */
package com.brinotro.chocolateime.game.activity;

import android.view.ViewGroup;

// H5 游戏页宿主：提供横幅容器、游戏 id 与来源标识
public interface H5GameHost {
    ViewGroup getBannerContainer();

    String getGameId();

    /**
     * 获取游戏来源标识
     */
    String getFromSource();
}
