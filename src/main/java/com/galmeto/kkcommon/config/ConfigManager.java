/*
 * A lazily created singleton holding the current game and meshow configs. It listens to both the
 * downloader and the loader, so a finished download or load replaces the matching field.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;

public class ConfigManager implements ConfigDownloader.ConfigListener, ConfigLoader.ConfigListener {
    static ConfigManager instance;

    public GameConfig gameConfig;
    public MeshowConfig meshowConfig;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds both configs from the cached files or the string defaults; until this runs, the
     * getters return null.
     */
    public static void init(Context context) {
        ConfigManager.getInstance().gameConfig = new GameConfig(context);
        ConfigManager.getInstance().meshowConfig = new MeshowConfig(context);
    }

    @Override
    public void onConfigParsed(GameConfig config) {
        this.gameConfig = config;
    }

    @Override
    public void onConfigLoaded(MeshowConfig config) {
        this.meshowConfig = config;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    /** The app config (the meshow config). */
    public MeshowConfig getConfig() {
        return getMeshowConfig();
    }

    public MeshowConfig getMeshowConfig() {
        return meshowConfig;
    }
}
