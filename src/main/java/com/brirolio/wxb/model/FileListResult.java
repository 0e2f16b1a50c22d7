/*
 * Maps a JSON reply holding a status flag, an "sql" string and a list of Filelist rows. Each row
 * binds four underscore-separated keys to fields whose names drop the underscores, and it offers
 * getters only.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileListResult {

    @SerializedName("status")
    private boolean status;
    /**
     * Holds the text of the "sql" key exactly as received; nothing here parses or checks it.
     */
    @SerializedName("sql")
    private String sql;
    @SerializedName("data")
    private List<Filelist> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<Filelist> getData() {
        return data;
    }

    public void setData(List<Filelist> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FileListResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The class has no setters, so outside reflection-based deserialization its fields stay null.
     */
    public static class Filelist {

        /**
         * The key POSITION_ID fills the field POSITIONID. Renaming this annotation breaks the
         * mapping, while renaming the field alone does not.
         */
        @SerializedName("POSITION_ID")
        private String POSITIONID;
        @SerializedName("POSITION_NAME")
        private String POSITIONNAME;
        @SerializedName("POSITION_PATH")
        private String POSITIONPATH;
        /**
         * IS_ACTIVE arrives as a String, not a boolean, so callers must compare its text.
         */
        @SerializedName("IS_ACTIVE")
        private String ISACTIVE;

        public String getPOSITIONID() {
            return POSITIONID;
        }

        public String getPOSITIONNAME() {
            return POSITIONNAME;
        }

        public String getPOSITIONPATH() {
            return POSITIONPATH;
        }

        public String getISACTIVE() {
            return ISACTIVE;
        }

        @Override
        public String toString() {
            return "Filelist{" +
                    "POSITIONID='" + POSITIONID + '\'' +
                    ", POSITIONNAME='" + POSITIONNAME + '\'' +
                    ", POSITIONPATH='" + POSITIONPATH + '\'' +
                    ", ISACTIVE='" + ISACTIVE + '\'' +
                    '}';
        }
    }
}
