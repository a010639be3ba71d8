/*
 * A Serializable data holder for one H5 game, passed to the player as an Intent extra. Its getters
 * expose the name, the icon, the display flags, the referer and the H5 address. The square icon,
 * the game type and the online-time flag have setters only, so they are carried but never read
 * back through this class. Every field type must stay Serializable, or passing the bean as an
 * extra fails.
 */
package com.brinotro.chocolateime.game;

import java.io.Serializable;

/**
 * One H5 game as the game pages describe it: its id, name, icons, how its screen is shown and
 * the address it is played at (h5Game). It travels to the game player as an intent extra.
 */
public class GameListBean implements Serializable {

    private String game_id;
    private String game_name;
    private String game_icon_url;
    private String game_icon_url_square;
    private String game_type;
    /**
     * A referer of the kind UrlRouter.handleUrl takes as wxReferer. When it is empty, pay links
     * get no extra Referer header.
     */
    private String wxReferer;
    private boolean needUploadOnlineTime;
    /**
     * The display flags are false when never set, so a bean built without them asks for none of
     * these options.
     */
    private boolean fullScreen;
    private boolean fitsSystemWindows;
    private boolean statusBarDarkFont;
    /**
     * A colour int, 0 when unset.
     */
    private int currentStatusColor;
    /**
     * Null when no H5 address was set, so callers of getH5Game must check before they read the
     * URL.
     */
    private H5GameBean h5Game;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_icon_url() {
        return game_icon_url;
    }

    public void setGame_icon_url(String game_icon_url) {
        this.game_icon_url = game_icon_url;
    }

    public void setGame_icon_url_square(String game_icon_url_square) {
        this.game_icon_url_square = game_icon_url_square;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getWxReferer() {
        return wxReferer;
    }

    public void setWxReferer(String wxReferer) {
        this.wxReferer = wxReferer;
    }

    public void setNeedUploadOnlineTime(boolean needUploadOnlineTime) {
        this.needUploadOnlineTime = needUploadOnlineTime;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFitsSystemWindows() {
        return fitsSystemWindows;
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
    }

    public boolean isStatusBarDarkFont() {
        return statusBarDarkFont;
    }

    public void setStatusBarDarkFont(boolean statusBarDarkFont) {
        this.statusBarDarkFont = statusBarDarkFont;
    }

    public int getCurrentStatusColor() {
        return currentStatusColor;
    }

    public void setCurrentStatusColor(int currentStatusColor) {
        this.currentStatusColor = currentStatusColor;
    }

    public H5GameBean getH5Game() {
        return h5Game;
    }

    public void setH5Game(H5GameBean h5Game) {
        this.h5Game = h5Game;
    }

    /**
     * Where an H5 game is played.
     */
    public static class H5GameBean implements Serializable {

        /**
         * The address the game is played at. This nested class is Serializable as well, because
         * serializing the outer bean writes this object too.
         */
        private String h5_game_url;

        public String getH5_game_url() {
            return h5_game_url;
        }

        public void setH5_game_url(String h5_game_url) {
            this.h5_game_url = h5_game_url;
        }
    }
}
