/*
 * Groups five ContactInfo references for one recent-chat row. Each has its own setter and getter,
 * all start null, and the setters store the references as given.
 */
package com.syrotor.pipemedia.items;

public class RecentChatlist {
	
	private ContactInfo con_info;
	private ContactInfo User_Id;
	private ContactInfo idname;	
	private ContactInfo con_name;
	private ContactInfo Con_Type;

	public void setCon_Type(ContactInfo Con_Type){
		this.Con_Type = Con_Type;
		
	}
	public ContactInfo getCon_Type(){
		return Con_Type;
		
	}
	
	public void setUser_Id(ContactInfo User_Id){
		this.User_Id = User_Id;
	}
	public ContactInfo getUser_Id(){
		return User_Id;
		
	}
	
	
	public void setCon_name(ContactInfo con_name){
		this.con_name = con_name;
	}
	public ContactInfo getCon_name(){
		return con_name;
		
	}

	public void setIdname(ContactInfo idname){
		this.idname = idname;
	}
	public ContactInfo getIdname(){
		return idname;
		
	}

	/**
	 * A call with a ContactInfo argument resolves to this overload. It is the only setCon_info
	 * that changes con_info.
	 */
	public void setCon_info(ContactInfo con_info){
		this.con_info = con_info;
	}
	public ContactInfo getCon_info(){
		return con_info;
		
	}

	// Chat info is accepted but not stored.
	public void setCon_info(ChatsInfo chatinfo){
	}

}
