// Stand-in for the UC game SDK (sign-in and billing service), not the real SDK: see README.
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
