package com.syrotor.pipemedia.data;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;

/**
 * The application: keeps the registered managers and the occupants of the group chat room last
 * joined.
 */
public class PipeMedia extends Application {

	private static PipeMedia instance;

	private final List<Object> managers = new ArrayList<Object>();

	private List<String> occupants = new ArrayList<String>();

	public PipeMedia() {
		instance = this;
	}

	public static PipeMedia getInstance() {
		return instance;
	}

	public void addManager(Object manager) {
		managers.add(manager);
	}

	public List<String> getOccupants() {
		return occupants;
	}

	public void setOccupents(List<String> occupants) {
		this.occupants = occupants;
	}
}
