package com.games.database.dto;

/**
 * A row of table user: the player's credit in user_point01.
 */
public class User {
	private Long rowid;
	private int user_point01;

	public User(Long rowid, int user_point01){
		this.rowid = rowid;
		this.user_point01 = user_point01;
	}

	public Long getRowid(){
		return rowid;
	}

	public int getUserPoint01(){
		return user_point01;
	}

	public void setUserPoint01(int user_point01){
		this.user_point01 = user_point01;
	}
}
