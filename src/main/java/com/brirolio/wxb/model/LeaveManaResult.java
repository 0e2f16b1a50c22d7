/*
 * Holds a result with a status flag, the "sql" text and a list of AttendMana rows. No field
 * carries @SerializedName, so a name-matching mapper such as Gson needs JSON keys spelled exactly
 * like the fields, for example MANAGER_ID or DEPT_ID_STR. Only ISDELETE can be changed through a
 * public method; every other field is read-only to outside code.
 */
package com.brirolio.wxb.model;

import java.util.List;

public class LeaveManaResult {
	
	private boolean status;
	private String sql;
	private List<AttendMana> data;
	
	public boolean isStatus() {
		return status;
	}
	
	public String getSql() {
		return sql;
	}
	
	public List<AttendMana> getData() {
		return data;
	}
	
	@Override
	public String toString() {
		return "LeaveManaResult{" +
				"status=" + status +
				", sql='" + sql + '\'' +
				", data=" + data +
				'}';
	}
	
	public static class AttendMana {
		
		private String MANAGER_ID;
		private String USER_NAME;
		private String MANAGER_NAME;
		private String MANAGER_TIME;
		private String ISDELETE;
		private String AGENT_ID;
		private String MANAGERS;
		private String MANAGER_EXPLAIN;
		private String DEPT_ID_STR;
		
		/**
		 * The only setter in this class; it replaces the stored text with no check on its value.
		 */
		public void setISDELETE(String ISDELETE) {
			this.ISDELETE = ISDELETE;
		}
		
		public String getUSER_NAME() {
			return USER_NAME;
		}
		
		public String getMANAGER_ID() {
			return MANAGER_ID;
		}
		
		public String getMANAGER_NAME() {
			return MANAGER_NAME;
		}
		
		public String getMANAGER_TIME() {
			return MANAGER_TIME;
		}
		
		public String getISDELETE() {
			return ISDELETE;
		}
		
		public String getAGENT_ID() {
			return AGENT_ID;
		}
		
		public String getMANAGERS() {
			return MANAGERS;
		}
		
		public String getMANAGER_EXPLAIN() {
			return MANAGER_EXPLAIN;
		}
		
		public String getDEPT_ID_STR() {
			return DEPT_ID_STR;
		}
		
		/**
		 * Prints four fields only; MANAGER_NAME, MANAGER_TIME, ISDELETE, AGENT_ID and
		 * MANAGER_EXPLAIN are left out.
		 */
		@Override
		public String toString() {
			return "AttendMana{" +
					"MANAGER_ID='" + MANAGER_ID + '\'' +
					", MANAGERS='" + MANAGERS + '\'' +
					", DEPT_ID_STR='" + DEPT_ID_STR + '\'' +
					", USER_NAME='" + USER_NAME + '\'' +
					'}';
		}
	}
}
