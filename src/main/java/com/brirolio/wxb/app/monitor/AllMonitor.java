/*
 * Holds the reply to the plc monitor query that HospitalActivity sends: a success flag, a sql
 * string and a list of device rows. HospitalActivity reads only status and each row's HOSPITAL_ID,
 * collecting the distinct IDs into a comma list that restricts the hospital query. Monitor rows
 * are Serializable, so a row can be placed in an Intent or Bundle; the outer wrapper is not.
 */
package com.brirolio.wxb.app.monitor;

import java.io.Serializable;
import java.util.List;

public class AllMonitor {

	/**
	 * Stored as received; no code in these files reads it.
	 */
	private String sql;
	/**
	 * HospitalActivity treats false the same as a failed request and shows its no-data view.
	 */
	private boolean status;
	/**
	 * HospitalActivity iterates this list as soon as status is true, so it is expected to be
	 * present whenever status is true.
	 */
	private List<Monitor> data;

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

	public List<Monitor> getData() {
		return data;
	}

	public void setData(List<Monitor> data) {
		this.data = data;
	}

	/**
	 * One device row. Several fields (ID, AUTHORIZED, HTML, EXPLAIN, HOSPITAL_ID, CONTROL_ID,
	 * RELATION_TABLE, hospitalName) have getters but no setters, so code in this class can only
	 * read them.
	 */
	public static class Monitor implements Serializable{

		private int ID;
		private String PLCID;
		private String NAME;
		private String DEVICE_ID;
		private String PASSWORD;
		/**
		 * The monitor query matches the user ID wrapped in '|' characters anywhere in this value,
		 * so the IDs are expected to be stored pipe-delimited, for example |7|42|.
		 */
		private String AUTHORIZED;
		private String SID;
		private String VALID_TIME;
		/**
		 * Typed as Object, so whatever shape arrives in the reply is kept without conversion.
		 */
		private Object ENUMERATION;
		private String DATA_UPDATE;
		private String DEVICE_EXT;
		private String URL;
		private String ADDR;
		private String HTML;
		private String EXPLAIN;
		/**
		 * HospitalActivity merges rows that share this value, so several devices in one hospital
		 * produce one hospital entry.
		 */
		private String HOSPITAL_ID;
		private String MAGE;
		private String RELATION_TABLE;
		private String CONTROL_ID;
		private String WIRTE_EQUIP;

		public String getWIRTE_EQUIP() {
			return WIRTE_EQUIP;
		}

		public void setWIRTE_EQUIP(String WIRTE_EQUIP) {
			this.WIRTE_EQUIP = WIRTE_EQUIP;
		}

		public String getDEVICE_EXT() {
			return DEVICE_EXT;
		}

		public void setDEVICE_EXT(String DEVICE_EXT) {
			this.DEVICE_EXT = DEVICE_EXT;
		}

		public String getCONTROL_ID() {
			return CONTROL_ID;
		}

		/**
		 * Declared among the accessors. It has only a getter and is not part of the selected field
		 * list F.
		 */
		private String hospitalName;

		public String getHospitalName() {
			return hospitalName;
		}

		/**
		 * ID is an int, so it reads 0 when the reply omits it.
		 */
		public int getID() {
			return ID;
		}

		public String getPLCID() {
			return PLCID;
		}

		public void setPLCID(String PLCID) {
			this.PLCID = PLCID;
		}

		public String getNAME() {
			return NAME;
		}

		public void setNAME(String NAME) {
			this.NAME = NAME;
		}

		public String getDEVICE_ID() {
			return DEVICE_ID;
		}

		public void setDEVICE_ID(String DEVICE_ID) {
			this.DEVICE_ID = DEVICE_ID;
		}

		public String getPASSWORD() {
			return PASSWORD;
		}

		public void setPASSWORD(String PASSWORD) {
			this.PASSWORD = PASSWORD;
		}

		public String getSID() {
			return SID;
		}

		public void setSID(String SID) {
			this.SID = SID;
		}

		public String getVALID_TIME() {
			return VALID_TIME;
		}

		public void setVALID_TIME(String VALID_TIME) {
			this.VALID_TIME = VALID_TIME;
		}

		public Object getENUMERATION() {
			return ENUMERATION;
		}

		public void setENUMERATION(Object ENUMERATION) {
			this.ENUMERATION = ENUMERATION;
		}

		public String getDATA_UPDATE() {
			return DATA_UPDATE;
		}

		public void setDATA_UPDATE(String DATA_UPDATE) {
			this.DATA_UPDATE = DATA_UPDATE;
		}


		public String getURL() {
			return URL;
		}

		public void setURL(String URL) {
			this.URL = URL;
		}

		public String getADDR() {
			return ADDR;
		}

		public void setADDR(String ADDR) {
			this.ADDR = ADDR;
		}

		public String getHTML() {
			return HTML;
		}

		public String getEXPLAIN() {
			return EXPLAIN;
		}

		public String getAUTHORIZED() {
			return AUTHORIZED;
		}

		public String getHOSPITAL_ID() {
			return HOSPITAL_ID;
		}

		public String getMAGE() {
			return MAGE;
		}

		public void setMAGE(String MAGE) {
			this.MAGE = MAGE;
		}

		public String getRELATION_TABLE() {
			return RELATION_TABLE;
		}
	}
}
