/*
 * Holds one permission record read from JSON, each String field tied to an upper-case key by
 * @SerializedName. With no setters, outside code can only read these values, and a missing key
 * leaves its getter returning null.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

public class Jurisdiction {
	/**
	 * A String here, while the user record holds UID as a double, so matching the two needs a
	 * conversion.
	 */
	@SerializedName("UID")
	private String UID;
	
	@SerializedName("MODULE_ID")
	private String MODULE_ID;
	
	@SerializedName("DEPT_PRIV")
	private String DEPT_PRIV;
	
	@SerializedName("ROLE_PRIV")
	private String ROLE_PRIV;
	
	@SerializedName("DEPT_ID")
	private String DEPT_ID;
	
	@SerializedName("PRIV_ID")
	private String PRIV_ID;
	
	@SerializedName("USER_ID")
	private String USER_ID;
	
	public String getUID() {
		return UID;
	}
	
	public String getMODULE_ID() {
		return MODULE_ID;
	}
	
	public String getDEPT_PRIV() {
		return DEPT_PRIV;
	}
	
	public String getROLE_PRIV() {
		return ROLE_PRIV;
	}
	
	public String getDEPT_ID() {
		return DEPT_ID;
	}
	
	public String getPRIV_ID() {
		return PRIV_ID;
	}
	
	public String getUSER_ID() {
		return USER_ID;
	}
	
	/**
	 * Prints every field in quotes, so a null appears as UID='null'.
	 */
	@Override
	public String toString() {
		return "Jurisdiction{" +
				"UID='" + UID + '\'' +
				", MODULE_ID='" + MODULE_ID + '\'' +
				", DEPT_PRIV='" + DEPT_PRIV + '\'' +
				", ROLE_PRIV='" + ROLE_PRIV + '\'' +
				", DEPT_ID='" + DEPT_ID + '\'' +
				", PRIV_ID='" + PRIV_ID + '\'' +
				", USER_ID='" + USER_ID + '\'' +
				'}';
	}
}
