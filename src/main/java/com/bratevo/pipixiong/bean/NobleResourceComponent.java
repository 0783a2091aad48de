/*
 * Serializable holder for a downloadable resource package: a zip URL, an int version and a
 * resource configuration string. Gson fills it from JSON, and the config field is bound to a
 * differently named JSON key.
 */
package com.bratevo.pipixiong.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NobleResourceComponent implements Serializable {
    private String zipUrl;
    /**
     * An int version that defaults to 0 when the JSON omits it.
     */
    private int version;

    /**
     * Gson reads and writes this field under the JSON key resConf, so renaming the Java field
     * leaves the JSON key unchanged, but editing the annotation changes it.
     */
    @SerializedName("resConf")
    private String resourceConfig;

    public String getResourceConfig() {
        return resourceConfig;
    }

    public int getVersion() {
        return version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setResourceConfig(String resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    @Override
    public String toString() {
        return "NobleResourceComponent{" +
                "zipUrl='" + zipUrl + '\'' +
                ", version=" + version +
                ", resourceConfig='" + resourceConfig + '\'' +
                '}';
    }
}
