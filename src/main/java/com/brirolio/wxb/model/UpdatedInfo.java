/*
 * Describes one update entry, with Gson @SerializedName annotations mapping each upper-case JSON
 * key to a field. Several fields have different Java names, such as UPDATE_CONTENT to content,
 * INSTALLED to installNumber and VER_ID to verId. Most fields have a getter and a setter, but
 * VERSIONCODE and UPDATE_TIME have getters only. toString covers eight of the eleven fields and
 * leaves out VERSIONCODE, MD5 and UPDATE_TIME.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

public class UpdatedInfo {
    @SerializedName("VER_ID")
    private int verId;

    @SerializedName("SOFT_ID")
    private int softId;

    @SerializedName("UPDATE_CONTENT")
    private String content;

    @SerializedName("DOWNLOAD")
    private String download;

    /**
     * IMPOSED is read as a String, not a boolean, so callers compare its text rather than testing
     * it as a flag.
     */
    @SerializedName("IMPOSED")
    private String imposed;

    @SerializedName("VERSIONCODE")
    private int VERSIONCODE;

    @SerializedName("MD5")
    private String MD5;

    @SerializedName("UPDATE_TIME")
    private String UPDATE_TIME;

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    @SerializedName("VERSION")
    private String version;

    /**
     * SIZE is a double, and a missing key leaves it at 0.0 under Gson.
     */
    @SerializedName("SIZE")
    private double size;

    @SerializedName("INSTALLED")
    private int installNumber;

    public int getVERSIONCODE() {
        return VERSIONCODE;
    }

    public String getUPDATE_TIME() {
        return UPDATE_TIME;
    }

    public void setVerId(int verId) {
        this.verId = verId;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setImposed(String imposed) {
        this.imposed = imposed;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setInstallNumber(int installNumber) {
        this.installNumber = installNumber;
    }

    public double getSize() {

        return size;
    }

    public int getVerId() {
        return verId;
    }

    public int getSoftId() {
        return softId;
    }

    public String getContent() {
        return content;
    }

    public String getDownload() {
        return download;
    }

    public String getImposed() {
        return imposed;
    }

    public String getVersion() {
        return version;
    }

    public int getInstallNumber() {
        return installNumber;
    }

    @Override
    public String toString() {
        // size is printed inside quotes even though it is a double, so 12.5 appears as
        // size='12.5'.
        return "UpdatedInfo{" +
                "verId=" + verId +
                ", softId=" + softId +
                ", content='" + content + '\'' +
                ", download='" + download + '\'' +
                ", imposed='" + imposed + '\'' +
                ", version='" + version + '\'' +
                ", size='" + size + '\'' +
                ", installNumber=" + installNumber +
                '}';
    }
}
