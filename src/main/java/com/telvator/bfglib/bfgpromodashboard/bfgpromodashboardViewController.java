package com.telvator.bfglib.bfgpromodashboard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.bfglib.bfgActivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgStrings;

/**
 * The promo dashboard shown when the game starts: the game's title, continue (also Back) and
 * main menu. Built in code; its texts come from the bfgpromodashboard string tables.
 */
public class bfgpromodashboardViewController extends bfgActivity {

	private LinearLayout screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setGravity(Gravity.CENTER);
		setContentView(screen);
		addControls();
	}

	protected void addControls() {
		addText("bfgpromodashboard_maintitle/maintitle");
		addButton("bfgpromodashboard/continue").setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				close();
			}
		});
		addButton("bfgpromodashboard/main_menu").setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				manager().sendMainMenuMessage();
				finish();
			}
		});
	}

	protected void addText(String key) {
		TextView text = new TextView(this);
		text.setText(bfgStrings.stringFromKey(key));
		text.setTextSize(28);
		screen.addView(text);
	}

	protected Button addButton(String key) {
		Button button = new Button(this);
		button.setText(bfgStrings.stringFromKey(key));
		screen.addView(button);
		return button;
	}

	protected bfgManagerInternal manager() {
		return (bfgManagerInternal) bfgManager.sharedInstance();
	}

	/**
	 * Continue: the game goes on from where the dashboard was shown.
	 */
	protected void close() {
		manager().sendContinueMessage();
		finish();
	}

	@Override
	public void onBackPressed() {
		close();
	}
}
