package com.obritor.updater;

/**
 * The checker calls neither method on a downgrade, so that case gets no callback.
 */
public interface UpdateListener {

    /**
     * invoked only when relaunch the same version
     *
     * @param version same version
     */
    void onSameVersion(Version version);

    /**
     * invoked when first launch or upgrade
     *
     * @param lastVersion last version or null
     * @param newVersion  curr launch version
     */
    void onVersionChanged(Version lastVersion, Version newVersion);
}
