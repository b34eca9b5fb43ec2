/*
 * Keeps the lobby's loaded state in memory for the life of this object and hands it out through
 * getters. The configs, single app config and installer config are volatile, so a value set on one
 * thread is seen on the others. The derived getters (common styles, menu, game UI, regulation, URL
 * mapping) each read through getConfigs and so throw until setConfigs has run. The country code is
 * not held here; it is read from and written to SharedPreferencesDataSource.
 */
package com.bralevo.middle.data;

import com.bralevo.game.RecentlyPlayedMaxNumberContainer;
import com.bralevo.middle.model.config.Configs;
import com.bralevo.middle.model.config.GameMenuCommon;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.HtcmdConfig;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.menu.MenuConfig;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.singleapp.Region;
import com.bralevo.singleapp.SingleAppConfig;
import com.bralevo.unified.commons.model.GpasConfigContainer;
import com.bralevo.unified.commons.model.RegulationConfig;
import com.bralevo.unified.commons.model.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lobby's loaded data: the casino configs (and the sections parsed from them), the single app
 * config, the logged-in user and a few values of the running session.
 */
public class Repository implements RecentlyPlayedMaxNumberContainer, GpasConfigContainer {

    @NotNull
    private final SharedPreferencesDataSource dataSource;
    @NotNull
    private final UserInfo userInfo = new UserInfo();
    /**
     * Created once per Repository instance, so it stays the same for that instance's lifetime.
     */
    @NotNull
    private final String clientSessionId = UUID.randomUUID().toString();
    /**
     * Null until setConfigs runs; it is volatile so that readers on other threads see the new
     * config object once it is set.
     */
    @Nullable
    private volatile Configs configs;
    @Nullable
    private volatile SingleAppConfig singleAppConfig;
    @NotNull
    private String utilsUrl = "";
    @Nullable
    private volatile InstallerConfig installerConfig;
    /** The merged casino config JSON, as the GPAS games read it. */
    @NotNull
    private String configsString = "";
    /**
     * Starts as an empty immutable map, so callers get an empty map rather than null before it is
     * set.
     */
    @NotNull
    private Map<String, HtcmdConfig> commandMappingConfig = Collections.emptyMap();

    public Repository(@NotNull SharedPreferencesDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** The install's attribution, once known (AppsFlyer conversion data); null until then. */
    @Nullable
    public InstallerConfig getInstallerConfig() {
        return installerConfig;
    }

    public void setInstallerConfig(@Nullable InstallerConfig installerConfig) {
        this.installerConfig = installerConfig;
    }

    /** Throws while the casino configs are not loaded; see {@link #isCasinoConfigInitialized()}. */
    @NotNull
    public Configs getConfigs() {
        return Objects.requireNonNull(configs, "Casino configs are not loaded");
    }

    public void setConfigs(@NotNull Configs configs) {
        this.configs = configs;
    }

    /** The licensee's limit for the recently played list. */
    @Override
    public int getRecentlyPlayedMaxNumber() {
        // Throws in the same way as getConfigs while the configs are not loaded.
        return getConfigs().getLicenseeSettings().getRecentlyPlayedMaxNumberGames();
    }

    public boolean isCasinoConfigInitialized() {
        return configs != null;
    }

    public boolean isConfigInitialized() {
        // True when either config is set, so a single app setup without casino configs still
        // counts as initialized; check isCasinoConfigInitialized before calling getConfigs.
        return configs != null || singleAppConfig != null;
    }

    @Nullable
    public SingleAppConfig getSingleAppConfig() {
        return singleAppConfig;
    }

    public void setSingleAppConfig(@Nullable SingleAppConfig singleAppConfig) {
        this.singleAppConfig = singleAppConfig;
    }

    @Nullable
    public List<Region> getRegions() {
        // The volatile field is read once into a local, so the null check and the call see the
        // same value even if another thread sets it in between.
        SingleAppConfig config = singleAppConfig;
        return config == null ? null : config.getRegions();
    }

    @NotNull
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @NotNull
    public LobbyCommonStyles getCommonStyles() {
        return getConfigs().getLobbyCommon();
    }

    @NotNull
    public MenuConfig getMenuConfig() {
        return getConfigs().getMenuConfig();
    }

    @NotNull
    public GameMenuCommon getGameUiConfig() {
        return getConfigs().getGameUIConfig();
    }

    /** The regulation settings of the configs' regulation type. */
    @NotNull
    public RegulationConfig getRegulationConfig() {
        Configs current = getConfigs();
        // The configs are read once into current, so both lookups use the same configs; a
        // regulation type with no entry in the map throws, naming the type.
        return Objects.requireNonNull(current.getRegulations().get(current.getRegulationType()),
                "No regulation config for " + current.getRegulationType());
    }

    public boolean isWatermarkOnLoadingScreenEnabled() {
        // Throws while the configs are not loaded or when there is no regulation entry; the
        // country code passed in is empty when none was stored.
        return getRegulationConfig().isWatermarkOnLoadingScreenEnabled(getCurrentCountryCode());
    }

    @Nullable
    public Map<String, SdkInfo> getSdkConfig() {
        // Unlike getConfigs, this returns null instead of throwing when the configs are not
        // loaded.
        Configs current = configs;
        return current == null ? null : current.getLicenseeSDK();
    }

    @NotNull
    public Map<String, SdkInfo> requireLicenseeSdkConfig() {
        // Throws both when the configs are not loaded and when they have no Licensee SDK section.
        return Objects.requireNonNull(getSdkConfig(), "Licensee_SDK is not loaded");
    }

    /** The page name to URL map of the configs' default URLs. */
    @NotNull
    public Map<String, String> getUrlsMapping() {
        return getConfigs().getDefaultURLs().getUrls();
    }

    @NotNull
    public String getUtilsUrl() {
        return utilsUrl;
    }

    public void setUtilsUrl(@NotNull String utilsUrl) {
        this.utilsUrl = utilsUrl;
    }

    @NotNull
    public String getConfigsString() {
        return configsString;
    }

    public void setConfigsString(@NotNull String configsString) {
        this.configsString = configsString;
    }

    /** The URLs that stand for htcmd commands, by section; see CommandMappingConfig. */
    @NotNull
    public Map<String, HtcmdConfig> getCommandMappingConfig() {
        return commandMappingConfig;
    }

    public void setCommandMappingConfig(@NotNull Map<String, HtcmdConfig> commandMappingConfig) {
        this.commandMappingConfig = commandMappingConfig;
    }

    @NotNull
    public String getClientSessionId() {
        return clientSessionId;
    }

    @NotNull
    public String getCurrentCountryCode() {
        return dataSource.getCurrentCountryCode();
    }

    public void setCurrentCountryCode(@NotNull String countryCode) {
        // The data source writes with apply(), so a read right after this sees the new code while
        // the disk write happens in the background.
        dataSource.setCurrentCountryCode(countryCode);
    }
}
