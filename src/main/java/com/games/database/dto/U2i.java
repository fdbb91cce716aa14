package com.games.database.dto;

/**
 * A row of table u2i: how many of one item the player holds.
 */
public class U2i {
	private Long rowid;
	private Integer u2i_number;

	public U2i(Long rowid, Integer u2i_number){
		this.rowid = rowid;
		this.u2i_number = u2i_number;
	}

	public Long getRowid(){
		return rowid;
	}

	public Integer getU2iNumber(){
		return u2i_number;
	}

	public void setU2iNumber(Integer u2i_number){
		this.u2i_number = u2i_number;
	}
}
