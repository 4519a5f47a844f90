package org.telnotia.smallgame;

/**
 * Implemented by the activity that hosts OptionsFragment. Each method answers one start option,
 * in the order of R.array.small_game_start_option_titles.
 */
public interface OnSmallGameOptionSelectedListener {
	/**
	 * There are seven fixed methods, so adding an option to the array needs a new method here and
	 * in every host.
	 */
	public void onFirstOptionSelected();
	public void onSecondOptionSelected();
	public void onThirdOptionSelected();
	public void onFourthOptionSelected();
	public void onFifthOptionSelected();
	public void onSixthOptionSelected();
	public void onSeventhOptionSelected();
}
