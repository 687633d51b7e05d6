package com.telvator.bfglib.bfgpromodashboard;

import android.view.View;

/**
 * More games: the dashboard's screen with only a close control (also Back), which tells the
 * game it closed.
 */
public class bfgpromodashboardMoreGamesViewController extends bfgpromodashboardViewController {

	@Override
	protected void addControls() {
		addText("bfgpromodashboard/more_games");
		addButton("bfgpromodashboard/close").setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				close();
			}
		});
	}

	@Override
	protected void close() {
		manager().sendMoreGamesClosedMessage();
		finish();
	}
}
