package com.pelveria.game.fd.two.analytics;

/**
 * The group a user was put in for one A/B test, and whether that test reports in real time.
 */
public class UserGroup {
	public String group;
	public int realTime;
}
