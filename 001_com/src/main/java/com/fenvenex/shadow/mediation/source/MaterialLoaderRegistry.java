package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoaderRegistry;

public class MaterialLoaderRegistry implements LoaderRegistry {

  /**
   * Keyed by source type; registering a type again replaces the earlier loader.
   */
  private final SparseArray<AdLoader<?>> loaders;

  public MaterialLoaderRegistry() {
    loaders = new SparseArray<>();
  }

  @Override
  public <T> AdLoader<T> getLoader(int type) {
    AdLoader<T> adLoader = (AdLoader<T>) loaders.get(type);
    // Never returns null. An unregistered type gets a new empty loader that reports failure code
    // 7.
    if (adLoader == null) {
      adLoader = new EmptySourceLoader();
    }
    return adLoader;
  }

  @Override
  public void registerLoader(int type, AdLoader adLoader) {
    loaders.put(type, adLoader);
  }
}
