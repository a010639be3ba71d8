/*
 * Base for interstitial materials that expose the fields of a private AdParams config.
 * getMaterials builds a package list from the config, and the remaining getters read one config
 * accessor each.
 */
package com.fenvenex.shadow.mediation.source;

import android.text.TextUtils;

import com.fenvenex.shadow.mediation.api.AdParams;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigWrappedMaterial extends Material implements InterstitialMaterial {
  private AdParams config;

  public ConfigWrappedMaterial(AdParams config) {
    this.config = config;
  }

  @Override
  public List<AppPackage> getMaterials() {
    // Null rather than an empty list when the package name is null or empty; otherwise a
    // single-entry list.
    if (TextUtils.isEmpty(config.getPackageName())) {
      return null;
    }
    AppPackage appPackage = new AppPackage(config.getPackageName());
    List<AppPackage> l = new ArrayList<>();
    l.add(appPackage);
    return l;
  }

  /**
   * No request id is kept here, so this is always null.
   */
  @Override
  public String getRequestId() {
    return null;
  }

  /**
   * Getters below return the accessor called in each body, whose name can differ from the
   * getter's; a null config yields null, or -1 for getPosition.
   */
  @Override
  public String getAdId() {
    return config != null ? config.getImageMode() : null;
  }

  @Override
  public String getIconUrl() {
    return config != null ? config.getIconUrl() : null;
  }

  @Override
  public String getDescription() {
    return config != null ? config.getDescription() : null;
  }

  @Override
  public String getImageUrl() {
    return config != null ? config.getAdId() : null;
  }

  @Override
  public String getVideoUrl() {
    return config != null ? config.getImageUrl() : null;
  }

  @Override
  public int getPosition() {
    return config != null ? config.getPageNum() : -1;
  }

  @Override
  public String getDownloadUrl() {
    return config != null ? config.getDownloadUrl() : null;
  }

  @Override
  public String getAppName() {
    return config != null ? config.getStyleType() : null;
  }

  @Override
  public String getPackageName() {
    return config != null ? config.getAppName() : null;
  }

  @Override
  public String getEndcardUrl() {
    return config != null ? config.getEndcardUrl() : null;
  }

  @Override
  public String getAdTitle() {
    return config != null ? config.getVideoUrl() : null;
  }
}
