/*
 * A plain bean for a photo selection: an account mode string, a SelectedPhotos group and a
 * PhotoInfo held in logged. Each has a getter and setter with no checks.
 */
package com.syrotor.pipemedia.items;

public class TotalPhotoInfo {
	 private String  Account_Mode;
	 private SelectedPhotos Selected;
     private PhotoInfo logged;
     
	 
	// Getter Methods 

	 public String getAccount_Mode() {
	  return Account_Mode;
	 }

	 public SelectedPhotos getSelected() {
	  return Selected;
	 }

	 public PhotoInfo getLogged() {
		  return logged;
	 }

	 // Setter Methods 

	 public void setAccount_Mode( String Account_Mode ) {
	  this.Account_Mode = Account_Mode;
	 }

	 public void setSelected( SelectedPhotos Selected ) {
	  this.Selected = Selected;
	 }
     public void setLogged (PhotoInfo logged){
    	 this.logged=logged;
     }
}
