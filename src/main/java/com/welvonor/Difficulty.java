/*
 * Difficulty constants carrying team counts, plus team names for the start dialog's list.
 */
package com.welvonor;

public enum Difficulty {

	EASY(3),
	NORMAL(4),
	HARD(5);

	private int teamCount;

	private Difficulty(int teamCount) {
		this.teamCount = teamCount;
	}

	public static String[] getTeamNames() {
		String[] teamNames = new String[Difficulty.values().length];
		for (int i = 0; i < teamNames.length; i++) {
			// Index i maps to count i+3, so indices 0, 1 and 2 get counts 3, 4 and 5, the same
			// values EASY, NORMAL and HARD hold.
			int count = i + 3;
			if (3 == count) {
				teamNames[i] = "东部球队";
			} else if (4 == count) {
				teamNames[i] = "西部球队";
			} else if (5 == count) {
				teamNames[i] = "全联盟球队";
			} else {
				teamNames[i] = "";
			}
		}
		return teamNames;
	}
}
