/*
 * Keeps one process-wide list of activities, ordered from oldest at index 0 to most recent at the
 * end. moveToTop appends an activity and removeActivity drops one. finishAll empties the list,
 * finishing each activity from newest to oldest.
 */
package com.torrono.tv.lib.utils.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * @description Activity Stack
 */
public class ActivityStack {
	private ArrayList<Activity> activities;
	
	private static ActivityStack instance;
	
	private ActivityStack() {
		this.activities = new ArrayList<Activity>();
	}
	
	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	/**
	 * Removing before adding keeps each activity in the list once and places it last, so
	 * getTopActivity returns it.
	 */
	public void moveToTop(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activities.add(activity);
		}
	}
	
	public void removeActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
		}
	}
	
	public Activity getActivity(int index) {
		// An index at or past the size gives null instead of throwing.
		return activities.size() > index ? activities.get(index) : null;
	}
	
	public Activity getTopActivity() {
		return activities.size() > 0 ? activities.get(activities.size() - 1) : null;
	}
	
	public void finishAll() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.remove(i).finish();
		}
	}
	
	public int size() {
		return activities.size();
	}
}
