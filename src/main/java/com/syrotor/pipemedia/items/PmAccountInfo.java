/*
 * Mutable holder for one account entry: a long id together with type, name, image and display-name
 * strings, each reached through a matching getter and setter.
 */
package com.syrotor.pipemedia.items;

public class PmAccountInfo {

	/**
	 * A primitive long, so it reads 0 until setId is called.
	 */
	private long id;
	private String pm_acc_type;
	private String pm_acc_name;
	private String pm_acc_image;
	/**
	 * The display name is held apart from pm_acc_name, so each can be set or changed on its own.
	 */
	private String pm_acc_dis_name;

	public long getId() {

		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPm_acc_type() {

		return pm_acc_type;
	}

	public void setPm_acc_type(String pm_acc_type) {
		this.pm_acc_type = pm_acc_type;
	}

	public String getPm_acc_name() {

		return pm_acc_name;
	}

	public void setPm_acc_name(String pm_acc_name) {
		this.pm_acc_name = pm_acc_name;
	}

	public String getPm_acc_image() {

		return pm_acc_image;
	}

	public void setPm_acc_image(String pm_acc_image) {
		this.pm_acc_image = pm_acc_image;
	}

	public String getPm_acc_dis_name() {

		return pm_acc_dis_name;
	}

	public void setPm_acc_dis_name(String pm_acc_dis_name) {
		this.pm_acc_dis_name = pm_acc_dis_name;
	}
}
